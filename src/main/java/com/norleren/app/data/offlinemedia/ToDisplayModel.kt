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
 * Offline entries have no grid number, so num is always 0.
 */
fun OfflineMediaEntity.toMyVod(indexRow: Int): MyVod = MyVod(
    index = indexRow,
    id = id,
    mediaSourceId = mediaSourceId,
    num = 0,
    title = title,
    cover = cover_url.orEmpty(),
    signatureBlurHash = -424244L,
    vignetteHeight = 0,
    isFullBackground = false,
    type = ContentType.CHOICE_VOD,
    isShortFormat = false,
    container_extension = container_extension,
    stream_id = stream_id,
    isFromHome = true
)

/**
 * The cover is normalized once and shared: coverUrl gets an empty string when it is null, while
 * info.backdrop_path keeps the null.
 */
fun OfflineMediaEntity.toMyEpisode(): MyEpisode = {
    val cover = normalizeEpisodeStillUrl(cover_url)
    MyEpisode(
        id = id,
        mediaSourceId = mediaSourceId,
        episodeNum = (episode_num ?: 0).toLong(),
        title = title,
        serieId = (serie_stream_id ?: 0).toLong(),
        coverUrl = cover.orEmpty(),
        streamId = stream_id,
        container_extension = container_extension,
        type = ContentType.CHOICE_SERIE,
        info = InfoEpisode(
            backdrop_path = cover,
            name = title,
        ),
        episode_num = episode_num,
        season = season,
    )
}()

/**
 * The programme start is the session start, so playback reports the whole programme from its first
 * second.
 */
fun OfflineMediaEntity.toArchivePlayableStream(): ArchivePlayableStream {
    val start = programme_start_sec ?: 0L
    // A missing stop falls back to start, giving a zero-length session instead of one that ends
    // before it begins; with no times at all both are 0.
    val stop = programme_stop_sec ?: start
    return ArchivePlayableStream(
        stream = MyStream(
            mediaSourceId = mediaSourceId,
            title = title,
            cover = cover_url.orEmpty(),
            signatureBlurHash = -424244L,
            type = ContentType.CHOICE_CHANNEL,
            stream_id = stream_id,
            isFromHome = true,
        ),
        sessionStartSec = start,
        sessionStopSec = stop,
        programmeTitle = title,
        programmeStartSec = start,
    )
}
