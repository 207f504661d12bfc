/*
 * Shows one tile's video through the shared VideoCanvas, passing the caller's modifier unchanged
 * instead of forcing full size. A tile whose platform view is not a MyCustomRenderCallback renders
 * nothing; otherwise its frameTick drives redraws.
 */
package com.norleren.app.commonClass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.norleren.app.models.player.MyCustomRenderCallback
import com.norleren.app.models.player.tile.TilePlayer

@Composable
fun MyTilePlayerSurface(
    tile: TilePlayer,
    modifier: Modifier
) {
    val callback = tile.playerPlatformView as? MyCustomRenderCallback
    if (callback == null) {
        return
    }

    val frameTick by callback.frameTick.collectAsState()

    VideoCanvas(
        modifier = modifier,
        renderCallback = callback,
        tick = frameTick
    )
}
