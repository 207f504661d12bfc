/*
 * Executes a prepared RoomRawQuery on the connection and maps the rows it yields into
 * CategoryEntityWithIndex values, each holding the integer indexRow and a CategoryEntity.
 * Parameters are bound through the query's binding function right after preparation. Column
 * positions are then resolved by name and reused for every row. An empty result gives an empty
 * list, and the finally block closes the statement on both normal return and failure.
 */
package com.norleren.app.room.category

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress("UnsafeCallOnNullableType", "UNCHECKED_CAST", "local_variable_name")
internal suspend fun queryPagingSourceSearchAllContentTypes(
    connection: SQLiteConnection,
    query: RoomRawQuery,
): List<CategoryEntityWithIndex> {
    val _stmt = connection.prepare(query.sql)
    val _tmp = try {
        query.getBindingFunction()(_stmt)
        // A lookup by name throws when its column is absent, so whatever SQL the caller passes
        // must expose indexRow plus the eight category columns under these exact labels.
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
                // The column is checked first because a NULL read through getLong comes back as 0.
                _tmpParentId = null
            } else {
                _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
            }
            val _tmpFavorite: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfFavorite).toInt()
            // Any nonzero stored value counts as a favorite: 0 gives false, while 1 or 5 both give
            // true.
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
