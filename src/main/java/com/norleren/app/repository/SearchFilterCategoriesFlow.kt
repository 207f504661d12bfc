/*
 * Wraps a flow of selected category ID lists so collectors receive filterable MyCategory lists
 * instead. The repository, media source and content type are fixed at construction and passed to a
 * new collector on each collect.
 */
package com.norleren.app.repository

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wrapper Flow
class SearchFilterCategoriesFlow(
    private val flow: Flow<List<Long>>,
    private val repository: CategoryRepository,
    private val mediaSourceId: Long,
    private val contentType: ContentType
) : Flow<List<MyCategory>> {
    override suspend fun collect(collector: FlowCollector<List<MyCategory>>) {
        flow.collect(SearchFilterCategoriesCollector(collector, repository, mediaSourceId, contentType))
    }
}
