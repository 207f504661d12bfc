/*
 * Collector that converts each PagingData it receives into MyCategory items and forwards it
 * downstream.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.norleren.app.data.category.MyCategory
import com.norleren.app.room.category.CategoryEntityWithIndex
import kotlinx.coroutines.flow.FlowCollector

class PagingDataMapCollector<T>(
    private val downstream: FlowCollector<PagingData<MyCategory>>
) : FlowCollector<T> {
    /**
     * Each emission is cast to indexed-category paging data and mapped with a new
     * CategoryIndexToMyCategory.
     */
    override suspend fun emit(value: T) = downstream.emit(
        (value as PagingData<CategoryEntityWithIndex>).map(CategoryIndexToMyCategory()),
    )
}
