/*
 * For each emitted index, requests focus through the requester that ZoneItemRequesters holds for
 * NewFocusElement.Category at that index. If the lookup returns null, restoredItemRequester is
 * used instead.
 */
package com.norleren.app.ui.composable.category

import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryRestoreFocusCollector<T>(
    private val restoredItemRequester: FocusRequester,
    private val launchedEffectScope: CoroutineScope,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        requestItemFocus(intended = value)
    }

    private fun requestItemFocus(intended: Int) {
        val requester = ZoneItemRequesters.get(NewFocusElement.Category, intended) ?: restoredItemRequester
        // runCatching keeps an exception from requestFocus from propagating out of emit.
        runCatching { requester.requestFocus() }
    }
}
