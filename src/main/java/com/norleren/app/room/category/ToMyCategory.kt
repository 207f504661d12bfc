/*
 * Maps a stored category to MyCategory with a caller-given indexRow and content type.
 */
package com.norleren.app.room.category

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType

fun CategoryEntity.toMyCategory(indexRow: Int, subContentType: ContentType): MyCategory {
    // Arguments are positional, so their order must follow MyCategory's parameters; parent_id is
    // dropped.
    return MyCategory(
        indexRow,
        id,
        mediaSourceId,
        categoryId,
        categoryName,
        favorite,
        subContentType,
        itemCount
    )
}
