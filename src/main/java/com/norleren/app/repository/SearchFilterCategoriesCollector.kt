/*
 * On each emission of selected category IDs, loads every category for the media source and content
 * type. It drops three fixed IDs and the already selected ones, then reindexes what is left.
 */
package com.norleren.app.repository

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.category.toMyCategory
import kotlinx.coroutines.flow.FlowCollector

// Wrapper Collector
class SearchFilterCategoriesCollector(
    private val downstream: FlowCollector<List<MyCategory>>,
    private val repository: CategoryRepository,
    private val mediaSourceId: Long,
    private val contentType: ContentType
) : FlowCollector<List<Long>> {
    override suspend fun emit(value: List<Long>) {
        val selectedCategoryIds = value
        // The query runs again for every upstream emission. Results are not cached between lists.
        val categories = repository.myDao.selectCategories(
            mediaSourceId,
            repository.setProperContentTypeId(contentType)
        )

        // Drop the special categories and the IDs obtained from the flow
        val filteredCategories = categories.filter { category ->
            category.categoryId != -424242L
                && category.categoryId != -424243L
                && category.categoryId != -424244L
                && !selectedCategoryIds.contains(category.categoryId)
        }

        // Indexes are counted over the filtered list, so they stay contiguous. For example,
        // removing the middle of three categories leaves indexes 0 and 1.
        downstream.emit(filteredCategories.mapIndexed { index, category ->
            category.toMyCategory(index, contentType)
        })
    }
}
