/*
 * Every load goes to the delegate with a resolved key and the same load type; when a label is set,
 * start, end and throw events are traced with elapsed time.
 */
package com.norleren.app.models.global.generic

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norleren.app.diagnostics.CategoryPipelineTrace
import kotlin.time.TimeSource

/**
 * Wraps a paging source so that loads without a key start at [startIndex], and derives
 * refresh keys either from the live anchor position or from the index of the item
 * closest to it.
 */
class IndexedEntityPagingSource<T : Any>(
    private val delegate: PagingSource<Int, T>,
    private val startIndex: Int? = null,
    private val anchorIndexOf: (T) -> Int,
    private val diagnosticLabel: String? = null,
    private val preferLiveAnchorOnRefresh: Boolean = false,
) : PagingSource<Int, T>() {

    override val jumpingSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // A null key falls back to startIndex, then 0; the params are rebuilt because their key is
        // fixed at construction.
        val key = params.key ?: startIndex ?: 0
        val effectiveParams = when (params) {
            is LoadParams.Refresh -> LoadParams.Refresh(key, params.loadSize, params.placeholdersEnabled)
            is LoadParams.Append -> LoadParams.Append(key, params.loadSize, params.placeholdersEnabled)
            is LoadParams.Prepend -> LoadParams.Prepend(key, params.loadSize, params.placeholdersEnabled)
        }

        val startedAt = TimeSource.Monotonic.markNow()
        diagnosticLabel?.let {
            CategoryPipelineTrace.event("paging.load.start") {
                "$it load=${params::class.simpleName} key=$key size=${params.loadSize}"
            }
        }

        // Failures are traced and rethrown unchanged, so the pager's error handling sees exactly
        // what the delegate threw.
        return try {
            val result = delegate.load(effectiveParams)
            diagnosticLabel?.let {
                CategoryPipelineTrace.event("paging.load.end") {
                    val resultSummary = when (result) {
                        is LoadResult.Page -> "pageSize=${result.data.size} before=${result.itemsBefore} after=${result.itemsAfter}"
                        is LoadResult.Error -> "error=${result.throwable::class.simpleName}:${result.throwable.message}"
                        is LoadResult.Invalid -> "invalid"
                    }
                    "$it load=${params::class.simpleName} key=$key result=$resultSummary elapsedMs=${startedAt.elapsedNow().inWholeMilliseconds}"
                }
            }
            result
        } catch (throwable: Throwable) {
            diagnosticLabel?.let {
                CategoryPipelineTrace.event("paging.load.throw") {
                    "$it load=${params::class.simpleName} key=$key error=${throwable::class.simpleName}:${throwable.message} elapsedMs=${startedAt.elapsedNow().inWholeMilliseconds}"
                }
            }
            throw throwable
        }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        if (preferLiveAnchorOnRefresh) {
            // Live mode centres on the list position: anchor 37 with pageSize 20 gives key 27, and
            // anchor 5 gives 0; with no anchor it yields startIndex.
            val anchorPosition = state.anchorPosition ?: return startIndex
            return (anchorPosition - (state.config.pageSize / 2)).coerceAtLeast(0)
        }
        // When live mode is off, a fixed start index outranks anchor data, so every refresh
        // reloads from it.
        if (startIndex != null) return startIndex
        val anchorPosition = state.anchorPosition ?: return null
        // With no loaded item near the anchor, the raw position is used without centring.
        val anchorItem = state.closestItemToPosition(anchorPosition) ?: return anchorPosition
        val anchorIndex = anchorIndexOf(anchorItem)
        // Centres on the item's own index rather than its list position: index 50 with pageSize 20
        // gives key 40.
        return (anchorIndex - (state.config.pageSize / 2)).coerceAtLeast(0)
    }
}
