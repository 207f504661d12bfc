package com.norleren.app.ui.composable.player.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.LazyPagingItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Moves the stream row's focus to the item being played after a zap.
 *
 *  - Loaded target: focus moves to the item at its `indexRow` via [FocusInterfaceImpl.moveWithinList].
 *  - Not-yet-loaded target (beyond `itemCount`): scroll to the last loaded item with `scrollToItem`
 *    so paging loads further, then wait for the item count to grow past the freshly read count.
 *    Each wait gives up after 2s, and at most 30 rounds are made.
 */
internal suspend fun zapFollow(
    itemPlaying: StreamWithProgramme,
    streamLazyRowFocusInterface: FocusInterfaceImpl<StreamWithProgramme>,
    contentLazyPagingItems: LazyPagingItems<StreamWithProgramme>,
    scope: CoroutineScope,
    lazyListStateStreamRow: LazyListState,
) {
    val target = itemPlaying.indexRow
    zapLog.d { "FOCUS_DPAD zap follow START target=$target count=${contentLazyPagingItems.itemCount}" }
    streamLazyRowFocusInterface.updateFocusStateMinimal(target, itemPlaying)
    var rounds = 0
    // Empty waits and page loads both use up rounds, so there are at most 30 waits of up to 2s
    // each, about 60s in total.
    while (rounds < 30) {
        val count = contentLazyPagingItems.itemCount
        if (count == 0) {
            // Nothing loaded yet: wait for the first items.
            if (withTimeoutOrNull(2000) { snapshotFlow { contentLazyPagingItems.itemCount }.first { it > 0 } } == null) return
        } else if (target < count) {
            val aTarget = contentLazyPagingItems.peek(target)
            zapLog.d {
                "FOCUS_DPAD zap follow CENTER target=$target count=$count " +
                        "playing=${itemPlaying.id}#${itemPlaying.indexRow} atPos=${aTarget?.id}#${aTarget?.indexRow}"
            }
            // Reached only when target < count, so the target index is already loaded.
            streamLazyRowFocusInterface.moveWithinList(target, itemPlaying, scope, true)
            return
        } else {
            zapLog.d { "FOCUS_DPAD zap jump toward=$target loaded=$count" }
            // Scrolling to the last loaded index (count 40 → item 39) brings the list end into
            // view so paging can fetch more.
            lazyListStateStreamRow.scrollToItem(count - 1)
            // Waits for growth past this round's count; a 2s timeout returns without moving focus.
            if (withTimeoutOrNull(2000) { awaitItemCountAbove(contentLazyPagingItems, count) } == null) return
        }
        rounds++
    }
}
