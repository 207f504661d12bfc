package com.norleren.app.ui.composable.player.stream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme

/**
 * Composable lambda used by the stream row.
 *
 * Shows the programme overlay for the target stream.
 */
val MyStreamRowLambda: @Composable (AnimatedContentScope.(StreamWithProgramme) -> Unit) = { targetStream ->
    MyProgrammeOverlay(
        stream = targetStream,
    )
}
