/*
 * Serializable category record whose helpers classify it by matching categoryId against fixed
 * sentinel ids.
 */
package com.norleren.app.data.category

import com.norleren.app.data.generic.MyGenericData
import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.Serializable

@Serializable
data class MyCategory(
    override val indexRow: Int = -1,
    override val id: Long = -1L,
    override val mediaSourceId: Long = 0L,
    val categoryId: Long = 0L,
    val categoryName: String = "",
    val isFavorite: Boolean = false,
    val subContentType: ContentType = ContentType.CHOICE_EMPTY,
    val itemsCount: Int = 0,
) : MyGenericData {
    /**
     * Declared in the class body, so equals, hashCode, copy and toString ignore it.
     */
    val contentType: ContentType = ContentType.CHOICE_CATEGORY

    // Special category ids: -424242 and -424243 are the recently played categories, -424244 is downloads.
    fun isRecentlyPlayed(): Boolean {
        // Also true for -424243, so check isRecentlyPlayedVideos first when the two must be told
        // apart.
        return this.categoryId == -424242L || this.categoryId == -424243L
    }

    fun isRecentlyPlayedVideos(): Boolean {
        return this.categoryId == -424243L
    }

    fun isDownloads(): Boolean {
        return this.categoryId == -424244L
    }
}
