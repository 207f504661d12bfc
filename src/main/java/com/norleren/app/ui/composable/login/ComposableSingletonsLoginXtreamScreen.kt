/*
 * Holds the fixed content of the Xtream login screen: an animated header and icon and label pairs
 * for account name, server URL, username and password, plus a tinted paste icon. The header runs
 * in an AnimatedVisibilityScope and wraps its branding panel in a full-width Box tagged with the
 * shared element key "onboarding_brand_panel", so the panel's bounds can carry between screens
 * that use the same key. The other lambdas take no parameters and read only resources and theme
 * values, so single instances serve every composition. All icons pass null content descriptions
 * and leave meaning to the text labels.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionType
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.utils.myIcon
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_lock
import ixlatia.composeapp.generated.resources.ic_paste
import ixlatia.composeapp.generated.resources.ic_person
import ixlatia.composeapp.generated.resources.ic_url
import ixlatia.composeapp.generated.resources.ic_username
import ixlatia.composeapp.generated.resources.ic_xtream
import ixlatia.composeapp.generated.resources.xtream_account_name
import ixlatia.composeapp.generated.resources.xtream_description
import ixlatia.composeapp.generated.resources.xtream_password
import ixlatia.composeapp.generated.resources.xtream_screen_title
import ixlatia.composeapp.generated.resources.xtream_server_url
import ixlatia.composeapp.generated.resources.xtream_username
import org.jetbrains.compose.resources.stringResource

// Composable lambdas of the Xtream login screen, held as shared singletons.
object ComposableSingletonsLoginXtreamScreenKt {
    /**
     * Header shown while its visibility animates; unlike the disclaimer header, the panel is
     * wrapped so it can take part in a shared bounds transition.
     */
    internal val `lambda$_1312010426`: @Composable AnimatedVisibilityScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Box fills the width and centers the panel, so the shared element's bounds
                // span the whole row; it is given zIndexInOverlay 0 with Bounds type and Default
                // style, and the key string must stay identical wherever the panel is meant to be
                // shared.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .conditionalSharedElement(
                            elementKey = "onboarding_brand_panel",
                            zIndexInOverlay = 0f,
                            transitionType = SharedTransitionType.Bounds,
                            style = SharedTransitionStyle.Default
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Same logo size and title style as the disclaimer header; only the title,
                    // description and icon are Xtream specific.
                    LoginBrandingPanel(
                        title = Res.string.xtream_screen_title,
                        subtitle = Res.string.xtream_description,
                        icon = Res.drawable.ic_xtream,
                        logoSize = 64.dp,
                        titleStyle = MaterialTheme.typography.headlineSmall
                    )
                }
                // Kept outside the Box, so the 20 dp gap is not included in the shared element's
                // bounds and is not animated as part of it.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }

    /**
     * Decorative person icon; null description means screen readers skip it.
     */
    internal val `lambda$697918009`: @Composable () -> Unit = {
        Icon(myIcon(Res.drawable.ic_person),null)
    }

    /**
     * Account name label, resolved at composition so it follows the locale.
     */
    internal val `lambda$_1581880569`: @Composable () -> Unit = {
        Text(stringResource(Res.string.xtream_account_name))
    }

    /**
     * Decorative URL icon, drawn through myIcon like the others.
     */
    internal val `lambda$1830498631`: @Composable () -> Unit = {
        Icon(myIcon(Res.drawable.ic_url),null)
    }

    /**
     * Server URL label, resolved at composition.
     */
    internal val `lambda$1663026233`: @Composable () -> Unit = {
        Text(stringResource(Res.string.xtream_server_url))
    }

    /**
     * Username uses its own ic_username drawable, separate from the ic_person drawable used for
     * the account name.
     */
    internal val `lambda$_544031170`: @Composable () -> Unit = {
        Icon(myIcon(Res.drawable.ic_username),null)
    }

    /**
     * Username label, resolved at composition.
     */
    internal val `lambda$1723751600`: @Composable () -> Unit = {
        Text(stringResource(Res.string.xtream_username))
    }

    /**
     * Decorative lock icon.
     */
    internal val `lambda$_938435009`: @Composable () -> Unit = {
        Icon(myIcon(Res.drawable.ic_lock),null)
    }

    /**
     * Password label, resolved at composition.
     */
    internal val `lambda$1329347761`: @Composable () -> Unit = {
        Text(stringResource(Res.string.xtream_password))
    }

    /**
     * Same size and onSurfaceVariant tint as the paste icon on the M3U screen, keeping the two
     * screens consistent.
     */
    internal val `lambda$286795408`: @Composable () -> Unit = {
        Icon(
            imageVector = myIcon(Res.drawable.ic_paste),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
