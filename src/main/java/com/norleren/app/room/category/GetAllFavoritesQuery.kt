/*
 * Runs a category query on a given SQLite connection and turns every result row into a
 * CategoryEntity, returning them as a list in the order the statement yields them. The SQL text
 * and its two parameter values are fixed at construction, so one instance describes one query, and
 * invoke can run it against whatever connection the caller holds. Each call prepares, binds, reads
 * to the end and closes its own statement.
 */
package com.norleren.app.room.category

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

class GetAllFavoritesQuery(
    private val sql: String,
    private val mediaSourceId: Long,
    private val contentType: Int,
) {
    /**
     * Placeholders are bound by 1-based position, so sql must take mediaSourceId first and
     * contentType second. Column positions are then looked up by name once, before stepping, so
     * the row loop only reads by index.
     */
    suspend operator fun invoke(connection: SQLiteConnection): List<CategoryEntity> {
        val sqlStatement = connection.prepare(sql)
        return try {
            var argIndex = 1
            sqlStatement.bindLong(argIndex, mediaSourceId)
            argIndex = 2
            sqlStatement.bindLong(argIndex, contentType.toLong())
            // getColumnIndexOrThrow makes the whole call fail if any named column is missing from
            // the result.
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
            buildList {
                while (sqlStatement.step()) {
                    val _item: CategoryEntity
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
                    // favorite is stored as an integer, and any nonzero value maps to true: 1
                    // gives true, 0 gives false.
                    _tmp = sqlStatement.getLong(_columnIndexOfFavorite).toInt()
                    _tmpFavorite = _tmp != 0
                    val _tmpContentType: Int
                    _tmpContentType = sqlStatement.getLong(_columnIndexOfContentType).toInt()
                    val _tmpItemCount: Int
                    _tmpItemCount = sqlStatement.getLong(_columnIndexOfItemCount).toInt()
                    _item =
                            CategoryEntity(_tmpId,_tmpMediaSourceId,_tmpCategoryId,_tmpCategoryName,_tmpParent_id,_tmpFavorite,_tmpContentType,_tmpItemCount)
                    add(_item)
                }
            }
        } finally {
            // Closing in finally releases the statement even when binding, column lookup or row
            // mapping throws. An empty result still returns an empty list.
            sqlStatement.close()
        }
    }
}
