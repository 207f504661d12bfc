package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.utils.NewFocusElement
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound zero-argument reference to firstNonEmptyRowZone. Its nullable result is passed back to the
 * caller exactly as returned.
 */
private class FirstNonEmptyRowZoneRef2(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, UnifiedSearchViewModel::class.java, "firstNonEmptyRowZone", "firstNonEmptyRowZone()Lcom/norleren/app/utils/NewFocusElement;", 0
), () -> NewFocusElement? {
    override fun invoke(): NewFocusElement? {
        return (this.receiver as UnifiedSearchViewModel).firstNonEmptyRowZone()
    }
}
