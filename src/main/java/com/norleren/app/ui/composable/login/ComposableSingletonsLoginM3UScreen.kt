/*
 * Holds the fixed pieces of the M3U login screen: icon and label pairs for the account name and
 * playlist URL, an icon-and-text row for browsing, and a small tinted paste icon. Each lambda
 * reads only drawable and string resources and theme values, and none takes parameters or state,
 * so one instance can serve every composition. Every icon here passes a null content description,
 * so screen readers skip it and only the text carries meaning.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_folder
import ixlatia.composeapp.generated.resources.ic_paste
import ixlatia.composeapp.generated.resources.ic_person
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.m3u_account_name
import ixlatia.composeapp.generated.resources.m3u_browse
import ixlatia.composeapp.generated.resources.m3u_playlist_url
import org.jetbrains.compose.resources.stringResource

// Composable lambdas of the M3U login screen, held as shared singletons.
object ComposableSingletonsLoginM3UScreenKt {
    /**
     * The person icon is marked decorative by the null description, and myIcon turns the drawable
     * resource into the vector Icon draws.
     */
    internal val `lambda$108130588`: @Composable () -> Unit = {
            Icon(myIcon(Res.drawable.ic_person), null)
        }

    /**
     * stringResource resolves the label during composition, so it follows the active locale rather
     * than a string fixed when the object is built.
     */
    internal val `lambda$436305038`: @Composable () -> Unit = {
            Text(stringResource(Res.string.m3u_account_name))
        }

    /**
     * Same pattern as the person icon, with the URL drawable.
     */
    internal val `lambda$_1832224730`: @Composable () -> Unit = {
            Icon(myIcon(Res.drawable.ic_url), null)
        }

    /**
     * Label resolved at composition, the same as the account name label.
     */
    internal val `lambda$_813113448`: @Composable () -> Unit = {
            Text(stringResource(Res.string.m3u_playlist_url))
        }

    /**
     * The RowScope receiver lets the caller's row place these three children side by side: an 18
     * dp icon, an 8 dp gap and the browse text in labelLarge, the small icon matching that text
     * size.
     */
    internal val `lambda$1030840637`: @Composable RowScope.() -> Unit = {
                Icon(myIcon(Res.drawable.ic_folder), null, Modifier.size(18.dp))
                Spacer(Modifier.size(8.dp))
                Text(
                    text = stringResource(Res.string.m3u_browse),
                    style = MaterialTheme.typography.labelLarge
                )
            }

    /**
     * Shares the 18 dp size used in the browse row but is tinted onSurfaceVariant, so it reads as
     * a muted secondary control rather than using the default content color.
     */
    internal val `lambda$1701101180`: @Composable () -> Unit = {
            Icon(
                imageVector = myIcon(Res.drawable.ic_paste),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
}
