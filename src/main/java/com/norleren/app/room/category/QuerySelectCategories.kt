/*
 * Prepares the given SQL, binds a media source id and a content type to its first two parameters,
 * and reads every returned row into a CategoryEntity. These rows carry no indexRow column, so each
 * entity is added to the list directly without a wrapper. The statement is closed in the finally
 * block whether reading succeeds or throws.
 */
package com.norleren.app.room.category

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress("UnsafeCallOnNullableType", "UNCHECKED_CAST", "local_variable_name")
internal suspend fun querySelectCategories(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    contentType: Int,
): List<CategoryEntity> {
    val _stmt = connection.prepare(sql)
    val _tmp = try {
        // Parameter positions start at 1. The SQL must expect mediaSourceId in its first
        // placeholder and contentType in its second, because swapping them binds each value to the
        // other's slot without any error.
        var _argIndex = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfCategoryId = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryName = getColumnIndexOrThrow(_stmt, "category_name")
        val _columnIndexOfParentId = getColumnIndexOrThrow(_stmt, "parent_id")
        val _columnIndexOfFavorite = getColumnIndexOrThrow(_stmt, "favorite")
        val _columnIndexOfContentType = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfItemCount = getColumnIndexOrThrow(_stmt, "itemCount")
        val _result = mutableListOf<CategoryEntity>()
        while (_stmt.step()) {
            val _item: CategoryEntity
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
            // The stored value is read as a 64-bit integer, narrowed to Int and compared with
            // zero, so a stored 0 becomes false and any other value becomes true.
            _tmp_1 = _stmt.getLong(_columnIndexOfFavorite).toInt()
            _tmpFavorite = _tmp_1 != 0
            val _tmpContentType: Int
            _tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
            val _tmpItemCount: Int
            _tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
            _item =
                CategoryEntity(_tmpId,_tmpMediaSourceId,_tmpCategoryId,_tmpCategoryName,_tmpParentId,_tmpFavorite,_tmpContentType,_tmpItemCount)
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
    return _tmp
}
