/*
 * Runs a caller-supplied raw query on the given connection and turns each result row into a
 * CategoryEntityWithIndex, which pairs the row's indexRow value with a CategoryEntity built from
 * eight category columns. The query's own binding function fills the parameters before any column
 * lookup. Column positions are found by name once, and the rows are read in a single forward pass
 * with step(). The statement is closed in a finally block, so it is released whether every row is
 * read or an exception escapes.
 */
package com.norleren.app.room.category

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress("UnsafeCallOnNullableType", "UNCHECKED_CAST", "local_variable_name")
internal suspend fun queryPagingSourceByNameDesc(
    connection: SQLiteConnection,
    query: RoomRawQuery,
): List<CategoryEntityWithIndex> {
    val _stmt = connection.prepare(query.sql)
    val _tmp = try {
        query.getBindingFunction()(_stmt)
        // Each lookup throws if the result set lacks that column name, so the query must select
        // all nine columns, including indexRow, under exactly these names; their order in the
        // select list does not matter.
        val _columnIndexOfIndexRow = getColumnIndexOrThrow(_stmt, "indexRow")
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfCategoryId = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryName = getColumnIndexOrThrow(_stmt, "category_name")
        val _columnIndexOfParentId = getColumnIndexOrThrow(_stmt, "parent_id")
        val _columnIndexOfFavorite = getColumnIndexOrThrow(_stmt, "favorite")
        val _columnIndexOfContentType = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfItemCount = getColumnIndexOrThrow(_stmt, "itemCount")
        val _result = mutableListOf<CategoryEntityWithIndex>()
        while (_stmt.step()) {
            val _item: CategoryEntityWithIndex
            val _tmpIndexRow: Int
            _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
            val _tmpCategory: CategoryEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpCategoryId: Long
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
            val _tmpCategoryName: String
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
            val _tmpParentId: Long?
            if (_stmt.isNull(_columnIndexOfParentId)) {
                _tmpParentId = null
            } else {
                _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
            }
            val _tmpFavorite: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfFavorite).toInt()
            _tmpFavorite = _tmp_1 != 0
            val _tmpContentType: Int
            _tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
            val _tmpItemCount: Int
            _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
            _tmpCategory =
                CategoryEntity(_tmpId,_tmpMediaSourceId,_tmpCategoryId,_tmpCategoryName,_tmpParentId,_tmpFavorite,_tmpContentType,_tmpItemCount)
            _item = CategoryEntityWithIndex(_tmpIndexRow,_tmpCategory)
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
    return _tmp
}
