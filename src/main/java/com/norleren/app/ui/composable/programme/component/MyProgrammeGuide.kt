/*
 * Adds the programme grid to a MinaBox layout, one box per paged item. A positioning lambda turns
 * each slot's time range and channel index into a pixel rectangle, and a content lambda draws the
 * cell for that slot's kind. Positioning reads items with peek, while content uses the indexed
 * get. Focus is looked up per index in the shared FocusUiState, and both click callbacks receive
 * the index and the item.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.runtime.remember

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.programme.isReplayable
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.utils.LazyPagingItems

import eu.wewox.minabox.MinaBoxItem
import eu.wewox.minabox.MinaBoxScope

/**
 * Builds the EPG as a flat list of items: no headers, no separators.
 * Each slot is placed by its time range and its channel index.
 */
fun MinaBoxScope.myProgrammeGuide(
    now: Long,
    nowSec: Long,
    focusInterfaceImpl: FocusInterfaceImpl<EpgFlatItem>,
    epgFlatItemLazyPagingItems: LazyPagingItems<EpgFlatItem>,
    epgDataConfig: EpgDataConfig,
    focusUiState: FocusUiState<EpgFlatItem>,
    onCellClick: (index: Int, myEpgFlatItem: EpgFlatItem) -> Unit,
    onCellLongClick: (index: Int, myEpgFlatItem: EpgFlatItem) -> Unit
) {
    // The item count comes from the paging items, so boxes exist for every index, even before the
    // item at that index is loaded.
    items(
        count = epgFlatItemLazyPagingItems.itemCount,
        { index ->
            val item = epgFlatItemLazyPagingItems.peek(index)
            if (item != null) {
                // Hours from now, the start clamped so that past parts are cut off
                val startInHours = ((item.slot.start - now) / 3600f).coerceAtLeast(0f)
                // The stop is not clamped. For a slot with start = now - 1800 and stop = now +
                // 3600, startInHours becomes 0 and stopInHours becomes 1, so only the remaining
                // hour is laid out.
                val stopInHours = (item.slot.stop - now) / 3600f
                // The width is at least 1 px, so a slot that has ended or has zero length still
                // gets a box. For example, a stop before now gives a negative span, which is
                // raised to 1.
                val width = ((stopInHours - startInHours) * epgDataConfig.pxPerHour).coerceAtLeast(1f)
                // The x position is shifted past the channel column, and the y position past the
                // time line, with one row of itemHeight per channel. For example, channelIndex 2
                // gives y = timeLineHeight + 2 * itemHeight.
                MinaBoxItem(
                    epgDataConfig.channelWidth + startInHours * epgDataConfig.pxPerHour,
                    epgDataConfig.timeLineHeight + item.channelIndex * epgDataConfig.itemHeight,
                    width,
                    epgDataConfig.itemHeight
                )
            } else {
                // An index whose item is not yet available gets a zero-size box at the origin.
                MinaBoxItem(0f,0f,0f,0f)
            }
        }
    ) { index ->
        val item = epgFlatItemLazyPagingItems[index]
        // Nothing is drawn while the item at this index is null.
        if (item != null) {

            // Focus is decided by index, not by item identity.
            val isFocused = FocusInterfaceImpl.isItemFocused(focusUiState = focusUiState, index = index)
            // Click callbacks remembered per callback, index and item
            val stableOnClick = remember(onCellClick, index, item) { { onCellClick(index, item) } }
            val stableOnLongClick = remember(onCellLongClick, index, item) { { onCellLongClick(index, item) } }

            // Each slot kind gets its own cell, and all of them share the focus flag and the
            // remembered callbacks.
            when (val slot = item.slot) {
                is ProgrammeSlot.Filled -> {
                    // Replay depends on the item's stream and on nowSec, so the result can change
                    // as nowSec advances.
                    val isPlayable = slot.programme.isReplayable(item.myStream, nowSec)
                    ProgrammeCell(
                        myProgramme = slot.programme,
                        isFocused = isFocused,
                        isReplayable = isPlayable,
                        onClick = stableOnClick,
                        onLongClick = stableOnLongClick
                    )
                }

                is ProgrammeSlot.Empty -> {
                    ProgramEmptyCell(
                        isFocused = isFocused,
                        onClick = stableOnClick,
                        onLongClick = stableOnLongClick
                    )
                }

                is ProgrammeSlot.ArchiveSlot -> {
                    ArchiveSlotCell(
                        slot = slot,
                        isFocused = isFocused,
                        onClick = stableOnClick,
                        onLongClick = stableOnLongClick
                    )
                }
            }
        }
    }
}
