package com.norleren.app.repository

/**
 * Pairs the excluded live and VOD category ids
 */
internal class SearchCategoriesExcludedPair : suspend (List<Long>, List<Long>) -> Pair<List<Long>, List<Long>> {
    /**
     * First is live and second is VOD; readers destructure in that order.
     */
    override suspend fun invoke(live: List<Long>, vod: List<Long>): Pair<List<Long>, List<Long>> = (live to vod)
}
