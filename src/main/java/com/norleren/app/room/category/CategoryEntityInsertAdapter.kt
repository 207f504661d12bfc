/*
 * Binds a CategoryEntity to an eight-column Category insert in column order: key, media source,
 * category id and name, parent, favorite flag, content type and item count.
 */
package com.norleren.app.room.category

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class CategoryEntityInsertAdapter : EntityInsertAdapter<CategoryEntity>() {
    /**
     * nullif(?, 0) stores an entity id of 0 as NULL instead of 0.
     */
    protected override fun createQuery(): String = "INSERT INTO `Category` (`id`,`mediaSourceId`,`category_id`,`category_name`,`parent_id`,`favorite`,`contentType`,`itemCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        statement.bindLong(3, entity.categoryId)
        statement.bindText(4, entity.categoryName)
        // A null parent_id is bound as SQL NULL rather than a number.
        val parentId = entity.parent_id
        if (parentId == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, parentId)
        }
        // favorite is stored as 1 for true and 0 for false.
        statement.bindLong(6, if (entity.favorite) 1L else 0L)
        statement.bindLong(7, entity.contentType.toLong())
        statement.bindLong(8, entity.itemCount.toLong())
    }
}
