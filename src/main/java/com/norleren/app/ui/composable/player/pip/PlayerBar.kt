/*
 * Renders a floating picture-in-picture player bar that the user can drag anywhere inside a padded
 * full-screen container. Its position lives in the caller's offsetPipX and offsetPipY states, as
 * pixel offsets from the container's top-left corner. Two size callbacks share remembered sizes:
 * the container records its own size and the bar records its own. Each callback uses the other's
 * last value to compute the allowed range from zero to parent size minus bar size. Until the first
 * drag, both callbacks pin the bar to the bottom-right corner; after that, resizes only clamp the
 * current position, and drags move it within the same range.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun PlayerBar(
    modifier: Modifier = Modifier,
    offsetPipX: MutableState<Float>,
    offsetPipY: MutableState<Float>,
    navigateToPlayerScreen: () -> Unit,
    bottomInsetPx: Int = 0,
    handleDrop: () -> Unit,
    dismissPip: () -> Unit,
) {
    // Last measured pixel sizes of the bar and its container; both start at zero, so bounds
    // computed before the first measurement treat the missing size as zero.
    val playerBarSize = remember { mutableStateOf(IntSize.Zero) }
    val parentSize = remember { mutableStateOf(IntSize.Zero) }
    // Becomes true on the first drag and is never reset here; while it is false, any size change
    // snaps the bar back to the bottom-right corner.
    val isMoved = remember { mutableStateOf(false) }
    val isDragging = remember { mutableStateOf(false) }

    // The caller supplies the extra bottom inset in pixels, but padding takes dp, so it is
    // converted with the current density.
    val bottomInsetDp = with(LocalDensity.current) { bottomInsetPx.toDp() }

    // this is the safe area container, the player bar is placed within this
    Box(
        modifier =
            modifier
                .navigationBarsPadding()
                .padding(bottom = bottomInsetDp)
                .fillMaxSize()
                .onSizeChanged {
                    parentSize.value = it
                    // Bounds are floored at zero so that a bar larger than the container pins to
                    // the top-left corner instead of giving coerceIn a minimum above its maximum,
                    // which would throw.
                    val maxX = max((it.width - playerBarSize.value.width), 0)
                    val maxY = max((it.height - playerBarSize.value.height), 0)
                    val centerX = offsetPipX.value.coerceIn(0f, maxX.toFloat())
                    val centerY = offsetPipY.value.coerceIn(0f, maxY.toFloat())
                    offsetPipX.value = centerX
                    offsetPipY.value = centerY

                    // Before any drag, this replaces the clamped values with the corner itself;
                    // for example, a 1080x2000 container and a 400x225 bar give x 680 and y 1775.
                    if (!isMoved.value) {
                        offsetPipX.value = maxX.toFloat()
                        offsetPipY.value = maxY.toFloat()
                    }
                },
        contentAlignment = Alignment.TopStart,
    ) {
        // this is the player bar, it's draggable and has the pip style
        Box(
            modifier =
                Modifier
                    .onGloballyPositioned {
                        // Reacts only to real size changes, since this callback also runs when the
                        // bar merely moves.
                        if (playerBarSize.value != it.size) {
                            playerBarSize.value = it.size
                            if (!isMoved.value) {
                                offsetPipX.value = (parentSize.value.width - it.size.width).toFloat()
                                offsetPipY.value =
                                    (parentSize.value.height - it.size.height).toFloat()
                            }
                        }
                    }
                    .absoluteOffset {
                        // Offsets are read inside the lambda, so a change is applied at placement
                        // without recomposing; absoluteOffset keeps x measured from the left even
                        // in right-to-left layouts.
                        IntOffset(
                            offsetPipX.value.roundToInt(),
                            offsetPipY.value.roundToInt(),
                        )
                    }
                    .pointerInput(Unit) {
                        // Keyed on Unit, so the detector is not restarted on recomposition; it
                        // reads sizes and offsets through .value each time, so it always sees
                        // current values. Each drag step adds the delta and clamps it to the same
                        // range the container callback uses: with maxX at 680, a bar at x 600
                        // dragged right by 200 stops at 680. Consuming the change keeps other
                        // pointer handlers from also acting on it.
                        detectDragGestures(
                            onDragStart = {
                                isDragging.value = true
                            },
                            onDragEnd = {
                                isDragging.value = false

                                val currentX = offsetPipX.value
                                val currentY = offsetPipY.value
                                val parentW = parentSize.value
                                val barSize = playerBarSize.value
                            },
                            onDragCancel = {
                                isDragging.value = false
                            },
                            onDrag = { change, dragAmount ->
                                isMoved.value = true

                                // Calculate the new potential offsets
                                val newX = offsetPipX.value + dragAmount.x
                                val newY = offsetPipY.value + dragAmount.y

                                // Get bounds
                                val maxX = (parentSize.value.width - playerBarSize.value.width)
                                    .coerceAtLeast(0)
                                    .toFloat()
                                val maxY = (parentSize.value.height - playerBarSize.value.height)
                                    .coerceAtLeast(0)
                                    .toFloat()

                                // Apply the constraints using coerceIn
                                val finalX = newX.coerceIn(0f, maxX)
                                val finalY = newY.coerceIn(0f, maxY)

                                // Set the constrained position
                                offsetPipX.value = finalX
                                offsetPipY.value = finalY
                                change.consume()
                            },
                        )
                    },
        ) {
            // PipYoutubeStyle draws the bar's content and receives the navigation and dismiss
            // callbacks unchanged.
            PipYoutubeStyle(
                modifier = Modifier,
                navigateToPlayerScreen = navigateToPlayerScreen,
                dismissPip = dismissPip,
            )
        }
    }
}
