/*
 * Turns each page of channels from the delegate into a flat list of EPG items, one time-ordered
 * run per channel covering [minTimeStamp, maxTimeStamp]. For a page, programmes for all of its
 * channels come from one DAO call and are grouped by EPG channel id. Each channel's programmes are
 * then walked in start order, and any uncovered time is filled with gap slots. splitGapForArchive
 * decides which gap stretches fall inside the stream's archive retention window and become archive
 * slots. Keys, jumping support and invalidation come straight from the delegate, so its channel
 * pages define this source's pages.
 */
package com.norleren.app.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.models.programme.ProgrammeSlot
import com.norleren.app.models.programme.toEpgFlatItem
import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.stream.StreamEntity
import com.norleren.app.room.stream.StreamEntityWithIndex
import kotlin.time.Clock

/**
 * Wraps the channels paging source and fills programme data based on visible channels only.
 * No global programme list is materialized; each load fetches programmes for the current page.
 */
class EpgPagingSource(
    private val delegate: PagingSource<Int, StreamEntityWithIndex>,
    private val programmeDao: ProgrammeDao,
    private val mediaSourceId: Long,
    private val minTimeStamp: Long,
    private val maxTimeStamp: Long,
    private val nowSec: () -> Long = { Clock.System.now().epochSeconds },
) : PagingSource<Int, EpgFlatItem>() {

    init {
        // Invalidating the delegate also invalidates this wrapper, so Paging rebuilds both
        // together. The check after it covers a delegate that was already invalid before the
        // callback was registered.
        delegate.registerInvalidatedCallback { invalidate() }
        if (delegate.invalid) invalidate()
    }

    override val jumpingSupported: Boolean get() = delegate.jumpingSupported

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EpgFlatItem> {
        val pageResult = delegate.load(params)
        return when (pageResult) {
            is LoadResult.Page -> {
                val channels = pageResult.data
                // Null and empty ids are dropped and duplicates removed, so the query gets each id
                // once. Channels without an id still produce rows below, as a single full-window
                // gap.
                val epgChannelIds = channels
                    .mapNotNull { it.stream.epg_channel_id }
                    .filter { it.isNotEmpty() }
                    .distinct()

                val programmes = if (epgChannelIds.isEmpty()) {
                    emptyList()
                } else {
                    programmeDao.getProgrammesForChannels(mediaSourceId, epgChannelIds, minTimeStamp, maxTimeStamp)
                }
                val programmesByChannel = programmes.groupBy { it.epg_channel_id }
                val rows = channels.flatMap { item ->
                    val stream = item.stream
                    val streamWithIndex = item.indexRow
                    val epgChannelId = stream.epg_channel_id
                    // A null id or an id with no programmes gives an empty list. That channel is
                    // then emitted as gap slots across the whole window.
                    val programmesForStream = epgChannelId?.let { programmesByChannel[it] } ?: emptyList()

                    buildList {
                        val now = nowSec()
                        if (programmesForStream.isEmpty()) {
                            addGapSlots(this, stream, streamWithIndex, minTimeStamp, maxTimeStamp, now, "Generated gap for empty stream")
                            return@buildList
                        }

                        // The cursor marks where covered time ends. With a window of 1000–5000 and
                        // programmes at 1000–2000 and 3000–4000, the output is the programme, a
                        // gap 2000–3000, the programme, then a gap 4000–5000.
                        var cursor = minTimeStamp
                        for (programme in programmesForStream.sortedBy { it.start }) {
                            if (programme.start > cursor) {
                                addGapSlots(this, stream, streamWithIndex, cursor, programme.start, now, "Gap before program")
                            }
                            add(programme.toEpgFlatItem(stream, streamWithIndex))
                            // maxOf keeps the cursor from moving backwards when a programme lies
                            // inside an earlier one. Overlapping programmes are still added, but
                            // no gap is created between them.
                            cursor = maxOf(cursor, programme.stop)
                        }

                        if (cursor < maxTimeStamp) {
                            addGapSlots(this, stream, streamWithIndex, cursor, maxTimeStamp, now, "Gap after last program")
                        }
                    }
                }

                // A page can hold many more items than it has channels. The delegate's keys still
                // index channels, not items.
                LoadResult.Page(
                    data = rows,
                    prevKey = pageResult.prevKey,
                    nextKey = pageResult.nextKey,
                )
            }

            is LoadResult.Error -> LoadResult.Error(pageResult.throwable)
            is LoadResult.Invalid -> LoadResult.Invalid()
        }
    }

    /**
     * Emits a gap as one or more slots. A gap overlapping the stream's retention
     * window [nowSec - retentionSec, nowSec] is split hour-aligned into ArchiveSlots
     * and EmptySlots. Falls back to a single EmptySlot when the stream has no
     * retention or the overlap with the window is too short.
     */
    private fun addGapSlots(
        items: MutableList<EpgFlatItem>,
        stream: StreamEntity,
        channelIndex: Int,
        gapStart: Long,
        gapStop: Long,
        nowSec: Long,
        createdAt: String,
    ) {
        // tv_archive_duration is in days, so 3 gives 259200 seconds. When archive is off or the
        // duration is null, retention is 0 and the gap stays a single empty slot.
        val retentionSec = if (stream.tv_archive) (stream.tv_archive_duration ?: 0) * 86_400L else 0L
        splitGapForArchive(gapStart, gapStop, nowSec, retentionSec).forEach { segment ->
            val slot = if (segment.isArchive) {
                ProgrammeSlot.ArchiveSlot(createdAt, segment.start, segment.stop)
            } else {
                ProgrammeSlot.Empty(createdAt, segment.start, segment.stop)
            }
            // Each slot reuses the stream's base flat item and replaces only its slot.
            items.add(stream.toEpgFlatItem(channelIndex).copy(slot = slot))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, EpgFlatItem>): Int? {
        val anchor = state.anchorPosition ?: return null
        val item = state.closestItemToPosition(anchor) ?: return null
        // The channel index of the item nearest the anchor becomes the refresh key, clamped at
        // zero, so the reload starts at that channel.
        return item.channelIndex.coerceAtLeast(0)
    }

    companion object
}
