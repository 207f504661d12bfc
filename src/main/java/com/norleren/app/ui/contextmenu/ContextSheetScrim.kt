/*
 * Draws a scrim-colored rectangle behind a composable, with its alpha scaled by a progress lambda.
 */
package com.norleren.app.ui.contextmenu

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope

@Composable
fun Modifier.contextSheetScrim(progress: () -> Float): Modifier {
    val scrimColor = MaterialTheme.colorScheme.scrim
    // progress is read at draw time, so a progress of 1 gives alpha 0.32 and 0.5 gives 0.16.
    val draw: DrawScope.() -> Unit = remember(scrimColor, progress) {
        {
            drawRect(
                color = scrimColor,
                alpha = progress() * 0.32f,
            )
        }
    }
    return this.drawBehind(draw)
}
