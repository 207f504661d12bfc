/*
 * Holds one stream record belonging to a media source, together with a favorite flag and a feed
 * ordering value that defaults to 0.0.
 */
package com.norleren.app.room.vod

import kotlinx.serialization.Serializable

@Serializable
data class VodEntity(
    val id: Long = 0,

    val mediaSourceId: Long,

    val num: Int,
    val name: String,
    val stream_type: String,
    val stream_id: Int,
    val stream_icon: String?,
    val my_rating: Double?,
    val added: String,
    val is_adult: String?,
    val category_id: Long?,
    val container_extension: String,
    val custom_sid: String?,
    val direct_source: String?,

    val isfavorite: Boolean,
    val feedOrder:Double=0.0
)
