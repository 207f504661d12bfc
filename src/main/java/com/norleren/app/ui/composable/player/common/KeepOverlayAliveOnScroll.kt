/*
 * Shows the overlay whenever the lazy list scrolls, using two effects. Each effect collects a
 * snapshot flow for as long as it stays in composition. Both restart when the list state,
 * controller or tag changes. The tag only labels the reason text passed to show.
 */
package com.norleren.app.ui.composable.player.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.norleren.app.models.player.UiOverlayController
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Keeps the player controls overlay shown while the user scrolls a Lazy list.
 *
 * Calls [UiOverlayController.show] on each distinct change of [LazyListState.firstVisibleItemIndex],
 * and whenever [LazyListState.isScrollInProgress] becomes true.
 */
@Composable
internal fun KeepOverlayAliveOnScroll(
    lazyListState: LazyListState,
    uiOverlayController: UiOverlayController,
    tag: String,
) {
    LaunchedEffect(lazyListState, uiOverlayController, tag) {
        // The flow also emits the current index at launch, so show runs once when the effect
        // starts, then once for each new index.
        snapshotFlow { lazyListState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { firstIndex ->
                uiOverlayController.show("$tag firstVisibleItemIndex=$firstIndex")
            }
    }

    LaunchedEffect(lazyListState, uiOverlayController, tag) {
        // The initial false and the return to false are ignored, so only the start of a scroll
        // shows the overlay.
        snapshotFlow { lazyListState.isScrollInProgress }
            .collect { isScrolling ->
                if (isScrolling) {
                    uiOverlayController.show("$tag scrolling")
                }
            }
    }
}
