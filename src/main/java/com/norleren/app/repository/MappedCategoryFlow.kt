/*
 * Cold flow that turns a pager's PagingData of joined category rows into PagingData of MyCategory.
 * Each collect starts a fresh upstream collection and wraps the caller's collector in a
 * MappingCollector.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.category.CategoryEntityWithIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedCategoryFlow(
    private val upstream: Flow<PagingData<CategoryEntityWithIndex>>,
    private val contentType: ContentType
) : Flow<PagingData<MyCategory>> {
    override suspend fun collect(collector: FlowCollector<PagingData<MyCategory>>) {
        upstream.collect(MappingCollector(collector, contentType))
    }
}
