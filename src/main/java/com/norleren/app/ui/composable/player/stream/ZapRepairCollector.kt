package com.norleren.app.ui.composable.player.stream

import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the intended slot index and re-requests focus on it. The check that
 * the zap zone still holds focus is repeated at emit time, because focus may
 * have moved during the debounce; such an emission is dropped.
 */
internal class ZapRepairCollector(
    private val zapZone: NewFocusElement,
    private val scope: CoroutineScope,
) : FlowCollector<Int?> {
    /**
     * Callers must pass a non-null index: the effect filters out nulls before collecting, and a
     * null reaching the `!!` below would throw. The lookup is repeated because the requester may
     * have been unregistered during the debounce.
     */
    private fun repair(intended: Int?) {
        if (MyFocusManager.focusedElement.value != zapZone) return
        zapLog.d {
            "FOCUS_DPAD zap repair fire " +
                "intended=$intended real=${ZoneFocusMemory.realFocusOf(zapZone)}"
        }
        // Failures of requestFocus() are ignored.
        ZoneItemRequesters.get(zapZone, intended!!)?.let { requester ->
            runCatching { requester.requestFocus() }
        }
    }

    override suspend fun emit(value: Int?) {
        repair(value)
    }
}
