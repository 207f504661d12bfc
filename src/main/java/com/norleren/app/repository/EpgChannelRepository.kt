/*
 * Serves guide channels for one media source and category as paged MyStream data, and looks up a
 * channel's index in that category. Pages come from pagingGuideStreams and are converted by
 * ChannelPagingDataFlow on Dispatchers.Default.
 */
package com.norleren.app.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.room.stream.StreamDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class EpgChannelRepository(
    private val streamDao: StreamDao,
    private val excludeAdultItems: () -> Boolean
) {
    fun getChannelPagingDataFlow(config: PagingConfig, mediaSourceId: Long, categoryId: Long): Flow<PagingData<MyStream>> {
        return Pager(
            config
        ) {
            // The adult setting is read each time Pager needs a new PagingSource, so a changed
            // value only takes effect after the source is invalidated.
            streamDao.pagingGuideStreams(mediaSourceId, categoryId, excludeAdultItems())
        }
            .flow
            .let { pagingDataFlow -> ChannelPagingDataFlow(pagingDataFlow) }
            .flowOn(Dispatchers.Default)
    }

    suspend fun getChannelIndexInCategory(mediaSourceId: Long, categoryId: Long, streamId: Int): Int {
        return streamDao.getChannelIndexInCategory(mediaSourceId, categoryId, streamId)
    }
}
