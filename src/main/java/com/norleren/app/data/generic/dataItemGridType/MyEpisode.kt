/*
 * Holds one series episode as a serializable grid item implementing MyGenericDataItemGrid, with
 * defaults for every field except mediaSourceId, which callers must always supply.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName string is the serial name used as the type discriminator when this class is
 * encoded polymorphically, so changing it would stop already encoded data from decoding; info,
 * episodeNum, season and title stay null when absent.
 */
@Serializable
@SerialName("com.norleren.app.database.generic.dataItemGridType.MyEpisode")
data class MyEpisode(
    override val id: Long = 0L,
    override val mediaSourceId: Long,
    override val num: Long = 0L,
    override val name: String = "",
    override val categoryId: Long = 0L,
    override val parentId: Long = 0L,
    override val cover: String = "",
    override val isFavorite: Boolean = false,
    override val isAdult: Boolean = false,
    override val streamId: Int = 0,
    val extension: String = "mp4",
    override val contentType: ContentType = ContentType.CHOICE_SERIE,
    val info: InfoEpisode? = null,
    val episodeNum: Int? = null,
    val season: Int? = null,
    val title: String? = null
) : MyGenericDataItemGrid {
    // Serialized, but not part of equals/hashCode/toString
    override val indexRow: Int = -1
}
