/*
 * Adapts a flow of indexed stream pages into a flow of MyStream pages by wrapping each downstream
 * collector.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.room.stream.StreamEntityWithIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Wrapper Flow
class ChannelPagingDataFlow(
    private val flow: Flow<PagingData<StreamEntityWithIndex>>
) : Flow<PagingData<MyStream>> {
    override suspend fun collect(collector: FlowCollector<PagingData<MyStream>>) {
        // Every collect starts a fresh upstream collection through a new wrapper.
        flow.collect(ChannelPagingDataCollector(collector))
    }
}
