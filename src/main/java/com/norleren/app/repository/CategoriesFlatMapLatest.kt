/*
 * Builds, for one list of excluded category ids, a Pager over the category rows and forwards its
 * PagingData, converted to MyCategory, to the given collector. The class is a suspend function
 * that takes a collector and the id list. Every other input is fixed at construction, so calls
 * differ only in their exclusions. PagingSourceFactory supplies the sources, MappedCategoryFlow
 * converts their rows, and CategoryPipelineTrace records each call with the transition and request
 * ids.
 */
package com.norleren.app.repository

import androidx.paging.Pager
import androidx.paging.PagingData
import com.norleren.app.data.category.MyCategory
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.models.global.pager.utils.PagingParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits a fresh category pager for every new list of excluded category ids.
internal class CategoriesFlatMapLatest(
    private val pagingParams: PagingParams,
    private val transitionId: Long,
    private val requestId: Long,
    private val contentType: ContentType,
    private val categorySort: CategorySort,
    private val repository: CategoryRepository,
    private val mediaSourceId: Long,
    private val textToSearch: String?
) : suspend (FlowCollector<PagingData<MyCategory>>, List<Long>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<PagingData<MyCategory>>,
        excludedIds: List<Long>
    ) {
        // Logged before the pager is built. The message object formats its text only when it is
        // invoked, and it reports how many ids are excluded rather than the ids themselves.
        CategoryPipelineTrace.event("repository.pager.filtered", FilteredTraceMessage(transitionId, requestId, contentType, excludedIds))
        collector.emitAll(
            MappedCategoryFlow(
                Pager(
                    config = pagingParams.pagingConfig,
                    pagingSourceFactory = PagingSourceFactory(
                        categorySort = categorySort,
                        repository = repository,
                        mediaSourceId = mediaSourceId,
                        contentType = contentType,
                        textToSearch = textToSearch,
                        excludedIds = excludedIds,
                        pagingParams = pagingParams,
                        transitionId = transitionId,
                        requestId = requestId
                    )
                ).flow,
                contentType = contentType
            )
        )
    }
}
