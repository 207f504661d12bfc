package com.norleren.app.ui.composable.player.archive

import com.norleren.app.models.programme.ProgrammeSlot

// Content type per item: the item is read, but no content type is assigned.
class ArchiveTimelineRailItemLookup(
    private val items: List<ProgrammeSlot>
) : (Int) -> Any? {
    /**
     * Index must lie in 0 until items.size, or the read throws.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
