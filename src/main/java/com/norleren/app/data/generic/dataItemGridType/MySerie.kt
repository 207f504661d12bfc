package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A series as a grid item; [streamId] is the provider's series_id. The serial name identifies the
 * type in polymorphically stored items, like MyVod's.
 */
@Serializable
@SerialName("com.norleren.app.database.generic.dataItemGridType.MySerie")
data class MySerie(
    override val indexRow: Int = -1,
    override val id: Long = 0,
    override val mediaSourceId: Long = -1,
    override val num: Long = 0,
    override val name: String = "",
    override val streamId: Int = 0,
    override val cover: String = "",
    override val categoryId: Long = 0,
    override val parentId: Long = 0,
    override val isAdult: Boolean = false,
    override val contentType: ContentType = ContentType.CHOICE_SERIE,
    override val isFavorite: Boolean = false,
    val plot: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genre: String? = null,
    val releaseDate: String? = null,
    val lastModified: String? = null,
    val myRating: Double? = null,
    val backdropPath: String? = null,
    val youtubeTrailer: String? = null,
    val episodeRunTime: String? = null,
) : MyGenericDataItemGrid
