/*
 * Click action bound to one slot: it shows the overlay, then hands that slot to whatever select
 * callback the State holds when it is clicked.
 */
package com.norleren.app.ui.composable.player.archive

import androidx.compose.runtime.State
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.programme.ProgrammeSlot

internal class ArchiveTimelineRailSelectAction(
    private val uiOverlayController: UiOverlayController,
    private val onSelectState: State<(ProgrammeSlot) -> Unit>,
    private val slot: ProgrammeSlot
) : () -> Unit {
    override fun invoke() {
        uiOverlayController.show("ArchiveTimelineRail")
        onSelectState.value.invoke(slot)
    }
}
