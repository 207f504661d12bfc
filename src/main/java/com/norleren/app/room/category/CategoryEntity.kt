/*
 * Room table row for a category of one media source and content type, with its name, optional
 * parent, favorite flag and a cached item count.
 */
package com.norleren.app.room.category

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows only one row per source, category id and type.
 */
@Entity(
    tableName = "categories",
    indices = [
        Index(value = ["mediaSourceId", "category_id", "type"], unique = true),
        Index(value = ["category_id"])
    ]
)
public data class CategoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,

    val mediaSourceId: Long,

    @ColumnInfo(name = "category_id") val categoryId: Long,

    @ColumnInfo(name = "name") val categoryName: String,

    @ColumnInfo(name = "parent_id") val parent_id: Long?,

    val favorite: Boolean = false,

    @ColumnInfo(name = "type") val contentType: Int,

    @ColumnInfo(name = "item_count") val itemCount: Int,
)
