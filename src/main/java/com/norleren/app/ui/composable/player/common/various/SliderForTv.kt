/*
 * Draws a player seek bar: elapsed time, a slider with no thumb, and total duration. The time
 * labels are hidden while the player manager reports a playback error. The slider shows one of
 * three values, checked in order: an external preview progress, the local drag position while
 * dragging or while a seek is pending, or the player's live progress. Releasing the slider seeks
 * to the chosen position and records it. Two effects then return the slider to live progress once
 * playback lands near that target.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.PlayerStateData
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.theme.OverVideoColors
import com.norleren.app.utils.time.formatPlayerTime

@Composable
fun SliderForTv(
    modifier: Modifier,
    currentPlayerStateData: PlayerStateData,
    seekTo: (Long) -> Unit,
    uiOverlayController: UiOverlayController,
    previewProgress: Float? = null,
    previewTimeMs: Long? = null
) {
    val playerManager = LocalPlayerManager.current
    val playbackError = playerManager.playbackError.collectAsStateWithLifecycle()
    val hasPlaybackError = playbackError.value != null

    // Requested seek target in milliseconds; while it is non-null, a seek is pending and the
    // slider stays at the released position instead of following playback.
    var lastSeekPosition: Long? by remember { mutableStateOf(null) }
    // Follows the current progress except while dragging or while a seek is pending
    var sliderPosition by remember { mutableStateOf(currentPlayerStateData.progress) }
    var isSliderInUse by remember { mutableStateOf(false) }

    // For example, with no preview, no drag and no pending seek, a player progress of 0.25 is
    // shown as is; during a drag, sliderPosition is shown instead.
    val displayedProgress = previewProgress
        ?: if (!isSliderInUse && lastSeekPosition == null) currentPlayerStateData.progress else sliderPosition
    val showingSeekTime = previewProgress != null || isSliderInUse
    // While seeking, the label is derived from the fraction, so 0.5 of a 120000 ms duration shows
    // 60000 ms; otherwise the player's currentTime is shown directly.
    val displayedTimeMs = previewTimeMs ?: (if (showingSeekTime)
        (displayedProgress * currentPlayerStateData.duration).toLong()
    else
        currentPlayerStateData.currentTime)

    // Transparent tick colors hide step marks on the track.
    val colors = SliderDefaults.colors().copy(
        activeTickColor = Color.Transparent,
        inactiveTickColor = Color.Transparent
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!hasPlaybackError) {
            Text(
                text = formatPlayerTime(displayedTimeMs, currentPlayerStateData.duration),
                color = OverVideoColors.textPrimary,
                textAlign = TextAlign.End
            )
        }

        // Disabled when duration is zero or less, since the fraction-to-milliseconds conversion
        // needs a positive length; focus is turned off so the slider never takes focus.
        Slider(
            value = displayedProgress,
            modifier = Modifier
                .focusProperties { canFocus = false }
                .padding(horizontal = 8.dp)
                .weight(1f),
            onValueChange = {
                if (previewProgress == null) {
                    // Drag input is ignored while previewProgress is set, so an external preview
                    // keeps control of the shown value.
                    if (!isSliderInUse) {
                        isSliderInUse = true
                    }

                    uiOverlayController.show("SliderMobile")
                    // On release, this fraction times duration becomes the seek target, e.g. 0.3 ×
                    // 200000 = 60000 ms.
                    sliderPosition = it
                }
            },
            onValueChangeFinished = {
                uiOverlayController.show("SliderMobile")
                val requestedPosition = (sliderPosition * currentPlayerStateData.duration).toLong()

                seekTo(requestedPosition)
                isSliderInUse = false
                lastSeekPosition = requestedPosition
            },
            enabled = currentPlayerStateData.duration > 0L,
            thumb = {},
            track = {
                SliderDefaults.Track(
                    sliderState = it,
                    colors = colors,
                    drawStopIndicator = null
                ) },
            colors = colors
        )

        if (!hasPlaybackError) {
            Text(
                text = formatPlayerTime(currentPlayerStateData.duration),
                color = OverVideoColors.textPrimary,
                textAlign = TextAlign.Start
            )
        }
    }

    // Once playback has reached the requested seek position, follow the player again
    LaunchedEffect(currentPlayerStateData.currentTime) {
        if (lastSeekPosition != null) {
            // Inclusive window of ±500 ms around the target, so a target of 60000 matches any
            // currentTime from 59500 to 60500.
            if (currentPlayerStateData.currentTime in (lastSeekPosition!! - 500L)..(lastSeekPosition!! + 500L)) {
                sliderPosition = currentPlayerStateData.progress
                lastSeekPosition = null
            }
        }
    }

    LaunchedEffect(currentPlayerStateData.progress) {
        // Skipped while dragging or while a seek is pending so playback updates do not move the
        // value out from under the user.
        if (!isSliderInUse && lastSeekPosition == null) {
            // Keeps the stored position in step with playback, so the next drag or seek starts
            // from the live value.
            sliderPosition = currentPlayerStateData.progress
        }
    }
}
