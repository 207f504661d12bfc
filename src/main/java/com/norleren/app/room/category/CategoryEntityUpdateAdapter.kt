/*
 * Binds a CategoryEntity to an update of the Category row whose id equals the entity's id,
 * rewriting all eight columns with the same null and boolean handling as the insert.
 */
package com.norleren.app.room.category

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class CategoryEntityUpdateAdapter : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
    protected override fun createQuery(): String = "UPDATE `Category` SET `id` = ?,`mediaSourceId` = ?,`category_id` = ?,`category_name` = ?,`parent_id` = ?,`favorite` = ?,`contentType` = ?,`itemCount` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        statement.bindLong(3, entity.categoryId)
        statement.bindText(4, entity.categoryName)
        val parentId = entity.parent_id
        if (parentId == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, parentId)
        }
        statement.bindLong(6, if (entity.favorite) 1L else 0L)
        statement.bindLong(7, entity.contentType.toLong())
        statement.bindLong(8, entity.itemCount.toLong())
        // The ninth placeholder is the WHERE key and takes the same id as the first, so this never
        // moves a row to a new id, and an id matching no row changes nothing.
        statement.bindLong(9, entity.id)
    }
}
