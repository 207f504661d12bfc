/*
 * Holds one playable stream entry as an immutable serializable value that satisfies
 * MyPlayableStream through overridden properties. Every field has a default, so instances can be
 * built or decoded from any subset of fields; several numeric fields default to -1 or 0 and the
 * nullable strings to null.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under polymorphic kotlinx serialization, the SerialName string is the class discriminator
 * written with each object, so changing it stops data encoded under the old name from decoding as
 * this class.
 */
@Serializable
@SerialName("com.norleren.app.database.generic.dataItemGridType.MyStream")
data class MyStream(

    override val indexRow: Int = -1,
    override val id: Long = 0,
    override val mediaSourceId : Long = -1,
    override val num: Long = 0,
    override val name: String = "",
    override val cover: String = "",



    override val categoryId: Long = 0,
    override val parentId: Long = 0,

    override val isAdult: Boolean = false,
    override val contentType: ContentType = ContentType.CHOICE_CHANNEL,
    override val isFavorite: Boolean = false,

    override val stream_type: String? = null,
    override val streamId: Int = 0,
    override val epg_channel_id: String?=null,
    override val added: String? = null,
    override val custom_sid: String? = null,
    override val tv_archive: Boolean = false,
    override val direct_source: String? = null,
    override val tv_archive_duration : Int? = null,

    ) : MyPlayableStream
