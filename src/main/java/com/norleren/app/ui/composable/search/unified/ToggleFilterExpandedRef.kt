package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument reference to toggleFilterExpanded. Invoke throws ClassCastException unless the
 * receiver is a UnifiedSearchViewModel.
 */
private class ToggleFilterExpandedRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, UnifiedSearchViewModel::class.java, "toggleFilterExpanded", "toggleFilterExpanded()V", 0
), () -> Unit {
    override fun invoke() {
        (this.receiver as UnifiedSearchViewModel).toggleFilterExpanded()
    }
}
