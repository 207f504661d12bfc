/*
 * Wraps an upstream flow of indexed-category paging data and re-emits each PagingData with its
 * items converted to MyCategory.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import com.norleren.app.data.category.MyCategory
import com.norleren.app.room.category.CategoryEntityWithIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [PagingData] of [CategoryEntityWithIndex] emitted by [upstream]
 * to [PagingData] of [MyCategory]
 */
class MappedCategoryPagingFlow(
    private val upstream: Flow<PagingData<CategoryEntityWithIndex>>,
) : Flow<PagingData<MyCategory>> {
    /**
     * Nothing runs until a caller collects, and each collect starts a new collection of upstream
     * through a new PagingDataMapCollector.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<MyCategory>>) {
        upstream.collect(
            PagingDataMapCollector(
                downstream = collector
            )
        )
    }
}
