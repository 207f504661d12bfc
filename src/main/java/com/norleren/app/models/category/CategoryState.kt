/*
 * Holds a category list's state: a replaceable LazyListState for scrolling, a focus helper over
 * MyCategory items, and a paged flow of categories.
 */
package com.norleren.app.models.category

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.PagingData

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.focus.FocusInterfaceImpl

import kotlinx.coroutines.flow.Flow

data class CategoryState(
    var columnState: LazyListState = LazyListState(),
    val focusInterfaceImpl: FocusInterfaceImpl<MyCategory>,
    val data: Flow<PagingData<MyCategory>>
)
