package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester

import com.norleren.app.models.global.focus.native_.ZoneFocusMemory
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce

/**
 * Segue l’indice “in testa” e, quando la zona è attiva, l’elemento è visibile
 * e il suo requester è pronto, ne richiede il focus (con debounce).
 * */
internal suspend fun CoroutineScope.followIntendedFocus(
    intendedState: State<Int>,
    zone:NewFocusElement,
    scrollableState: Any?,
    gridFollowerRequester: FocusRequester
) {
    /* ---------- 1. indice “in testa” ---------- */
    val intendedIndexFlow = snapshotFlow {
        val intended    = intendedState.value
        val isActive    = MyFocusManager.focusedElement.value == zone
        // Any other state type counts as not visible, so no focus is ever requested for it.
        val isVisible = when (scrollableState) {
            is LazyGridState -> scrollableState.layoutInfo
                .visibleItemsInfo.any { it.index == intended }

            is LazyListState -> scrollableState.layoutInfo
                .visibleItemsInfo.any { it.index == intended }

            else              -> false
        }
        val requesterReady =
            ZoneItemRequesters[zone, intended] != null

        // Null means no request: the zone is not focused, the item is off screen, or its requester
        // is not registered yet.
        if (!isActive || !isVisible || !requesterReady) return@snapshotFlow null

        // Confronta col “vero” focus “memorizzato” per la zona
        // Se è diverso procedi. Se è uguale vuol dire che il focus è già stato assegnato, e non occorre
        // riassegnarlo.
        val real = ZoneFocusMemory.realFocusOf(zone)
        // If the remembered real focus already equals the intended index, null is emitted and no
        // focus is requested.
        if (real != intended) intended  else  null
    }
        // Debounce a 60 millisec
        .debounce(60)  // ms

    // Nulls are filtered after the debounce. If the state turns null within 60 ms of an index,
    // that index is never requested.
    val intendedIndexFlowNN = NotNullFlow(intendedIndexFlow)

    /* ---------- 5. Collector ---------- */
    val collectFocusRequests = FocusFollowCollector(zone, gridFollowerRequester, this)

    /* ---------- 6. Avvio ---------- */
    intendedIndexFlowNN.collect(collectFocusRequests)
}
