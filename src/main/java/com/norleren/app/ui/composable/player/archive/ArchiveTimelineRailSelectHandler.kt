/*
 * Select handler keyed by index: it always shows the overlay first, then passes a non-null slot to
 * the current select callback; a null slot selects nothing.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.runtime.State
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.programme.ProgrammeSlot

internal class ArchiveTimelineRailSelectHandler(
    private val uiOverlayController: UiOverlayController,
    private val onSelectState: State<(ProgrammeSlot) -> Unit>
) : (Int, ProgrammeSlot?, Boolean?) -> Unit {
    override fun invoke(index: Int, slot: ProgrammeSlot?, lastItemFocused: Boolean?) {
        uiOverlayController.show("ArchiveTimelineRail")
        slot?.let { onSelectState.value.invoke(it) }
    }
}
