/*
 * Handles a long press on a rail item by showing the overlay under the rail's label and then
 * passing the slot to the long-press callback.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.runtime.State
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.programme.ProgrammeSlot

internal class ArchiveTimelineRailLongPressHandler(
    private val uiOverlayController: UiOverlayController,
    private val onLongPressState: State<((ProgrammeSlot) -> Unit)?>
) : (Int, ProgrammeSlot?, Boolean?) -> Unit {
    override fun invoke(index: Int, slot: ProgrammeSlot?, lastItemFocused: Boolean?) {
        uiOverlayController.show("ArchiveTimelineRail")
        // The callback is read from State at press time, and nothing is passed if the slot or the
        // callback is null.
        slot?.let { onLongPressState.value?.invoke(it) }
    }
}
