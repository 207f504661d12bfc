/*
 * Draws the mobile player's bar: a time readout row with optional trailing content above a seek
 * slider. The slider's value is a locally saved fraction of the duration. It normally follows the
 * player's progress, but stops following while the user drags. It also stays put after a seek
 * until the reported playback time lands within 500 ms of the seek target. Dragging keeps the
 * overlay shown through the controller. Releasing converts the fraction to milliseconds and passes
 * it to seekTo. The time labels are hidden whenever the player manager reports a playback error.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.models.player.PlayerStateData
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.ui.composable.utils.LtrBox
import com.norleren.app.ui.theme.OverVideoColors
import com.norleren.app.utils.time.formatPlayerTime

@Composable
fun PlayerBarForMobile(
    modifier: Modifier,
    currentPlayerStateData: PlayerStateData,
    seekTo: (Long) -> Unit,
    endButtonTopOfSlider: (@Composable () -> Unit)? = null,
    uiOverlayController: UiOverlayController
) {
    val playerManager = LocalPlayerManager.current
    // Collected with lifecycle awareness; any non-null error hides the whole time readout, while
    // the slider and trailing content stay visible.
    val playbackError by playerManager.playbackError.collectAsStateWithLifecycle()
    val hasError = playbackError != null

    // Holds a fraction of the duration rather than milliseconds, seeded from the current progress
    // and kept across configuration changes by rememberSaveable.
    val sliderPosition = rememberSaveable {
        mutableStateOf(currentPlayerStateData.progress)
    }

    // Set on the first drag change and cleared on release; while true, progress updates do not
    // move the thumb.
    val isSliderInUse = rememberSaveable { mutableStateOf(false) }
    // Target in milliseconds of the last seek. While non-null, stale progress reports cannot pull
    // the thumb back to the old position before the player catches up.
    var lastSeekPosition by rememberSaveable { mutableStateOf<Long?>(null) }

    // Tick colors are made transparent so no step markers are drawn on the track.
    val sliderColors =
        SliderDefaults.colors().copy(
            inactiveTickColor = Color.Transparent,
            activeTickColor = Color.Transparent
        )

    LtrBox(modifier = modifier) {


        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                if (!hasError) {
                    // While dragging, shows the time under the thumb instead of the playing time;
                    // for example, a fraction of 0.25 with a duration of 200000 ms displays 50000
                    // ms.
                    Text(
                        text = formatPlayerTime(
                            milliSeconds = if (isSliderInUse.value) (sliderPosition.value * currentPlayerStateData.duration).toLong() else currentPlayerStateData.currentTime,
                            knownDurationMs = currentPlayerStateData.duration
                        ),
                        color = OverVideoColors.textPrimary,
                    )
                    Text(
                        text = "/",
                        modifier = Modifier.padding(4.dp),
                        color = OverVideoColors.textPrimary
                    )
                    Text(
                        text = formatPlayerTime(
                            milliSeconds = currentPlayerStateData.duration
                        ),
                        color = OverVideoColors.textPrimary,
                    )
                }

                // The weighted spacer pushes the optional trailing content to the row's far end.
                Spacer(modifier = Modifier.weight(1f))

                endButtonTopOfSlider?.let { it() }
            }

            // Disabled unless the duration is positive. On release, the fraction is multiplied by
            // the duration and truncated to a Long before seeking, and that value is also stored
            // as the pending seek target.
            Slider(
                value = sliderPosition.value,
                onValueChange = { newValue ->
                    // Marca que el usuario está usando el slider
                    if(!isSliderInUse.value) {
                        isSliderInUse.value = true
                    }
                    uiOverlayController.show("SliderMobile")
                    sliderPosition.value = newValue
                },
                onValueChangeFinished = {
                    uiOverlayController.show("SliderMobile")
                    val newPosition = (sliderPosition.value * currentPlayerStateData.duration).toLong()
                    seekTo(newPosition)
                    isSliderInUse.value = false
                    lastSeekPosition = newPosition
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = currentPlayerStateData.duration > 0,
                colors = sliderColors,
                thumb = {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .background(Color.Red, CircleShape)
                    )
                },
                track = { sliderState ->
                    SliderDefaults.Track(
                        sliderState = sliderState,
                        colors = sliderColors,
                        drawStopIndicator = null
                    )
                }
            )
        }
    }

    // Sincronizar el slider cuando el player realmente llegue a la posición que deseamos
    LaunchedEffect(currentPlayerStateData.currentTime) {
        // Accepts a reported time within 500 ms either side of the target; a seek to 60000 matches
        // any time from 59500 to 60500. Only then does the thumb resync and the pending target
        // clear. Until then, the progress effect below leaves the slider alone.
        if (lastSeekPosition != null && currentPlayerStateData.currentTime >= lastSeekPosition!! - 500 && currentPlayerStateData.currentTime <= lastSeekPosition!! + 500) {
            sliderPosition.value = currentPlayerStateData.progress
            lastSeekPosition = null
        }
    }

    // Actualizar el slider cuando cambie el progreso
    LaunchedEffect(currentPlayerStateData.progress) {
        // Solo actualizar si no estamos usando el slider activamente
        if (!isSliderInUse.value && lastSeekPosition == null) {
            // Runs on every progress change, but only moves the thumb when no drag and no pending
            // seek are in effect.
            sliderPosition.value = currentPlayerStateData.progress
        }
    }
}
