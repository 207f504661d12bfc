/*
 * Declares the fields every grid item shares: identifiers, display data, flags and content type,
 * with isPlayable defaulting to false.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.data.generic.MyGenericData
import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.Serializable

@Serializable
sealed interface MyGenericDataItemGrid : MyGenericData {
    val num: Long
    val name: String
    val categoryId: Long
    val cover: String
    val isAdult: Boolean
    val streamId: Int
    val parentId: Long
    val isFavorite: Boolean
    /**
     * Items stay unplayable unless a subtype overrides this, as MyPlayableStream does by returning
     * true.
     */
    fun isPlayable(): Boolean = false
    val contentType: ContentType
}
