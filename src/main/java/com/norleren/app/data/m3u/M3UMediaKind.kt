package com.norleren.app.data.m3u

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.models.category.enumdir.ContentType

/**
 * What a playlist entry's URL points at: a live stream, an on-demand file, or nothing the URL alone
 * tells (e.g. an HLS `.m3u8`, which can be either).
 */
enum class M3UMediaKind {
    LIVE, VOD, UNKNOWN;

    /** The Xtream stream type stored for the entry, or null when the URL does not tell. */
    fun toStreamType(): String? = when (this) {
        LIVE -> "live"
        VOD -> "movie"
        UNKNOWN -> null
    }

    companion object {
        private val VOD_EXTENSIONS = setOf("mp4", "mkv", "avi", "mov", "m4v", "webm", "wmv", "flv", "mpg", "mpeg", "3gp")
        private val LIVE_EXTENSIONS = setOf("ts")

        fun detectFromUrl(url: String?): M3UMediaKind {
            if (url.isNullOrBlank()) return UNKNOWN
            val path = url.substringBefore('#').substringBefore('?').lowercase()
            val extension = path.substringAfterLast('/').substringAfterLast('.', "")
            return when {
                extension in VOD_EXTENSIONS -> VOD
                "/movie/" in path || "/series/" in path -> VOD
                extension in LIVE_EXTENSIONS || "/live/" in path -> LIVE
                else -> UNKNOWN
            }
        }

        fun urlOnlyIsOtt(url: String?): Boolean = detectFromUrl(url) == VOD

        /**
         * Decides from the URL first; when it does not tell, a playing item with a known duration
         * is on demand.
         */
        fun resolvePlaylistIsOtt(directSource: String?, playerDurationMs: Long, playerActive: Boolean): Boolean =
            when (detectFromUrl(directSource)) {
                VOD -> true
                LIVE -> false
                UNKNOWN -> playerActive && playerDurationMs > 0
            }
    }
}

/**
 * Entrada de playlist M3U cuya URL apunta a un archivo/stream OTT (p. ej. .mp4, .m3u8).
 */
private fun MyPlayableStream.isPlaylistOtt(): Boolean =
    contentType == ContentType.CHOICE_PLAYLIST && M3UMediaKind.urlOnlyIsOtt(direct_source)

/**
 * Other item types are judged only by contentType. Playlist streams also count when their
 * direct_source URL passes urlOnlyIsOtt.
 */
fun MyGenericDataItemGrid.isOttContent(): Boolean =
    contentType.isOTT() || (this as? MyPlayableStream)?.isPlaylistOtt() == true

/**
 * Any other playlist entry is not seekable.
 */
fun MyGenericDataItemGrid.isSeekableContent(): Boolean {
    val type = contentType
    return type.isOTT() ||
        type == ContentType.CHOICE_ARCHIVE ||
        (this as? MyPlayableStream)?.isPlaylistOtt() == true
}
