package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.paging.ItemSnapshotList

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.LazyPagingItems

import kotlinx.coroutines.CoroutineScope

import kotlin.math.abs

/**
 * Routes key events for the flat EPG list. Enter goes to enterKeyHandler, then Back, then arrows
 * moved by channel and time, then number keys, then the fallback handler.
 */
class EpgFlatListKeyHandlerImpl(
    private val enterKeyHandler: EnterKeyHandler,
    private val numPadHandler: NumPadHandler,
    private val keyFallbackHandler: KeyFallbackHandler,
) : FocusKeyHandlerInterface<EpgFlatItem> {

    // Per-channel index of every loaded entry in the flat list's pagingItems,
    // sorted by start time. Rebuilt when the underlying pagingItems, its
    // size or its loaded entries change. Used by L/R and U/D to do O(log n)
    // neighbour lookups via binary search.
    private var lastPagingRef: LazyPagingItems<*>? = null
    private var lastSnapshot: ItemSnapshotList<*>? = null
    /**
     * -1 is never a real item count, so the first key event always builds the caches.
     */
    private var lastItemCount: Int = -1
    private val indicesByChannel = HashMap<Int, IntArray>()
    private val startsByChannel = HashMap<Int, LongArray>()

    override fun handleKeyEventItem(
        items: List<EpgFlatItem>?,
        lazyPagingItems: LazyPagingItems<EpgFlatItem>?,
        item: EpgFlatItem?,
        keyEvent: KeyEvent,
        focusedIndex: Int,
        itemCount: Int,
        columns: Int,
        scope: CoroutineScope,
        focusInterface: FocusInterfaceImpl<EpgFlatItem>,
        onClickItem: (Int, EpgFlatItem, Boolean) -> Unit,
        onLongClickItem: ((Int, EpgFlatItem, Boolean) -> Unit)?,
        onBack: (() -> Unit)?,
        numPadEnable: Boolean,
    ): Boolean {

        val key = keyEvent.key
        val type = keyEvent.type

        // Enter is delegated to the EnterKeyHandler (on any event type).
        if (isEnterKey(key)) {
            // Enter is checked before the KeyDown filter, so both down and up events reach the
            // enter handler.
            return enterKeyHandler.handleFallbackKeyEvent(
                key, focusedIndex, item, scope, keyEvent,
                // A missing item never reaches the callers' handlers.
                { i, it, b -> if (it != null) onClickItem(i, it, b) },
                onLongClickItem?.let { long -> { i, it, b -> if (it != null) long(i, it, b) } },
            )
        }
        // Every key below acts only on KeyDown. Other event types return false so they can
        // propagate.
        if (type != KeyEventType.KeyDown) return false
        if (isBackKey(key)) {
            onBack?.invoke()
            return true
        }

        // Left/right move within the focused item's channel by time; up/down
        // jump to whichever programme in the neighbouring channel sits closest
        // in TIME. Without a neighbour, focus leaves the block.
        if (lazyPagingItems != null && item != null) {
            // Lazy rebuild of the per-channel index caches.
            val currentSize = lazyPagingItems.itemCount
            val snapshot = lazyPagingItems.itemSnapshotList
            // Rebuilt when the paging instance, its size or its loaded entries change. An empty
            // cache, for example when nothing is loaded yet, is rebuilt on every event.
            if (lazyPagingItems !== lastPagingRef || currentSize != lastItemCount ||
                snapshot !== lastSnapshot || indicesByChannel.isEmpty()) {
                lastPagingRef = lazyPagingItems
                lastItemCount = currentSize
                lastSnapshot = snapshot
                indicesByChannel.clear()
                startsByChannel.clear()
                if (currentSize > 0) {
                    // The first pass counts entries per channel so each array gets its exact size.
                    // Unloaded (null) entries are skipped in both passes.
                    val countByCh = HashMap<Int, Int>()
                    for (i in 0 until currentSize) {
                        val e = lazyPagingItems[i] ?: continue
                        countByCh[e.channelIndex] = (countByCh[e.channelIndex] ?: 0) + 1
                    }
                    if (countByCh.isNotEmpty()) {
                        // Allocate flat arrays per channel.
                        val cur = HashMap<Int, Int>(countByCh.size)
                        for ((ch, n) in countByCh) {
                            indicesByChannel[ch] = IntArray(n)
                            startsByChannel[ch] = LongArray(n)
                            cur[ch] = 0
                        }
                        for (i in 0 until currentSize) {
                            val e = lazyPagingItems[i] ?: continue
                            val ch = e.channelIndex
                            val pos = cur[ch]!!
                            indicesByChannel[ch]!![pos] = i
                            startsByChannel[ch]!![pos] = e.slot.start
                            cur[ch] = pos + 1
                        }
                        // Insertion sort by start time, keeping both arrays in lockstep.
                        for ((ch, starts) in startsByChannel) {
                            // Entries are appended in flat-list order. The strict > keeps equal
                            // start times in that order, and an already time-ordered channel sorts
                            // in one pass.
                            if (starts.size > 1) {
                                val idxArr = indicesByChannel[ch]!!
                                var i = 1
                                while (i < starts.size) {
                                    val keyStart = starts[i]
                                    val keyIdx = idxArr[i]
                                    var j = i - 1
                                    while (j >= 0 && starts[j] > keyStart) {
                                        starts[j + 1] = starts[j]
                                        idxArr[j + 1] = idxArr[j]
                                        j--
                                    }
                                    starts[j + 1] = keyStart
                                    idxArr[j + 1] = keyIdx
                                    i++
                                }
                            }
                        }
                    }
                }
            }

            val slot = item.slot
            val ch = item.channelIndex

            // Same-channel L/R: binary-search the channel's start-sorted
            // arrays to find the nearest neighbour.
            if (key == Key.DirectionLeft) {
                var handledInChannel = false
                // lowerBound gives the first entry starting at or after focusedStart, so the entry
                // before it is the last one that starts strictly earlier. Example: starts [0, 30,
                // 60] and focused start 60 give pos 2, so candidate 1 (start 30).
                val focusedStart = slot.start
                startsByChannel[ch]?.let { starts ->
                    indicesByChannel[ch]?.let { indices ->
                        if (starts.isNotEmpty()) {
                            // Last index where starts[p] < focusedStart.
                            val pos = lowerBound(starts, focusedStart)
                            val candPos = pos - 1
                            if (candPos >= 0) {
                                val flatIdx = indices[candPos]
                                val neighbour = lazyPagingItems[flatIdx]
                                // An entry that is no longer loaded counts as no neighbour, and
                                // focus leaves the block.
                                if (neighbour != null) {
                                    focusInterface.moveWithinList(flatIdx, neighbour, scope, true)
                                    handledInChannel = true
                                }
                            }
                        }
                    }
                }
                if (!handledInChannel) {
                    focusInterface.moveToOtherBlock(FocusDirection.Left, scope)
                }
                // Left and Right are always consumed, whether focus moved in the channel or left
                // the block.
                return true
            }
            if (key == Key.DirectionRight) {
                var handledInChannel = false
                // The search uses the focused stop, so entries overlapping the focused one are
                // skipped. Example: starts [0, 30, 60] and focused 30..60 give index 2.
                val focusedStop = slot.stop
                startsByChannel[ch]?.let { starts ->
                    indicesByChannel[ch]?.let { indices ->
                        if (starts.isNotEmpty()) {
                            // First index where starts[p] >= focusedStop.
                            val candPos = lowerBound(starts, focusedStop)
                            if (candPos < starts.size) {
                                val flatIdx = indices[candPos]
                                val neighbour = lazyPagingItems[flatIdx]
                                if (neighbour != null) {
                                    focusInterface.moveWithinList(flatIdx, neighbour, scope, true)
                                    handledInChannel = true
                                }
                            }
                        }
                    }
                }
                if (!handledInChannel) {
                    focusInterface.moveToOtherBlock(FocusDirection.Right, scope)
                }
                return true
            }
            // Cross-channel U/D: step to the channel with the previous/next
            // channelIndex.
            if (key == Key.DirectionUp) {
                // Channels are addressed as channelIndex ± 1. If that index has no loaded entries,
                // focus leaves the block.
                val moved = moveToClosestInOtherChannel(
                    lazyPagingItems, ch - 1, slot, focusInterface, scope,
                )
                if (!moved) {
                    focusInterface.moveToOtherBlock(FocusDirection.Up, scope)
                }
                return true
            }
            if (key == Key.DirectionDown) {
                val moved = moveToClosestInOtherChannel(
                    lazyPagingItems, ch + 1, slot, focusInterface, scope,
                )
                if (!moved) {
                    focusInterface.moveToOtherBlock(FocusDirection.Down, scope)
                }
                return true
            }
        }

        // This is reached for non-arrow keys, or when lazyPagingItems or item is null. In that
        // case item may be null.
        if (numPadEnable && mapKeyEventToNumber(keyEvent) != null) {
            numPadHandler.handleFallbackKeyEvent(item, keyEvent)
            return true
        }

        return keyFallbackHandler.handleFallbackKeyEvent(keyEvent)
    }

    /**
     * Standard "≥ value" lower bound. Returns the smallest index `p` into
     * `arr` such that `arr[p] >= value`. Returns `arr.size` when every
     * element is smaller. Pure binary search.
     */
    private fun lowerBound(arr: LongArray, value: Long): Int {
        var l = 0
        var r = arr.size
        while (l < r) {
            // ushr keeps the midpoint correct even if l + r exceeds Int.MAX_VALUE. Example: [10,
            // 20, 20, 30] gives 1 for value 20, 3 for 25 and 4 for 40.
            val m = (l + r) ushr 1
            if (arr[m] < value) l = m + 1 else r = m
        }
        return l
    }

    /**
     * Move focus to the programme in `targetChannel` whose TIME slot is
     * closest to `referenceSlot`. Regular focus: mid-point distance to the
     * focused programme's mid-point — works whether the neighbour is to
     * the left or right of the focused one. Empty-slot focus: the empty's
     * own start time anchors the comparison against the candidates' starts.
     *
     * Returns true if a landing target was found.
     */
    private fun moveToClosestInOtherChannel(
        lazyPagingItems: LazyPagingItems<EpgFlatItem>,
        targetChannel: Int,
        referenceSlot: com.norleren.app.models.programme.ProgrammeSlot,
        focusInterface: FocusInterfaceImpl<EpgFlatItem>,
        scope: CoroutineScope,
    ): Boolean {
        // Binary search using the per-channel arrays — start-sorted.
        // Only the entries immediately around the reference point are
        // considered as candidates.
        val starts = startsByChannel[targetChannel] ?: return false
        val indices = indicesByChannel[targetChannel] ?: return false
        if (starts.isEmpty()) return false
        // Example: a focused slot 100..200 gives anchor 150, and a candidate 120..180 has centre
        // 150, so distance 0. For an Empty slot, starts are compared with starts.
        val referenceAnchor = when (referenceSlot) {
            is com.norleren.app.models.programme.ProgrammeSlot.Empty -> referenceSlot.start
            else -> (referenceSlot.start + referenceSlot.stop) / 2L
        }
        // For an empty slot the start is used as-is.
        val anchor = referenceAnchor
        val refIsEmpty = referenceSlot is com.norleren.app.models.programme.ProgrammeSlot.Empty
        fun centerOf(entry: EpgFlatItem): Long = if (refIsEmpty) entry.slot.start
            else (entry.slot.start + entry.slot.stop) / 2L

        // The bracketing pair: index `pos` in starts such that starts[pos-1]
        // < anchor <= starts[pos].
        val pos = lowerBound(starts, anchor)
        // Best candidate from {pos-1, pos} (and pos+1 just in case the
        // nearest-by-distance is across both sides).
        var bestTargetIdx = -1
        var bestDistance = Long.MAX_VALUE
        // Only three positions around the anchor are checked: pos-1, pos and pos+1, each clamped
        // to the array.
        for (candPos in (pos - 1)..(pos + 1)) {
            if (candPos < 0 || candPos >= starts.size) continue
            val flatIdx = indices[candPos]
            val entry = lazyPagingItems[flatIdx] ?: continue
            val d = abs(centerOf(entry) - anchor)
            // Strict < keeps the earlier position on equal distance.
            if (d < bestDistance) {
                bestDistance = d
                bestTargetIdx = flatIdx
            }
        }
        if (bestTargetIdx < 0) return false
        // Read again because the entry may have been unloaded since the loop.
        val target = lazyPagingItems[bestTargetIdx] ?: return false
        focusInterface.moveWithinList(bestTargetIdx, target, scope, true)
        return true
    }
}
