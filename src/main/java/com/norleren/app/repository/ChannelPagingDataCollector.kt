/*
 * Converts each PagingData of indexed stream rows into PagingData of MyStream, then forwards it to
 * the wrapped collector.
 */
package com.norleren.app.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.programme.toEpgFlatItem
import com.norleren.app.room.stream.StreamEntityWithIndex
import kotlinx.coroutines.flow.FlowCollector

// Wrapper Collector
class ChannelPagingDataCollector(
    private val downstream: FlowCollector<PagingData<MyStream>>
) : FlowCollector<PagingData<StreamEntityWithIndex>> {
    override suspend fun emit(value: PagingData<StreamEntityWithIndex>) {
        // Each row's indexRow goes into toEpgFlatItem together with its stream. Only the myStream
        // part of the result is kept.
        downstream.emit(
            value.map { streamEntityWithIndex ->
                return@map streamEntityWithIndex.stream.toEpgFlatItem(streamEntityWithIndex.indexRow).myStream
            }
        )
    }
}
