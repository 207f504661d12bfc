package com.norleren.app.data.m3u

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.models.category.enumdir.ContentType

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
