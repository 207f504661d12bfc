/*
 * Re-applies list focus after a zoom: the first call after the zoom composition does nothing, and
 * later calls, while this element holds focus, ask the focus implementation to move to its own
 * current index and grid item.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.runtime.MutableState
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import kotlinx.coroutines.CoroutineScope

internal fun firstZoomFocusSync(
    firstZoomComposition: MutableState<Boolean>,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
    scope: CoroutineScope,
) {
    // The first run after the zoom composition only clears the flag.
    if (firstZoomComposition.value) {
        firstZoomComposition.value = false
        return
    }

    if (focusUiState.isFocusedElement()) {
        // The stored index and item are passed back in, so focus is issued again at its present
        // place, not moved elsewhere.
        focusInterfaceImpl.moveWithinList(
            focusInterfaceImpl.focusedIndex.value,
            focusInterfaceImpl.focusedItemOnGrid.value,
            scope,
            true,
        )
    }
}
