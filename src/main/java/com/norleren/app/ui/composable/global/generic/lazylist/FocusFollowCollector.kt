package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.ui.focus.FocusRequester

import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector che riceve l’indice ufficiale e chiede il focus.
 */
internal class FocusFollowCollector(
    private val zone: NewFocusElement,
    private val gridFollowerRequester: FocusRequester,
    private val scope: CoroutineScope
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        /* ---------- 5. richiedi focus “reale” (o fallback all’esterno) ---------- */
        val req = ZoneItemRequesters[zone, value] ?: gridFollowerRequester
        // A failed focus request is swallowed, so later indices are still collected.
        runCatching { req.requestFocus() }   // cattura eventuale eccezione
    }

}
