/*
 * Builds the TV playback controls for a series episode: a title poster at the top, an episode
 * control row in the middle, and a bottom strip holding the progress slider with a play/pause
 * button to its left. It reads the playing item, player manager, theme and screen size from
 * composition locals, and it draws nothing unless the item is a PlayableEpisode. The play/pause
 * button reports a seek target and delta through onSeekPreview. That preview then feeds the
 * slider's preview position and the delta badge, and it keeps the overlay visible while set. The
 * preview is cleared when the stream changes or when playback comes within 1.5 s of the target.
 */
package com.norleren.app.ui.composable.player.serie

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.player.common.DisplayTitlePoster
import com.norleren.app.ui.composable.player.common.various.HoldSeekDeltaBadge
import com.norleren.app.ui.composable.player.common.various.KeepOverlayVisibleDuringSeek
import com.norleren.app.ui.composable.player.common.various.PlayPauseButtonForTv
import com.norleren.app.ui.composable.player.common.various.SliderForTv
import com.norleren.app.ui.composable.utils.LtrBox

import kotlin.math.abs

@Composable
fun SerieControlForTv(
    onBack: () -> Unit,
    onItemClicked: (Int, Any?, Boolean) -> Unit,
    uiOverlayController: UiOverlayController,
    serieDetailData: SerieDetailData,
) {
    val playerManager = LocalPlayerManager.current
    val playable = LocalItemPlaying.current
    // Returns before any state is remembered, so other item types leave this composable empty.
    if (playable !is PlayableEpisode) return
    val uiPlayableData = playerManager.playerStateData.collectAsStateWithLifecycle().value
    val colorsForPlayer = LocalNorlerenTheme.current.colorsForPlayer
    with(LocalScreenSizeInfo.current) {
        // A null value means no seek preview is active. This one value gates the overlay
        // keep-alive, the slider preview and the badge.
        var previewMs by remember { mutableStateOf<Long?>(null) }
        var previewDeltaMs by remember { mutableStateOf(0L) }
        // Keyed on streamId, so switching to another episode drops a stale preview target.
        LaunchedEffect(playable.streamId) { previewMs = null }
        // Clear the seek preview once playback has caught up with the target
        LaunchedEffect(uiPlayableData.currentTime) {
            // Runs again on every currentTime change. For example, a target of 60000 with
            // currentTime 59000 gives a gap of 1000, which is under 1500, so the preview is
            // cleared; at 40000 it stays.
            previewMs?.let { target ->
                if (abs(uiPlayableData.currentTime - target) < 1500L) previewMs = null
            }
        }
        KeepOverlayVisibleDuringSeek(previewMs != null, uiOverlayController)
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            DisplayTitlePoster(
                Modifier.height(100.dp).align(Alignment.TopCenter),
                playable,
                colorsForPlayer.playerColor,
                serieDetailData.info?.cover
            )
            RowEpisodeControl(
                Modifier.padding(horizontal = 32.dp).fillMaxWidth().align(Alignment.Center),
                onBack,
                playable,
                colorsForPlayer,
                onItemClicked,
                uiOverlayController,
                serieDetailData
            )
            val sliderAndIconSize = 224.dp
            LtrBox(
                Modifier.height(sliderAndIconSize)
                    .width(wDP).align(Alignment.BottomCenter), contentAlignment = Alignment.Center
            ) {
                val sliderWidth = wDP - 200.dp

                // The preview fraction is only computed when duration is above zero, which avoids
                // dividing by zero, and it is clamped to 0..1. For example, 30000 of 120000 gives
                // 0.25. The seek lambda is remembered per playerManager, so the slider gets a
                // stable callback.
                SliderForTv(
                    Modifier.width(sliderWidth),
                    uiPlayableData,
                    remember(playerManager) { { p: Long -> playerManager.seekTo(p) } },
                    uiOverlayController,
                    previewMs?.takeIf { uiPlayableData.duration > 0L }
                        ?.let { (it.toFloat() / uiPlayableData.duration).coerceIn(0f, 1f) },
                    previewMs
                )
                val spaceBetweenSliderAndIcon = 16.dp
                val iconWidth = 24.dp
                // The button is centred in the strip and then shifted left by half the slider, the
                // gap and the icon width. With a wDP of 960dp the slider is 760dp, so the offset
                // is -16 - 24 - 380 = -420dp, which places the button just past the slider's left
                // edge.
                val offset = -spaceBetweenSliderAndIcon - iconWidth - sliderWidth / 2
                val playControlIconModifier =
                    Modifier
                        .size(48.dp)
                        .align(Alignment.Center)
                        .offset(x = offset)
                // onSeekPreview is remembered without keys; it writes the state-backed previewMs
                // and previewDeltaMs, so the one lambda stays valid.
                PlayPauseButtonForTv(
                    playControlIconModifier,
                    playerManager,
                    onBack,
                    colorsForPlayer,
                    playable,
                    uiOverlayController,
                    onSeekPreview = remember { { target: Long, delta: Long -> previewMs = target; previewDeltaMs = delta } }
                )
                // The badge shows only while a preview is active, at the top centre of the 224dp
                // strip.
                if (previewMs != null) {
                    HoldSeekDeltaBadge(previewDeltaMs, Modifier.align(Alignment.TopCenter))
                }
            }
        }
    }
}
