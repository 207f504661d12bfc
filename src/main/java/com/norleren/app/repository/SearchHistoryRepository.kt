/*
 * Keeps recent search terms for each media source in a single persisted SearchHistory map read
 * through a DataStore-backed delegate. Readers get one source's list as a flow. Both writers first
 * await the delegate's initial load, then build a whole new SearchHistory from the current
 * snapshot and pass it to update.
 */
package com.norleren.app.repository

import com.norleren.app.data.search.SearchHistory
import com.norleren.app.data.search.recordSearchTerm
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class SearchHistoryRepository {
    private val delegate =
        DataStorePropertyDelegateForFlow(
            SearchHistory.serializer(),
            CacheKey.SEARCH_HISTORY_UNIFIED,
            SearchHistory(),
        )

    /**
     * A source with no entry yields an empty list, and distinctUntilChanged drops emissions caused
     * by other sources' changes.
     */
    fun historyFlow(mediaSourceId: Long): Flow<List<String>> =
        delegate.flow
            .map { it.byAccount[mediaSourceId] ?: emptyList() }
            .distinctUntilChanged()

    suspend fun record(
        mediaSourceId: Long,
        term: String,
    ) {
        delegate.awaitInitialLoad()
        val current = delegate.flow.value
        val before = current.byAccount[mediaSourceId] ?: emptyList()
        val updated = recordSearchTerm(before, term)
        // An unchanged list from recordSearchTerm means nothing is written.
        if (updated == before) return
        // Adding the pair to the map replaces only this source's entry and keeps every other
        // source's list.
        delegate.update(SearchHistory(current.byAccount + (mediaSourceId to updated)))
    }

    suspend fun clearAll() {
        delegate.awaitInitialLoad()
        delegate.update(SearchHistory())
    }
}
