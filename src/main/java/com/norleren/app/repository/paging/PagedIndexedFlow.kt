/*
 * Produces a paged stream of transformed items that starts from an optional index. It derives the
 * paging config and the resolved start index once, then hands them to a Pager. The Pager wraps
 * each source from sourceFactory in an IndexedEntityPagingSource that positions by anchorIndexOf.
 */
package com.norleren.app.repository.paging

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map

import com.norleren.app.models.global.generic.IndexedEntityPagingSource
import com.norleren.app.models.global.pager.utils.computePagingParams

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** Builds a `Flow<PagingData<R>>` over [E] items from [sourceFactory], anchored at [startIndex] via [anchorIndexOf].
 *  Each loaded item is mapped through [transform], and the flow runs on [Dispatchers.Default]. */
fun <E : Any, R : Any> pagedIndexedFlow(
    startIndex: Int?,
    pageSize: Int,
    anchorIndexOf: (E) -> Int,
    sourceFactory: () -> PagingSource<Int, E>,
    transform: (E) -> R,
    prefetchMultiplier: Int = 2,
    initialLoadMultiplier: Int = 1,
    preferLiveAnchorOnRefresh: Boolean = false
): Flow<PagingData<R>> {
    // A null startIndex is resolved here, and every source generation receives finalStartIndex
    // rather than the raw value.
    val params = computePagingParams(
        startIndex = startIndex,
        pageSize = pageSize,
        prefetchMultiplier = prefetchMultiplier,
        initialLoadMultiplier = initialLoadMultiplier
    )
    // Pager calls this lambda again after each invalidation, so sourceFactory must return a new
    // PagingSource each time. Because flowOn sits downstream of the map, transform also runs on
    // Dispatchers.Default.
    return Pager(params.pagingConfig) { IndexedEntityPagingSource(sourceFactory(), params.finalStartIndex, anchorIndexOf, preferLiveAnchorOnRefresh = preferLiveAnchorOnRefresh) }
        .flow.map { it.map(transform) }.flowOn(Dispatchers.Default)
}
