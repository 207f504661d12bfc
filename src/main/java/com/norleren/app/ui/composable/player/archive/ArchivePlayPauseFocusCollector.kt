package com.norleren.app.ui.composable.player.archive

import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Focus requester for the Archive play/pause button.
 *
 * On the first emission, when no element is focused, or when the play button
 * itself is the focused element, we [requestFocus]. After every emission
 * [isFirst] is cleared.
 */
internal class ArchivePlayPauseFocusCollector(
    private val isFirst: Ref.BooleanRef,
    private val focusInterfaceImpl: FocusInterfaceImpl<Unit>,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val focusElement = MyFocusManager.focusedElement.value
        // Later emissions never take focus from another focused element; only the first one can.
        if (isFirst.element || focusElement == null || focusElement == NewFocusElement.PlayButtonForPlayer) {
            focusInterfaceImpl.requestFocus()
        }
        // Cleared on every emission, so the forced request happens at most once.
        isFirst.element = false
    }
}
