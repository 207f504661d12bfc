/*
 * Moves focus to the target returned by the supplied fallback each time a value arrives, ignoring
 * the emitted value itself.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryZoneVanishedCollector(
    private val fallback: () -> NewFocusElement?
) : FlowCollector<NewFocusElement?> {
    override suspend fun emit(value: NewFocusElement?) {
        // A null fallback ends this emit without any focus request.
        val target = fallback() ?: return
        MyFocusManager.requestFocus(
            target,
            "UnifiedSearch.categoryZoneVanished"
        )
    }
}
