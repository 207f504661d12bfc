/*
 * Picks the size rule for the shared player surface from the chosen AspectRatio and the screen's
 * orientation, then draws SharedPlayerSurface with it. Whether this call owns the surface follows
 * Nav3.isOnPlayer(), and the screen size comes from LocalScreenSizeInfo.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.models.player.enumdir.AspectRatio
import com.norleren.app.nav3.Nav3

@Composable
fun DisplayPlayerAspectRatio(
    modifier: Modifier,
    aspectRatio: AspectRatio,
) {
    val screenSizeInfo = LocalScreenSizeInfo.current
    val onPlayer = Nav3.isOnPlayer()

    val conditionalModifier = when (aspectRatio) {
        AspectRatio.DEVICE_SCREEN -> Modifier.fillMaxSize()
        // In portrait, AUTO boxes the video at 16:9 (about 1.78 wide per unit of height); in
        // landscape it fills the space.
        AspectRatio.AUTO -> if (screenSizeInfo.isPortrait()) {
            Modifier.aspectRatio(16 / 9f)
        } else {
            Modifier.fillMaxSize()
        }

        AspectRatio.DEVICE_PORTRAIT -> if (screenSizeInfo.isPortrait()) {
            Modifier.fillMaxSize()
        } else {
            // Takes the screen's height over its width, so hPX 1080 and wPX 2400 give 0.45, a box
            // taller than it is wide.
            Modifier.aspectRatio(screenSizeInfo.hPX / screenSizeInfo.wPX.toFloat())
        }

        AspectRatio.DEVICE_LANDSCAPE -> if (screenSizeInfo.isPortrait()) {
            // The same formula in portrait: hPX 2400 and wPX 1080 give about 2.22, a box wider
            // than it is tall.
            Modifier.aspectRatio(screenSizeInfo.hPX / screenSizeInfo.wPX.toFloat())
        } else {
            Modifier.fillMaxSize()
        }

        else -> Modifier.aspectRatio(aspectRatio.valueRatio)
    }

    // The caller's modifier comes first, so its constraints apply before the chosen size rule.
    SharedPlayerSurface(
        modifier = modifier.then(conditionalModifier),
        isOwner = onPlayer,
    )
}
