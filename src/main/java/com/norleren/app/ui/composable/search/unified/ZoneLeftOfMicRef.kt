package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.utils.NewFocusElement
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound zero-argument reference to zoneLeftOfMic. A null result from the view model is returned
 * unchanged to the caller.
 */
private class ZoneLeftOfMicRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, UnifiedSearchViewModel::class.java, "zoneLeftOfMic", "zoneLeftOfMic()Lcom/norleren/app/utils/NewFocusElement;", 0
), () -> NewFocusElement? {
    override fun invoke(): NewFocusElement? {
        return (this.receiver as UnifiedSearchViewModel).zoneLeftOfMic()
    }
}
