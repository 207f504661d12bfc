/*
 * Runs when a rail item gains focus: it records the index and slot in the shared focus state, then
 * moves within the list on the given scope.
 */
package com.norleren.app.ui.composable.player.archive

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.programme.ProgrammeSlot
import kotlinx.coroutines.CoroutineScope

internal class ArchiveTimelineRailFocusHandler(
    private val focusInterfaceImpl: FocusInterfaceImpl<ProgrammeSlot>,
    private val scope: CoroutineScope
) : (Int, ProgrammeSlot?) -> Unit {
    override fun invoke(index: Int, slot: ProgrammeSlot?) {
        // A null slot makes the whole call a no-op.
        slot?.let {
            focusInterfaceImpl.updateFocusStateMinimal(index, it)
            focusInterfaceImpl.moveWithinList(index, it, scope, true)
        }
    }
}
