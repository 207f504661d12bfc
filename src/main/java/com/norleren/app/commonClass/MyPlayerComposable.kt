/*
 * Draws the player manager's video into a full-size Compose canvas, but only when its platform
 * view is a MyCustomRenderCallback; otherwise nothing is composed. The callback's frameTick flow
 * is collected as state and handed to VideoCanvas, whose draw block reads it so each new tick
 * triggers a redraw.
 */
package com.norleren.app.commonClass

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.skiaCanvas
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.MyCustomRenderCallback
import org.jetbrains.skia.Rect

@Composable
fun MyPlayerComposable(
    modifier: Modifier
) {
    val playerManager = LocalPlayerManager.current

    val callback = playerManager.playerPlatformView
    if (callback !is MyCustomRenderCallback) {
        return
    }

    val frameTick by callback.frameTick.collectAsState()

    VideoCanvas(
        modifier = modifier.fillMaxSize(),
        renderCallback = callback,
        tick = frameTick
    )
}

@Composable
fun VideoCanvas(
    modifier: Modifier,
    renderCallback: MyCustomRenderCallback,
    tick: Long,
) {
    Canvas(modifier) {
        // reading the tick makes the draw block change, and redraw, on every new frame
        tick

        val canvas = drawContext.canvas.skiaCanvas

        // The destination rectangle starts at the origin and matches the canvas size, so the
        // callback fills the whole area.
        val dst = Rect.makeWH(size.width, size.height)

        renderCallback.draw(canvas, dst)
    }
}
