/*
 * Holds two reusable placeholder lambdas that take a Modifier: one draws nothing, the other shows
 * NoImage without its label.
 */
package com.norleren.app.ui.composable.ott

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.utils.ui.downloader.NoImage

internal object ComposableSingletonsLoadingScreen {
    /**
     * Ignores the modifier it receives, so any size or padding the caller passes has no visible
     * effect.
     */
    @JvmField
    val emptyPlaceholder: @Composable (Modifier) -> Unit =
        @Composable { modifier: Modifier -> Unit }

    @JvmField
    val noImagePlaceholder: @Composable (Modifier) -> Unit =
        @Composable { placeholderModifier: Modifier ->
            NoImage(modifier = placeholderModifier, withLabel = false)
        }
}
