/*
 * Represents the grid screen as either loading or loaded with a paged item flow, a focus handler,
 * layout, scroll state and column count.
 */
package com.norleren.app.presentation.grid

import androidx.paging.PagingData

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout

import kotlinx.coroutines.flow.Flow

sealed class GridScreenState {
    data object Loading : GridScreenState()
    /**
     * The private sort and layout fields can't be read from outside, but they still count in
     * equals, hashCode and toString; scrollableState is typed Any.
     */
    data class Loaded(
        val data: Flow<PagingData<MyGenericDataItemGrid>>,
        val focusInterfaceImpl: FocusInterfaceImpl<MyGenericDataItemGrid>,
        private val listContentSort: List<ContentSort>,
        val contentLayout: ContentLayout,
        val scrollableState: Any,
        val columns: Int,
        private val contentSort: ContentSort,
        private val listContentLayout: List<ContentLayout>,
    ) : GridScreenState()
}
