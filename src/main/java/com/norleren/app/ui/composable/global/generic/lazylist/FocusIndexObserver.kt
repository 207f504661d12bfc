/*
 * Copies each focused index emitted by the focus source into a shared Compose int state.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.runtime.MutableIntState
import com.norleren.app.models.global.focus.FocusInterfaceImpl

class FocusIndexObserver  constructor(
    private val focusInterfaceImpl: FocusInterfaceImpl<*>,
    private val returnIndex: MutableIntState
) {


    suspend fun run() {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        focusInterfaceImpl.focusedIndex.collect(ReturnIndexCollector(returnIndex))
    }


}
