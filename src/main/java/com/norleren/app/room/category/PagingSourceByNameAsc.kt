/*
 * Executes a caller-built RoomRawQuery and maps each row to a CategoryEntity wrapped with its
 * indexRow value. Parameter binding happens first, and column indexes are resolved by name before
 * stepping. The statement is released in finally even when a lookup or read throws.
 */
package com.norleren.app.room.category

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

internal fun pagingSourceByNameAsc(
	connection: SQLiteConnection,
	converterQuery: RoomRawQuery,
): List<CategoryEntityWithIndex> {
	val _stmt = connection.prepare(converterQuery.sql)
	try {
		// Binding has to come before getColumnIndexOrThrow and step, because those calls read the
		// prepared statement.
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
			// A stored favorite of 0 gives false, and 1 or any other nonzero value gives true.
			_tmpFavorite = _tmp != 0
			val _tmpContentType: Int
			_tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
			val _tmpItemCount: Int
			_tmpItemCount = _stmt.getLong(_columnIndexOfItemCount).toInt()
			_tmpCategory =
				CategoryEntity(
					id = _tmpId,
					mediaSourceId = _tmpMediaSourceId,
					categoryId = _tmpCategoryId,
					categoryName = _tmpCategoryName,
					parent_id = _tmpParentId,
					favorite = _tmpFavorite,
					contentType = _tmpContentType,
					itemCount = _tmpItemCount,
				)
			// Rows are appended in the order the SQL returns them, so the list keeps whatever
			// ordering the query applies.
			_result.add(CategoryEntityWithIndex(indexRow = _tmpIndexRow,category = _tmpCategory))
		}
		// No rows produce an empty list, not null.
		return _result
	} finally {
		_stmt.close()
	}
}
