package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.utils.NewFocusElement
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound zero-argument reference to zoneBelowFilterOptions. Invoke casts the receiver, so any other
 * receiver type throws ClassCastException.
 */
private class ZoneBelowFilterOptionsRef1(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, UnifiedSearchViewModel::class.java, "zoneBelowFilterOptions", "zoneBelowFilterOptions()Lcom/norleren/app/utils/NewFocusElement;", 0
), () -> NewFocusElement? {
    override fun invoke(): NewFocusElement? {
        return (this.receiver as UnifiedSearchViewModel).zoneBelowFilterOptions()
    }
}
