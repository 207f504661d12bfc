/*
 * Fetches at most one category for a media source, content type and category id from the given
 * SQLite connection, returning a CategoryEntity or null when no row matches. The query text and
 * values are set at construction. invoke binds them, finds the eight columns by name, maps only
 * the first row and closes the statement in every case.
 */
package com.norleren.app.room.category

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

class GetCategoryByIdQuery(
    private val sql: String,
    private val mediaSourceId: Long,
    private val contentType: Int,
    private val categoryId: Long,
) {
    /**
     * Binding order is mediaSourceId, contentType, categoryId at positions 1 to 3, which is the
     * reverse of the last two in GetByCategoryIdQuery. The sql given must match this order,
     * because positions, not names, decide where each value goes.
     */
    suspend operator fun invoke(connection: SQLiteConnection): CategoryEntity? {
        val sqlStatement = connection.prepare(sql)
        return try {
            var argIndex = 1
            sqlStatement.bindLong(argIndex, mediaSourceId)
            argIndex = 2
            sqlStatement.bindLong(argIndex, contentType.toLong())
            argIndex = 3
            sqlStatement.bindLong(argIndex, categoryId)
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
                // Any nonzero favorite value counts as true, for example 1 gives true and 0 gives
                // false.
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
            // finally closes the statement even if binding or mapping fails.
            sqlStatement.close()
        }
    }
}
