/*
 * Converts stored offline media rows into the grid models used for playback: a movie item, a
 * series episode, or a catch-up archive stream. Each mapper copies the row's id, source, title,
 * stream id and cover, and fills fields the row lacks with fixed values such as num 0 or category
 * -424244L. The mappers are independent extension functions with no shared state.
 */
package com.norleren.app.data.offlinemedia

import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.serie.normalizeEpisodeStillUrl
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.room.offlinemedia.OfflineMediaEntity

/**
 * The caller supplies indexRow because the stored row has no grid position, and a null cover
 * becomes an empty string.
 */
fun OfflineMediaEntity.toMyVod(indexRow: Int): MyVod = MyVod(
    indexRow = indexRow,
    id = id,
    mediaSourceId = mediaSourceId,
    num = 0,
    name = title,
    cover = cover_url.orEmpty(),
    categoryId = -424244L,
    contentType = ContentType.CHOICE_VOD,
    extension = container_extension,
    streamId = stream_id,
)

/**
 * The cover is normalized once and shared: cover gets an empty string when it is null, while
 * info.movie_image keeps the null.
 */
fun OfflineMediaEntity.toMyEpisode(): MyEpisode = {
    val cover = normalizeEpisodeStillUrl(cover_url)
    MyEpisode(
        id = id,
        mediaSourceId = mediaSourceId,
        name = title,
        parentId = (serie_stream_id ?: 0).toLong(),
        cover = cover.orEmpty(),
        streamId = stream_id,
        extension = container_extension,
        contentType = ContentType.CHOICE_SERIE,
        info = InfoEpisode(
            movie_image = cover,
            name = title,
        ),
        episodeNum = episode_num,
        season = season,
        title = title,
    )
}()

fun OfflineMediaEntity.toArchivePlayableStream(): ArchivePlayableStream {
    // A missing programme start becomes 0 and a missing stop falls back to the start, so start
    // 1000 with stop null gives a zero-length window 1000..1000.
    val start = programme_start_sec ?: 0L
    val stop = programme_stop_sec ?: start
    // The row's title serves as both the channel name and the programme title, and
    // programmeStartSec repeats the start.
    return ArchivePlayableStream(
        sourceChannel = MyStream(
            mediaSourceId = mediaSourceId,
            name = title,
            cover = cover_url.orEmpty(),
            categoryId = -424244L,
            contentType = ContentType.CHOICE_CHANNEL,
            streamId = stream_id,
        ),
        startSec = start,
        stopSec = stop,
        programmeTitle = title,
        programmeStartSec = start,
    )
}
