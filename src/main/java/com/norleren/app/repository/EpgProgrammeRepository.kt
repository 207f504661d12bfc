package com.norleren.app.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.data.programme.archiveRetentionSec
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.repository.paging.pagedIndexedFlow
import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.programme.toMyProgramme
import com.norleren.app.room.programme.toStreamWithProgramme
import com.norleren.app.room.stream.StreamDao
import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Repository for EPG programme queries.
 *
 * Provides a paged EPG grid ([getEpgPagingDataFlow]), a programme search
 * ([searchProgrammes]), archive timeline assembly ([getArchiveTimeline]), and
 * simple programme lookups ([getEpgListForStream]).
 *
 * [excludeAdultItems] is read each time a new paging source is created.
 */
class EpgProgrammeRepository(
    private val programmeDao: ProgrammeDao,
    private val streamDao: StreamDao,
    private val excludeAdultItems: () -> Boolean,
) {
    /**
     * Get paged EPG grid; EpgPagingSource maps the paged guide streams to their programmes
     * within the window. The window starts now and spans 4 hours unless given.
     */
    fun getEpgPagingDataFlow(
        config: PagingConfig,
        mediaSourceId: Long,
        categoryId: Long,
        minTimeStamp: Long?,
        maxTimeStamp: Long?,
    ): Flow<PagingData<EpgFlatItem>> {
        val minTimeStamp = minTimeStamp ?: Clock.System.now().epochSeconds
        // For example, a start of 1000 with no end gives 1000 + 14400 = 15400.
        val maxTimeStamp = maxTimeStamp ?: (minTimeStamp + 4.hours.inWholeSeconds)
        // Both window bounds are fixed when this flow is built, so every paging source it creates
        // (on each refresh) reuses the same window; only excludeAdultItems is re-read per source.
        return Pager(
            config = config,
            initialKey = null,
            pagingSourceFactory = {
                EpgPagingSource(
                    delegate = streamDao.pagingGuideStreams(
                        mediaSourceId = mediaSourceId,
                        categoryId = categoryId,
                        excludeAdult = excludeAdultItems(),
                    ),
                    programmeDao = programmeDao,
                    mediaSourceId = mediaSourceId,
                    minTimeStamp = minTimeStamp,
                    maxTimeStamp = maxTimeStamp,
                )
            },
        ).flow.flowOn(Dispatchers.Default)
    }

    /**
     * Retention depth across the channels of the given category; -424242 is the
     * recently-played category.
     */
    suspend fun getMaxArchiveRetentionDays(mediaSourceId: Long, categoryId: Long): Int =
        when (categoryId) {
            -424242L ->
                streamDao.getMaxArchiveRetentionDaysRecentlyPlayed(mediaSourceId)
            else ->
                streamDao.getMaxArchiveRetentionDays(mediaSourceId, categoryId)
        } ?: 0

    /**
     * Programme search from the archive floor up to 48 hours ahead. Resolves retention once per
     * call to extend the floor so archive (recorded) airings participate, applied via [pagedIndexedFlow].
     */
    fun searchProgrammes(
        mediaSourceId: Long,
        textToSearch: String,
        pageSize: Int,
        excludeAdult: Boolean,
    ): Flow<PagingData<MyGenericDataItemGrid>> = flow {
        // This runs on each collection, so now and retention are resolved once per collector and
        // stay fixed for every page that collector loads.
        val nowSec = Clock.System.now().epochSeconds
        val retentionDays = streamDao.getMaxArchiveRetentionDaysAccountWide(mediaSourceId) ?: 0
        // For example, 7 retention days gives a floor of now - 604800; with no retention the floor
        // is now, so only upcoming airings within 48 hours match.
        val archiveFloor = nowSec - retentionDays * 86400L
        val maxTimeStamp = nowSec + 48.hours.inWholeSeconds
        emitAll(
            pagedIndexedFlow(
                startIndex = null,
                pageSize = pageSize,
                anchorIndexOf = { it.indexRow },
                sourceFactory = {
                    programmeDao.pagingSourceSearchProgrammes(
                        mediaSourceId = mediaSourceId,
                        textToSearch = textToSearch,
                        floorTimestamp = archiveFloor,
                        horizonTimestamp = maxTimeStamp,
                        excludeAdult = excludeAdult,
                    )
                },
                transform = { it.toStreamWithProgramme() as MyGenericDataItemGrid },
            ),
        )
    }

    /**
     * Get archive timeline: the recorded programmes if there are any, otherwise archive slots
     * covering the retention window.
     */
    suspend fun getArchiveTimeline(
        channel: MyPlayableStream,
        nowSec: Long,
    ): List<ProgrammeSlot> {
        val retentionSec = channel.archiveRetentionSec()
        // Zero or negative retention returns an empty list without querying programmes.
        if (retentionSec <= 0L) return emptyList()

        val floor = nowSec - retentionSec
        val epgChannelId = channel.epg_channel_id
        // Keeps only programmes with positive length that have already ended and end after the
        // floor, so an airing still running at nowSec is excluded while one that began before the
        // floor but ends after it stays.
        val recorded =
            if (epgChannelId.isNullOrBlank()) emptyList()
            else programmeDao.getProgrammesForStream(
                mediaSourceId = channel.mediaSourceId,
                epgChannelId = epgChannelId,
                minTimestamp = floor,
                maxTimestamp = nowSec,
            )
                .map { it.toMyProgramme() }
                .filter { it.start + 1L <= it.stop && it.stop <= nowSec && it.stop > floor }
                .sortedBy { it.start }
        // Recorded programmes take precedence; generated slots are used only when none pass the
        // filter, including when the channel has no EPG id.
        if (recorded.isNotEmpty()) return recorded.map { ProgrammeSlot.Filled(it, "archive rail") }
        return splitGapForArchive(
            gapStart = floor,
            gapStop = nowSec,
            nowSec = nowSec,
            retentionSec = retentionSec,
        ).filter { it.isArchive }
            .map { ProgrammeSlot.ArchiveSlot(createdAt = "archive rail", start = it.start, stop = it.stop) }
    }

    /**
     * Loads all programmes from [nowSec] up to [hoursAhead] hours ahead.
     */
    suspend fun getEpgListForStream(
        mediaSourceId: Long,
        epgChannelId: String,
        nowSec: Long,
        hoursAhead: Int = 12,
    ): List<MyProgramme> {
        // A blank id returns an empty list without querying.
        if (epgChannelId.isBlank()) return emptyList()

        // Multiplying by a Long keeps the product in Long; 12 hours gives nowSec + 43200.
        val epgWindowEnd = nowSec + (hoursAhead * 3600L)
        return programmeDao.getProgrammesForStream(
            mediaSourceId = mediaSourceId,
            epgChannelId = epgChannelId,
            minTimestamp = nowSec,
            maxTimestamp = epgWindowEnd,
        ).map { it.toMyProgramme() }
    }
}
