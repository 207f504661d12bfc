/*
 * Builds a new paging source that searches one media source's categories across all content types,
 * leaving out the excluded live and VOD ids. The DAO query gives the raw source, and
 * IndexedEntityPagingSource wraps it with a start index and CategoryIndexRowSelector to read each
 * row's position.
 */
package com.norleren.app.repository

import androidx.paging.PagingSource
import com.norleren.app.models.global.generic.IndexedEntityPagingSource
import com.norleren.app.models.global.pager.utils.PagingParams
import com.norleren.app.room.category.CategoryEntityWithIndex

/**
 * Generates paging source starting at [PagingParams.finalStartIndex]
 */
internal class SearchCategoriesPagingSourceFactory(
    private val repository: CategoryRepository,
    private val mediaSourceId: Long,
    private val textToSearch: String,
    private val excludedLive: List<Long>,
    private val excludedVod: List<Long>,
    private val pagingParams: PagingParams,
) : () -> PagingSource<Int, CategoryEntityWithIndex> {
    /**
     * Pager calls this again after each invalidation, because an invalidated PagingSource cannot
     * be reused.
     */
    override fun invoke(): PagingSource<Int, CategoryEntityWithIndex> {
        // Paging starts at pagingParams.finalStartIndex instead of zero.
        return IndexedEntityPagingSource(
            repository.myDao.pagingSourceSearchAllContentTypes(
                mediaSourceId,
                textToSearch,
                -424242L,
                -424243L,
                -424244L,
                excludedLive,
                excludedVod
            ),
            pagingParams.finalStartIndex,
            CategoryIndexRowSelector
        )
    }
}
