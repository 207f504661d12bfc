package com.norleren.app.models.player

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.ktor.XtreamMediaUrl
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.offlinemedia.OfflineMediaLocalSource
import com.norleren.app.models.player.cast.CastMedia
import com.norleren.app.models.player.error.ErrorSanitizer

/**
 * Resolves the playable URI for any [MyGenericDataItemGrid].
 *
 * **Playback strategy, in order:**
 *
 * 1. **Local offline file** — via [OfflineMediaLocalSource.localPathFor]. If a
 *    local path is known for the item, it is returned immediately.
 *
 * 2. **DirectSource (M3U)** — the stream already carries a `direct_source`
 *    link (M3U content type); return it as-is.
 *
 * 3. **Network Xtream URL** — built via [XtreamMediaUrl] from the stream's
 *    source credentials.
 *
 * Returns `null` when no playable URI can be produced (e.g. the source is
 * missing, or the item is not playable).
 */
class PlayerUriBuilder(
    private val getXtreamSourceById: suspend (Long) -> CredentialType.Xtream?,
    private val offlineMediaLocalSource: OfflineMediaLocalSource,
    /**
     * App-wide preferred live-TV format, read on every build. A null value
     * falls back to the best-ranked allowed format, else HLS.
     */
    private val preferredLiveFormat: () -> String?,
    /** Format ranking used to pick the best-available live format. */
    private val liveRanking: List<String> = liveFormatRanking,
) {
    private val log = Logger(Logger.config, "PlayerUriBuilder")

    /**
     * Returns the playback URI for [item], or `null` if none can be
     * determined.
     *
     * Checks the local offline source first, then falls back to the network URI
     * builder.
     */
    suspend fun build(item: MyGenericDataItemGrid): String? {
        // 1. Check local offline first.
        val localPath = offlineMediaLocalSource.localPathFor(item)
        if (localPath != null) {
            // The local path is sanitised before logging, as are the network URLs below.
            log.d { "offline local path for ${item.contentType}: ${ErrorSanitizer.sanitizeUrl(localPath)}" }
            return localPath
        }
        // This only logs. The item still falls through to the network URI below.
        if (item.categoryId == -424244L) {
            log.w { "OFFLINE MISS: Downloads item without local file → network fallback (kind=${item.contentType} streamId=${item.streamId} src=${item.mediaSourceId})" }
        }

        // 2. Network URI.
        return buildNetworkUri(item)
    }

    /**
     * Builds only the network (Xtream)/direct_source URI — never consults the
     * local offline store.
     */
    suspend fun buildNetworkUri(item: MyGenericDataItemGrid): String? {
        // Non-playable items return null before any source lookup or URL building.
        if (!item.isPlayable()) return null

        // Playlist items never consult Xtream credentials. The result is null when the item is not
        // a MyPlayableStream or has no direct_source.
        if (item.contentType == ContentType.CHOICE_PLAYLIST) {
            // M3U already has a direct network URL.
            val url = (item as? MyPlayableStream)?.direct_source
            log.d { "M3U direct_source for ${item.contentType}: ${url?.let { ErrorSanitizer.sanitizeUrl(it) } ?: "null"}" }
            return url
        }

        // Xtream stream — build the URL from source credentials.
        val src = getXtreamSourceById(item.mediaSourceId)
        // A missing Xtream source returns null before the type switch runs. The
        // IllegalArgumentException for unhandled types is therefore thrown only when a source
        // exists.
        return src?.let {
            when (item) {
                is ArchivePlayableStream -> TimeshiftUrl.build(
                    serverProtocol = src.serverInfo.serverProtocol,
                    url        = src.serverInfo.url,
                    port       = src.serverInfo.port,
                    username   = src.userInfo.username,
                    password   = src.userInfo.password,
                    streamId   = item.streamId,
                    startSec   = item.startSec,
                    durationMin = item.durationMin,
                    tzOffsetSec = TimeshiftUrl.serverUtcOffsetSec(
                        src.serverInfo, item.startSec,
                    ),
                )

                is MyPlayableStream -> {
                    val outputs = src.userInfo.allowedOutputFormats
                    // Use the preferred format when it is a live format the source allows;
                    // otherwise the best-ranked allowed live format, else HLS.
                    val preferred = preferredLiveFormat()
                    val choices = liveFormatChoices(liveRanking, outputs)
                    // Falls back in order: the preferred format if it is among the allowed live
                    // choices, then the first-ranked choice, then "m3u8". A preferred "ts" with
                    // choices ["m3u8"] gives "m3u8". No preference with no choices also gives
                    // "m3u8".
                    val ext = preferred?.takeIf { it in choices }
                        ?: choices.firstOrNull()
                        ?: "m3u8"
                    XtreamMediaUrl.live(src, item.streamId, ext)
                }

                is MyVod -> XtreamMediaUrl.movie(src, item.streamId, item.extension)

                is PlayableEpisode -> XtreamMediaUrl.series(
                    src,
                    item.streamId,
                    item.findCurrentEpisode().extension
                )

                else -> throw IllegalArgumentException("MyGenericDataItemGrid not Handle for $item")
            }
        }.also { uri ->
            log.d { "uri for ${item.contentType}: ${uri?.let { ErrorSanitizer.sanitizeUrl(it) } ?: "null"}" }
        }.also { uri ->
            log.d { "uri for account ${src?.accountName ?: "NULL" }: ${uri?.let { ErrorSanitizer.sanitizeUrl(it) } ?: "null"}" }
        }
    }

    /**
     * Resolves the [CastMedia] handed to a Cast receiver, or null when there is
     * nothing castable to play.
     *
     * Eligible are HLS live (always `m3u8`, only when the source allows it) and
     * VOD with an m4v/mp4/mov extension (served as `video/mp4`) or webm
     * (`video/webm`). M3U direct streams are castable only by their URL
     * extension; timeshift archives are never cast.
     */
    suspend fun buildForCast(item: MyGenericDataItemGrid): CastMedia? {
        if (!item.isPlayable()) return null

        if (item.contentType == ContentType.CHOICE_PLAYLIST) {
            val url = (item as? MyPlayableStream)?.direct_source ?: return null
            // The query and fragment are stripped and the text lowercased before the extension
            // check, so "a.MP4?t=1#x" becomes "a.mp4" and maps to video/mp4. The unmodified url is
            // what gets cast.
            val lower = url.substringBefore('?').substringBefore('#').lowercase()
            // The else branch returns null from buildForCast itself, so an unrecognised extension
            // is never cast.
            val (mime, isLive) = when {
                lower.endsWith(".m3u8") -> "application/x-mpegURL" to true
                lower.endsWith(".mp4") || lower.endsWith(".m4v") || lower.endsWith(".mov") ->
                    "video/mp4" to false
                lower.endsWith(".webm") -> "video/webm" to false
                else -> return null
            }
            return castMedia(url, mime, item, isLive)
        }

        // A missing source gives null rather than an error, so the caller simply has nothing to
        // cast.
        val src = getXtreamSourceById(item.mediaSourceId) ?: return null
        // Live is cast only as m3u8, and only when the source lists no allowed formats or lists
        // "m3u8". An empty list counts as unrestricted. Unlike buildNetworkUri, an unhandled item
        // type yields null here instead of throwing.
        return when (item) {
            // Timeshift archives are never cast.
            is ArchivePlayableStream -> null

            is MyPlayableStream -> src.userInfo.allowedOutputFormats
                .let { it.isEmpty() || "m3u8" in it }
                .takeIf { it }
                ?.let { castMedia(
                    XtreamMediaUrl.live(src, item.streamId, "m3u8"),
                    "application/x-mpegURL",
                    item,
                    isLive = true,
                ) }

            is MyVod -> castableVodMime(item.extension)?.let {
                // castableVodMime ignores dots, spaces and case, so " .MP4" is accepted, but the
                // URL is still built from the unmodified extension.
                castMedia(
                    XtreamMediaUrl.movie(src, item.streamId, item.extension),
                    it, item, isLive = false,
                )
            }

            is PlayableEpisode -> {
                // The episode extension is read once so the MIME check and the URL use the same
                // value.
                val extension = item.findCurrentEpisode().extension
                castableVodMime(extension)?.let {
                    castMedia(
                        XtreamMediaUrl.series(src, item.streamId, extension),
                        it, item, isLive = false,
                    )
                }
            }

            else -> null
        }
    }

    /** MIME type of a Cast-playable VOD [rawExtension], or null when it isn't one. */
    private fun castableVodMime(rawExtension: String): String? =
        when (rawExtension.replace(".", "").replace(" ", "").lowercase()) {
            "m4v", "mp4", "mov" -> "video/mp4"
            "webm" -> "video/webm"
            else -> null
        }

    /**
     * A blank cover is passed to the receiver as null, not as an empty string.
     */
    private fun castMedia(
        url: String,
        mimeType: String,
        item: MyGenericDataItemGrid,
        isLive: Boolean,
    ): CastMedia = CastMedia(
        url = url,
        mimeType = mimeType,
        title = item.name,
        imageUrl = item.cover.ifBlank { null },
        isLive = isLive,
    ).also {
        log.d { "castMedia for ${item.contentType}: ${ErrorSanitizer.sanitizeUrl(url)} ($mimeType)" }
    }
}
