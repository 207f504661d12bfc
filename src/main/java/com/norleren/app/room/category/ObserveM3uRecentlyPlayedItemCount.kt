/*
 * Binds the media source id and the videos flag (1 or 0) to the given SQL, then returns the first
 * row's first column as an Int, or 0 when there is no row.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

private fun observeM3uRecentlyPlayedItemCount(
	connection: SQLiteConnection,
	sql: String,
	mediaSourceId: Long,
	isVideos: Boolean,
): Int {
	val statement = connection.prepare(sql)
	return try {
		var argIndex = 1
		statement.bindLong(argIndex, mediaSourceId)
		argIndex++
		statement.bindLong(argIndex, if (isVideos) 1L else 0L)
		val _result: Int
		if (statement.step()) {
			val _tmp: Int
			_tmp = statement.getLong(0).toInt()
			_result = _tmp
		} else {
			_result = 0
		}
		_result
	} finally {
		statement.close()
	}
}
