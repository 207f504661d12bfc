/*
 * Runs a raw query and turns each result row into a CategoryEntityWithIndex, which pairs the row's
 * indexRow value with a CategoryEntity built from eight named columns. The query's own binding
 * function fills the parameters before the first step. Column positions are looked up by name
 * once, ahead of the loop, so column order in the SQL does not matter, but a missing column makes
 * getColumnIndexOrThrow throw. The statement is closed in finally whether mapping completes or
 * fails.
 */
package com.norleren.app.room.category

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

internal fun pagingSourceByDefault(connection: SQLiteConnection, converterQuery: RoomRawQuery):
        List<CategoryEntityWithIndex> {
    val _stmt = connection.prepare(converterQuery.sql)
    try {
        // Parameters must be bound before step is called; the binding function comes with the
        // RoomRawQuery.
        converterQuery.getBindingFunction()(_stmt)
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
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfFavorite).toInt()
            // Favorite is stored as an integer: 0 maps to false, and any other value, such as 1,
            // maps to true.
            _tmpFavorite = _tmp != 0
            val _tmpContentType: Int
            _tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
            val _tmpItemCount: Int
            _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
            _tmpCategory = CategoryEntity(id = _tmpId,mediaSourceId = _tmpMediaSourceId,
                categoryId = _tmpCategoryId,categoryName = _tmpCategoryName,parent_id =
                    _tmpParentId,favorite = _tmpFavorite,contentType = _tmpContentType,itemCount
                                                = _tmpItemCount)
            _result.add(CategoryEntityWithIndex(indexRow = _tmpIndexRow,category = _tmpCategory))
        }
        // A query with no rows returns an empty list.
        return _result
    } finally {
        _stmt.close()
    }
}
