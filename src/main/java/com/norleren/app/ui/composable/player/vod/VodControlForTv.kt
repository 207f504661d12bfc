/*
 * Lays out the TV playback controls for on-demand video: a title poster at the top and a bottom
 * band holding the seek slider, a play/pause button to its left and a seek-delta badge. The
 * play/pause button reports a held seek through onSeekPreview, which stores a target time and
 * delta. The slider shows that target as preview progress, and the badge shows the delta. The
 * preview is cleared when the stream changes or when playback comes within 1.5 s of the target,
 * and the overlay is kept visible while a preview exists.
 */
package com.norleren.app.ui.composable.player.vod

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.player.common.DisplayTitlePoster
import com.norleren.app.ui.composable.player.common.various.HoldSeekDeltaBadge
import com.norleren.app.ui.composable.player.common.various.KeepOverlayVisibleDuringSeek
import com.norleren.app.ui.composable.player.common.various.PlayPauseButtonForTv
import com.norleren.app.ui.composable.player.common.various.SliderForTv
import com.norleren.app.ui.composable.utils.LtrBox
import kotlin.math.abs

@Composable
fun VodControlForTv(onBack: () -> Unit, uiOverlayController: UiOverlayController) {
    val playerManager = LocalPlayerManager.current
    val currentPlayerStateDataValue by playerManager.playerStateData.collectAsStateWithLifecycle()
    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer
    val screenSizeInfo = LocalScreenSizeInfo.current
    val itemPlaying = LocalItemPlaying.current
    // Null means no seek preview is active; otherwise it holds the target position in
    // milliseconds.
    var previewMs by remember { mutableStateOf<Long?>(null) }
    var previewDeltaMs by remember { mutableStateOf(0L) }
    // Keyed on streamId, so switching items discards a preview left over from the previous stream.
    LaunchedEffect(itemPlaying?.streamId) { previewMs = null }
    // Drop the seek preview once playback has caught up with the preview target.
    LaunchedEffect(currentPlayerStateDataValue.currentTime) {
        val previewTarget = previewMs
        // The effect reruns on each currentTime change. With a target of 60_000, a current time of
        // 59_000 gives a difference of 1_000 and clears the preview, while 57_000 gives 3_000 and
        // keeps it.
        if (previewTarget != null && abs(
                currentPlayerStateDataValue.currentTime - previewTarget
            ) < 1_500L
        ) {
            previewMs = null
        }
    }
    KeepOverlayVisibleDuringSeek(previewMs != null, uiOverlayController)

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        DisplayTitlePoster(
            Modifier
                .height(100.dp)
                .align(Alignment.TopCenter),
            itemPlaying,
            titleColor = colorsForPlayer.playerColor
        )
        LtrBox(Modifier.height(224.dp).width(screenSizeInfo.wDP).align(Alignment.BottomCenter), Alignment.Center) {
            // The slider is 200dp narrower than the screen, and the button offset below depends on
            // this width.
            val w = screenSizeInfo.wDP - 200.dp
            SliderForTv(
                Modifier.width(w),
                currentPlayerStateDataValue,
                seekTo = playerManager::seekTo,
                uiOverlayController,
                previewProgress = previewMs?.takeIf { currentPlayerStateDataValue.duration > 0 }?.let {
                    (it.toFloat() / currentPlayerStateDataValue.duration).coerceIn(0f, 1f)
                },
                previewTimeMs = previewMs,
            )
            // The button starts centred and moves left by half the slider width, plus 24dp (half
            // its own 48dp width), plus 16dp. Its right edge therefore sits 16dp before the slider
            // starts; a 960dp screen gives w = 760dp and a shift of -420dp.
            PlayPauseButtonForTv(
                Modifier.size(48.dp).align(Alignment.Center)
                    .offset(x = -(16.dp +24.dp + w / 2)),
                playerManager,
                onBack,
                colorsForPlayer,
                itemPlaying,
                uiOverlayController,
                onSeekPreview = { targetMs, deltaMs ->
                    previewMs = targetMs
                    previewDeltaMs = deltaMs
                },
            )
            // The badge appears only while a preview target exists.
            if (previewMs != null) {
                HoldSeekDeltaBadge(previewDeltaMs, Modifier.align(Alignment.TopCenter))
            }
        }

    }
}
