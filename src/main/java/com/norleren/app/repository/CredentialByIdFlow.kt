/*
 * Narrows a stream of credential lists to the single credential whose mediaSourceId matches,
 * emitting null whenever none matches.
 */
package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CredentialByIdFlow(
    private val source: Flow<List<CredentialType>>,
    private val mediaSourceId: Long,
) : Flow<CredentialType?> {
    override suspend fun collect(collector: FlowCollector<CredentialType?>) {
        // Each source emission produces one emission here, so an unchanged match is emitted again.
        source.collect { list ->
            collector.emit(list.find { it.mediaSourceId == mediaSourceId })
        }
    }
}
