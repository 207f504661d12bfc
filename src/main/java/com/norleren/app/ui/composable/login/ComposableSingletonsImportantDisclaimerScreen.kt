/*
 * Builds the header of the important disclaimer screen as one lambda that runs inside an
 * AnimatedVisibilityScope. It stacks a branding panel with the disclaimer title, subtitle and
 * warning icon, then a fixed gap, in a top-aligned, horizontally centered column. It reads only
 * resources and theme typography and keeps no state.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_warning
import ixlatia.composeapp.generated.resources.important_disclaimer_subtitle
import ixlatia.composeapp.generated.resources.important_disclaimer_title

// Composable lambdas of the important disclaimer screen, held as shared singletons.
object `ComposableSingletons$ImportantDisclaimerScreenKt` {
    /**
     * Built once, so every composition reuses this one lambda instead of
     * making a new one on each recomposition.
     */
    internal val `lambda$622126642`: @Composable AnimatedVisibilityScope.() -> Unit = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 64 dp logo and headlineSmall title are the same values the Xtream header
                // passes to this panel, so both screens show headers of the same size.
                LoginBrandingPanel(
                    title = Res.string.important_disclaimer_title,
                    subtitle = Res.string.important_disclaimer_subtitle,
                    icon = Res.drawable.ic_warning,
                    logoSize = 64.dp,
                    titleStyle = MaterialTheme.typography.headlineSmall
                )
                // The spacer sits inside the animated lambda, so the 20 dp gap appears and
                // disappears together with the header.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
}
