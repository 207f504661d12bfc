/*
 * Holds three fixed composable lambdas for the About settings list: the app version line, the
 * licenses heading with its intro text, and a licenses-unavailable message. Each has a
 * LazyItemScope receiver, so it can be handed to a lazy list's item builder. They share no state
 * and need no call order; all read strings through stringResource and colors and type from
 * MaterialTheme.
 */
package com.norleren.app.ui.composable.seeting.screen.details.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.about_app_version
import ixlatia.composeapp.generated.resources.about_licenses_header
import ixlatia.composeapp.generated.resources.about_licenses_intro
import ixlatia.composeapp.generated.resources.about_licenses_unavailable
import org.jetbrains.compose.resources.stringResource

/**
 * Collection of composables to be used in callback lambdas.
 */
internal object ComposableSingletonsAboutSettingScreenKt {
    /**
     * The version text is the about_app_version resource formatted with the literal "1.0.0", so
     * changing the shown version means editing that argument here.
     */
    internal var aboutVersionItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(Res.string.about_app_version, "1.0.0"),
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }

    internal var aboutLicensesHeaderItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The column fills the row width and uses the same 8.dp vertical padding as the other
            // two items, which keeps the list's spacing even.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = stringResource(Res.string.about_licenses_header),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // A 4.dp gap separates the heading from the intro, and the intro's bodyMedium
                // style and onSurfaceVariant color mark it as secondary text.
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(Res.string.about_licenses_intro),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

    internal var aboutLicensesUnavailableItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // This message uses the same secondary style as the intro text, with the same 8.dp
            // vertical padding as the version line.
            Text(
                text = stringResource(Res.string.about_licenses_unavailable),
                modifier = Modifier.padding(vertical = 8.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
}
