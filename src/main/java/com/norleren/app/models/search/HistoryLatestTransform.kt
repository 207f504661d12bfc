package com.norleren.app.models.search

import com.norleren.app.data.credential.CredentialType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * `transformLatest` body keyed by credential: re-collects
 * [SearchHistoryRepository.historyFlow] for the selected credential's media source.
 */
internal class HistoryLatestTransform(
    private val model: UnifiedSearchViewModel,
) {
    /**
     * Called once per credential emission. A newer credential cancels this call under
     * `transformLatest`, so only the latest source's history is emitted.
     */
    suspend fun transform(
        flowCollector: FlowCollector<List<String>>,
        selectedCredential: CredentialType,
    ) {
        flowCollector.emitAll(model.searchHistoryRepository.historyFlow(selectedCredential.mediaSourceId))
    }
}
