/*
 * Video-on-demand grid item, serializable and implementing MyGenericDataItemGrid; every property
 * has a default, so decoding tolerates missing keys. The content type defaults to CHOICE_VOD.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName string is the type discriminator in polymorphic serialization, so changing it
 * stops data encoded under the old name from decoding.
 */
@Serializable
@SerialName("com.norleren.app.database.generic.dataItemGridType.MyVod")
data class MyVod(
    override val indexRow: Int = -1,
    override val id: Long = 0,
    override val mediaSourceId: Long = -1,
    override val num: Long = 0,
    override val name: String = "",
    override val cover: String = "",
    override val categoryId: Long = 0,
    override val parentId: Long = 0,
    override val isAdult: Boolean = false,
    override val contentType: ContentType = ContentType.CHOICE_VOD,
    override val isFavorite: Boolean = false,
    val extension: String = "mkv",
    val stream_type: String = "",
    override val streamId: Int = 0,
    private val rating: Double? = null,
    private val rating_5based: Double? = null,
    val myRating: Double? = null,
    val added: String = "",
    val custom_sid: String? = null,
    val direct_source: String? = null,
) : MyGenericDataItemGrid {
    /**
     * This returns true regardless of streamId, extension or direct_source.
     */
    override fun isPlayable(): Boolean = true
}
