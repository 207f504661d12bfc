package com.norleren.app.room.credential

import com.norleren.app.models.category.enumdir.ContentType

/**
 * Stores a source's content types in one TEXT column as their names joined by commas; an empty
 * list is stored as an empty string.
 */
object ContentTypeListConverter {
    fun fromContentTypeList(list: List<ContentType>): String = list.joinToString(",") { it.name }

    fun toContentTypeList(value: String): List<ContentType> =
        value.split(',').filter { it.isNotBlank() }.map { ContentType.valueOf(it.trim()) }
}
