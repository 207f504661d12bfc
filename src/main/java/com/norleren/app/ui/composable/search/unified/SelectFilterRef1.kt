package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchFilter
import com.norleren.app.models.search.UnifiedSearchViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound one-argument reference to selectFilter. Invoke casts the receiver, so a receiver that is
 * not UnifiedSearchViewModel fails there.
 */
private class SelectFilterRef1(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, UnifiedSearchViewModel::class.java, "selectFilter", "selectFilter(Lcom/norleren/app/models/search/UnifiedSearchFilter;)V", 0
), (UnifiedSearchFilter) -> Unit {
    override fun invoke(p1: UnifiedSearchFilter) {
        (this.receiver as UnifiedSearchViewModel).selectFilter(p1)
    }
}
