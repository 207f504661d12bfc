/*
 * Draws the control overlay shown over a playing stream, and renders nothing unless the current
 * item is a MyPlayableStream. A full-size Box reports its measured size through
 * updateDimensionLazyRow. Its bottom column, drawn over a gradient scrim, shows a loading
 * indicator or MyStreamRow depending on streamRowScreenState. A retry button sits in the centre.
 * An effect asks getMyStreamRowDataFlow to reload the row whenever the orientation, category or
 * media source changes.
 */
package com.norleren.app.ui.composable.player.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.player.StreamRowScreenState
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.nav3.decorator.systemBarsSideBleed
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.theme.OverVideoColors
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction1

/**
 * Row data arrives only through streamRowScreenState, so getMyStreamRowDataFlow is expected to
 * publish into that flow rather than return anything.
 */
@Composable
fun StreamControls(
    onBack: () -> Unit,
    onItemClicked: (
        numberOfClicks: Int,
        myGenericDataItemGrid: Any,
        isControllable: Boolean,
    ) -> Unit, //only for clicks on the row items
    onMyGenericDataItemGridLongClick: (myGenericDataItemGrid: MyGenericDataItemGrid) -> Unit,
    updateDimensionLazyRow: KFunction1<IntSize, Unit>,
    streamRowScreenState: StateFlow<StreamRowScreenState>,
    textToSearchGrid: String?,
    getMyStreamRowDataFlow: (
        stream: StreamWithProgramme,
        textToSearch: String?,
        size: IntSize,
    ) -> Unit,
    uiOverlayController: UiOverlayController,
) {

    // The item is read from a composition local, so any change to it recomposes this function and
    // re-derives streamForRow.
    val itemPlaying = LocalItemPlaying.current
    /**
     * Stream controls only apply to playable streams,
     * so nothing is rendered for any other item
     */
    if (itemPlaying !is MyPlayableStream) return

    // Any other MyPlayableStream type falls to an empty StreamWithProgramme, so the reload effect
    // keys on its default categoryId and mediaSourceId.
    val streamForRow: StreamWithProgramme = when (itemPlaying) {
        is StreamWithProgramme -> itemPlaying
        is MyStream -> StreamWithProgramme(myStream = itemPlaying)
        else -> StreamWithProgramme()
    }

    Box(
        modifier = run {
            // Built as a var and reassigned, then returned as the last expression of run.
            var modifier: Modifier = Modifier
                .fillMaxSize()

            modifier = modifier
                .onGloballyPositioned { coordinates ->
                    val size = coordinates.size
                    // Zero sizes, as can occur before the first measured layout, are skipped so
                    // the row dimension is never set to an empty size.
                    if (size.width > 0 && size.height > 0) {
                        updateDimensionLazyRow(size)
                    }
                }

            modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Inset sizes are read here, outside drawBehind, and converted to pixels inside the draw
        // scope.
        val sideBleed = systemBarsSideBleed()
        // Floating overlay container - positioned at bottom, extending into system bar insets
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .drawBehind {
                    // The bottom bar bleeds into the navigation-bar inset, so its background must too.
                    val bleed = 72.dp.toPx()
                    val left = sideBleed.left.toPx()
                    // Gradient starts transparent above the column to create a fade-in transition
                    val solidPoint = bleed / (size.height + bleed)
                    // startY = -bleed maps to stop 0 and y = 0 to solidPoint. For example, with
                    // bleed 72px and a column height of 216px, solidPoint = 72 / 288 = 0.25, so
                    // the fade finishes exactly at the column's top edge.
                    val gradientBrush = Brush.verticalGradient(
                        colorStops = arrayOf(
                            0f to Color.Transparent, // Start transparent
                            solidPoint to OverVideoColors.scrim, // Fade to moderately semi-transparent
                            1f to OverVideoColors.scrimStrong    // End with stronger scrim for better readability
                        ),
                        startY = -bleed,
                        endY = size.height
                    )
                    // The rect reaches left and right into the side insets and one bleed above the
                    // column. Its height adds two bleeds, so it also runs one bleed below the
                    // bottom edge. Past endY the vertical gradient's default clamp mode keeps
                    // painting scrimStrong.
                    drawRect(
                        brush = gradientBrush,
                        topLeft = Offset(-left, -bleed),
                        size = Size(
                            width = size.width + left + sideBleed.right.toPx(),
                            height = size.height + 2 * bleed
                        ),
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Collection runs only while the lifecycle is at least STARTED, and the current value
            // is read directly on each recomposition.
            val uiState = streamRowScreenState.collectAsStateWithLifecycle().value
            when (uiState) {
                is StreamRowScreenState.Loading -> {
                    MyLoadingIndicator()
                }

                is StreamRowScreenState.Loaded -> {
                    MyStreamRow(
                        modifier = Modifier,
                        onItemClicked = onItemClicked,
                        onMyGenericDataItemGridLongClick = onMyGenericDataItemGridLongClick,
                        onBack = onBack,
                        streamRowScreenState = uiState,
                        uiOverlayController = uiOverlayController
                    )
                }
            }
        }

        // Retry button centered in the box
        LiveRetryButton(
            Modifier.align(Alignment.Center),
            onBack,
            uiOverlayController,
        )

        val screenSizeInfo = LocalScreenSizeInfo.current
        // Passing isPortrait as the key recomputes the saved value whenever the orientation
        // reported by screenSizeInfo changes.
        val isPortrait = rememberSaveable(
            screenSizeInfo.isPortrait()
        ) { screenSizeInfo.isPortrait() }
        // Reload the row data when the orientation or the stream changes
        LaunchedEffect(
            isPortrait,
            streamForRow.categoryId,
            streamForRow.mediaSourceId
        ) {

            // A zero width means the screen has not been measured yet, so no request is sent.
            // textToSearchGrid is not a key, so a change to it alone does not rerun this effect.
            if (screenSizeInfo.wPX != 0) {
                val loggerOfThis =
                    Logger(
                        config = Logger.config,
                        tag = "DisposableEffect StreamControls"
                    )
                loggerOfThis.d("Calling getMyStreamRowDataFlow in UI")
                // The size passed is the screen size from screenSizeInfo, not the Box size
                // reported through onGloballyPositioned.
                getMyStreamRowDataFlow(
                    streamForRow,
                    textToSearchGrid,
                    IntSize(
                        height = screenSizeInfo.hPX,
                        width = screenSizeInfo.wPX
                    )
                )
            }
        }
    }
}
