/*
 * Sits between the pager flow and the real collector. Each incoming PagingData is mapped with
 * CategoryEntityToMyCategory using the content type given at construction, then passed downstream
 * in the same order.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.category.CategoryEntityWithIndex
import kotlinx.coroutines.flow.FlowCollector

internal class MappingCollector(
    private val downstream: FlowCollector<PagingData<MyCategory>>,
    private val contentType: ContentType
) : FlowCollector<PagingData<CategoryEntityWithIndex>> {
    override suspend fun emit(value: PagingData<CategoryEntityWithIndex>) {
        downstream.emit(
            value.map(CategoryEntityToMyCategory(contentType))
        )
    }
}
