/*
 * Marks grid items that can be played, adding stream, guide and archive metadata and making
 * isPlayable return true.
 */
package com.norleren.app.data.generic.dataItemGridType

sealed interface MyPlayableStream : MyGenericDataItemGrid {
    val stream_type: String?
    val epg_channel_id: String?
    val added: String?
    val custom_sid: String?
    val tv_archive: Boolean
    val direct_source: String?
    val tv_archive_duration: Int?
    override fun isPlayable(): Boolean = true
}
