/*
 * Centres the initial paging key on a requested index and builds a placeholder-enabled
 * PagingConfig from the page size.
 */
package com.norleren.app.models.global.pager.utils

import androidx.paging.PagingConfig
import androidx.paging.PagingSource

data class PagingParams(
    val finalStartIndex: Int,
    val pagingConfig: PagingConfig
)

fun computePagingParams(
    startIndex: Int?,
    pageSize: Int,
    prefetchMultiplier: Int = 2,
    initialLoadMultiplier: Int = 1
): PagingParams {
    /**
     * Backs up half a page, so startIndex 50 with pageSize 20 gives 40. A null start, or one below
     * half a page, gives 0.
     */
    val finalStartIndex = startIndex?.let { (it - pageSize / 2).coerceAtLeast(0) } ?: 0
    /**
     * Jumping is enabled only when a start index was given and the key is at least pageSize-1.
     * Otherwise COUNT_UNDEFINED disables it.
     */
    val jumpThreshold = if (startIndex != null && finalStartIndex >= pageSize - 1) {
        pageSize
    } else {
        PagingSource.LoadResult.Page.COUNT_UNDEFINED
    }
    val initialLoadSize = if (finalStartIndex == 0) pageSize * initialLoadMultiplier else pageSize
    val pagingConfig = PagingConfig(
        pageSize = pageSize,
        prefetchDistance = pageSize * prefetchMultiplier,
        enablePlaceholders = true,
        initialLoadSize = initialLoadSize,
        jumpThreshold = jumpThreshold
    )
    return PagingParams(finalStartIndex, pagingConfig)
}
