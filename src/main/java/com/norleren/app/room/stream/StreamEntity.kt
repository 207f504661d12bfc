/*
 * Holds one stream record linked to a media source by mediaSourceId, serializable through
 * kotlinx.serialization, with most descriptive fields nullable.
 */
package com.norleren.app.room.stream

import kotlinx.serialization.Serializable

/**
 * The generated serializer treats id and feedOrder as optional, filling in their zero defaults
 * when input omits them.
 */
@Serializable
data class StreamEntity(
    val id: Long = 0L,
    val mediaSourceId: Long,
    val num: Int?,
    val name: String?,
    val stream_type: String?,
    val stream_id: Int,
    val stream_icon: String?,
    val epg_channel_id: String?,
    val added: String?,
    val is_adult: Boolean?,
    val category_id: Long?,
    val custom_sid: String?,
    val tv_archive: Boolean,
    val direct_source: String?,
    val tv_archive_duration: Int?,
    val isfavorite: Boolean,
    val feedOrder: Double = 0.0
)
