/*
 * Renders one nav entry either straight through or inside a Box filled with the theme background
 * and padded by the chosen horizontal insets. The same insets value drives both the padding and
 * the bleed passed down through LocalSideInsetBleed, so the two always agree. When side controls
 * are reported, a scrim is drawn over the content in a top corner.
 */
package com.norleren.app.nav3.decorator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.get
import com.norleren.app.ui.composable.drawer.SideControlsEdge
import com.norleren.app.ui.composable.drawer.SideStatusBarScrim
import com.norleren.app.ui.composable.drawer.currentSideControls

@Composable
internal fun <T : Any> HorizontalSafeAreaContent(entry: NavEntry<T>) {
    // A missing flag and false both take the decorated path; only an explicit true skips it.
    if (entry.metadata[HorizontalSafeAreaNavEntryDecorator.EdgeToEdge] == true) {
        entry.Content()
    } else {
        val side = currentSideControls()
        val density = LocalDensity.current
        val direction = LocalLayoutDirection.current
        // With side controls present, no horizontal inset is consumed here.
        val consumed = if (side != null) {
            // Zero on every side, so the padding below changes nothing and the bleed is 0.dp on
            // both sides.
            WindowInsets(0, 0, 0, 0)
        } else {
            WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
        }
        // Pixel insets are resolved with the current layout direction, so left and right are
        // absolute sides; for example, 48px at density 2.0 gives 24.dp.
        val bleed = with(density) {
            SideInsetBleed(
                consumed.getLeft(density, direction).toDp(),
                consumed.getRight(density, direction).toDp(),
            )
        }
        Box(
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .windowInsetsPadding(consumed),
        ) {
            CompositionLocalProvider(LocalSideInsetBleed provides bleed) {
                entry.Content()
            }
            // Placed after the content so the scrim stacks above it inside the Box.
            if (side != null) {
                SideStatusBarScrim(
                    side,
                    Modifier.align(
                        if (side.edge == SideControlsEdge.Right) AbsoluteAlignment.TopRight else AbsoluteAlignment.TopLeft,
                    ),
                )
            }
        }
    }
}
