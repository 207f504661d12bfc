/*
 * Takes a pair of excluded live and VOD category id lists, builds a Pager over the category search
 * and streams its mapped MyCategory pages into the given collector. The media source, search text
 * and paging settings are fixed in the constructor; only the exclusions arrive with each call.
 */
package com.norleren.app.repository

import androidx.paging.Pager
import androidx.paging.PagingData
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.pager.utils.PagingParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SearchCategoriesLatestTransform(
    private val pagingParams: PagingParams,
    private val repository: CategoryRepository,
    private val mediaSourceId: Long,
    private val textToSearch: String,
) : suspend (FlowCollector<PagingData<MyCategory>>, Pair<List<Long>, List<Long>>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<PagingData<MyCategory>>,
        pair: Pair<List<Long>, List<Long>>
    ) {
        // The first element holds the excluded live ids and the second the excluded VOD ids;
        // swapping them would exclude the wrong categories.
        val (excludedLive, excludedVod) = pair
        val pagingSourceFactory = SearchCategoriesPagingSourceFactory(
            repository = repository,
            mediaSourceId = mediaSourceId,
            textToSearch = textToSearch,
            excludedLive = excludedLive,
            excludedVod = excludedVod,
            pagingParams = pagingParams
        )

        // Pager gets the factory, not one source, so each refresh builds a new source with the
        // same exclusions; emitAll suspends while this pager flow is being collected.
        collector.emitAll(
            MappedCategoryPagingFlow(
                Pager(
                    config = pagingParams.pagingConfig,
                    pagingSourceFactory = pagingSourceFactory
                ).flow
            )
        )
    }
}
