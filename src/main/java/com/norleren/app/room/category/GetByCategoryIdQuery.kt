/*
 * Looks up at most one category for a media source, category id and content type on the given
 * SQLite connection and maps it to a CategoryEntity, or returns null when the statement yields no
 * row. The SQL text and its three values are fixed at construction. invoke prepares the statement,
 * binds the values, finds column positions by name, reads only the first row and closes the
 * statement before returning.
 */
package com.norleren.app.room.category

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

class GetByCategoryIdQuery(
    private val sql: String,
    private val mediaSourceId: Long,
    private val categoryId: Long,
    private val contentType: Int,
) {
    /**
     * The binding order here is mediaSourceId, categoryId, contentType at positions 1 to 3, unlike
     * GetCategoryByIdQuery. The sql passed in must put its placeholders in this order, or each
     * value lands in the wrong slot.
     */
    suspend operator fun invoke(connection: SQLiteConnection): CategoryEntity? {
        val sqlStatement = connection.prepare(sql)
        return try {
            var argIndex = 1
            sqlStatement.bindLong(argIndex, mediaSourceId)
            argIndex = 2
            sqlStatement.bindLong(argIndex, categoryId)
            argIndex = 3
            sqlStatement.bindLong(argIndex, contentType.toLong())
            val _columnIndexOfId = getColumnIndexOrThrow(sqlStatement, "id")
            val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(sqlStatement,
                    "mediaSourceId")
            val _columnIndexOfCategoryId = getColumnIndexOrThrow(sqlStatement, "category_id")
            val _columnIndexOfCategoryName = getColumnIndexOrThrow(sqlStatement,
                    "category_name")
            val _columnIndexOfParentId = getColumnIndexOrThrow(sqlStatement, "parent_id")
            val _columnIndexOfFavorite = getColumnIndexOrThrow(sqlStatement, "favorite")
            val _columnIndexOfContentType = getColumnIndexOrThrow(sqlStatement, "contentType")
            val _columnIndexOfItemCount = getColumnIndexOrThrow(sqlStatement, "itemCount")
            val _result: CategoryEntity?
            if (sqlStatement.step()) {
                val _tmpId: Long
                _tmpId = sqlStatement.getLong(_columnIndexOfId)
                val _tmpMediaSourceId: Long
                _tmpMediaSourceId = sqlStatement.getLong(_columnIndexOfMediaSourceId)
                val _tmpCategoryId: Long
                _tmpCategoryId = sqlStatement.getLong(_columnIndexOfCategoryId)
                val _tmpCategoryName: String
                _tmpCategoryName = sqlStatement.getText(_columnIndexOfCategoryName)
                val _tmpParent_id: Long?
                if (sqlStatement.isNull(_columnIndexOfParentId)) {
                    _tmpParent_id = null
                } else {
                    _tmpParent_id = sqlStatement.getLong(_columnIndexOfParentId)
                }
                val _tmpFavorite: Boolean
                val _tmp: Int
                _tmp = sqlStatement.getLong(_columnIndexOfFavorite).toInt()
                // Nonzero means favorite, so a stored 1 becomes true.
                _tmpFavorite = _tmp != 0
                val _tmpContentType: Int
                _tmpContentType = sqlStatement.getLong(_columnIndexOfContentType).toInt()
                val _tmpItemCount: Int
                _tmpItemCount = sqlStatement.getLong(_columnIndexOfItemCount).toInt()
                _result =
                        CategoryEntity(_tmpId,_tmpMediaSourceId,_tmpCategoryId,_tmpCategoryName,_tmpParent_id,_tmpFavorite,_tmpContentType,_tmpItemCount)
            } else {
                _result = null
            }
            _result
        } finally {
            // The statement is closed on every path, including a missing column that throws.
            sqlStatement.close()
        }
    }
}
