/*
 * Creates the paging source that Pager asks for, once at the start and again whenever the current
 * source is invalidated. Each call logs a trace event, picks the DAO query that matches the sort
 * order, and wraps it in an IndexedEntityPagingSource. That source starts at the configured index
 * and reads each row's indexRow through IndexRowSelector. All inputs are captured at construction,
 * so every source from one factory runs the same filtered query.
 */
package com.norleren.app.repository

import androidx.paging.PagingSource
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.IndexedEntityPagingSource
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.models.global.pager.utils.PagingParams
import com.norleren.app.room.category.CategoryEntityWithIndex

internal class PagingSourceFactory(
    private val categorySort: CategorySort,
    private val repository: CategoryRepository,
    private val mediaSourceId: Long,
    private val contentType: ContentType,
    private val textToSearch: String?,
    private val excludedIds: List<Long>,
    private val pagingParams: PagingParams,
    private val transitionId: Long,
    private val requestId: Long
) : () -> PagingSource<Int, CategoryEntityWithIndex> {
    override fun invoke(): PagingSource<Int, CategoryEntityWithIndex> {
        // Logged on every call, including each rebuild after invalidation, and tagged with the
        // same ids as the pager's filtered event.
        CategoryPipelineTrace.event("repository.pagingSource.create", PagingSourceTraceMessage(transitionId, requestId, contentType, categorySort))
        return IndexedEntityPagingSource(
            delegate = when (categorySort) {
                CategorySort.Default -> {
                    repository.myDao.pagingSourceByDefault(
                        mediaSourceId = mediaSourceId,
                        contentType = repository.setProperContentTypeId(contentType),
                        textToSearch = textToSearch,
                        recentlyPlayedCategoryId = -424242,
                        recentlyPlayedVideosCategoryId = -424243,
                        downloadsCategoryId = -424244,
                        excludedCategoryIds = excludedIds
                    )
                }
                CategorySort.NameAsc -> {
                    repository.myDao.pagingSourceByNameAsc(
                        mediaSourceId = mediaSourceId,
                        contentType = repository.setProperContentTypeId(contentType),
                        textToSearch = textToSearch,
                        recentlyPlayedCategoryId = -424242,
                        recentlyPlayedVideosCategoryId = -424243,
                        downloadsCategoryId = -424244,
                        excludedCategoryIds = excludedIds
                    )
                }
                CategorySort.NameDesc -> {
                    repository.myDao.pagingSourceByNameDesc(
                        mediaSourceId = mediaSourceId,
                        contentType = repository.setProperContentTypeId(contentType),
                        textToSearch = textToSearch,
                        recentlyPlayedCategoryId = -424242,
                        recentlyPlayedVideosCategoryId = -424243,
                        downloadsCategoryId = -424244,
                        excludedCategoryIds = excludedIds
                    )
                }
            },
            startIndex = pagingParams.finalStartIndex,
            anchorIndexOf = IndexRowSelector,
            diagnosticLabel = "category tx=$transitionId req=$requestId type=$contentType"
        )
    }
}
