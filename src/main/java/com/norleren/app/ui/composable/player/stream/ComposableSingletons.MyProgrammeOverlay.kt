package com.norleren.app.ui.composable.player.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norleren.app.utils.ui.downloader.NoImage

/**
 * Composable lambda used by the programme overlay.
 *
 * Shows the NoImage placeholder with the given modifier.
 */
val MyProgrammeOverlayLambda: @Composable (Modifier) -> Unit = { modifier ->
    NoImage(
        modifier,
        false
    )
}
