/*
 * Prepares the given count SQL, binds eight positional arguments, and returns the first column of
 * the first row as an Int, closing the statement even when binding or stepping throws.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

private fun getRecentlyPlayedItemCount(
	connection: SQLiteConnection,
	sql: String,
	contentType: Int,
	mediaSourceId: Long,
	excludeAdult: Boolean,
): Int {
	val statement = connection.prepare(sql)
	return try {
		var argIndex = 1
		statement.bindLong(argIndex, contentType.toLong())
		argIndex++
		statement.bindLong(argIndex, mediaSourceId)
		argIndex++
		statement.bindLong(argIndex, if (excludeAdult) 1L else 0L)
		argIndex++
		statement.bindLong(argIndex, contentType.toLong())
		argIndex++
		statement.bindLong(argIndex, mediaSourceId)
		argIndex++
		statement.bindLong(argIndex, if (excludeAdult) 1L else 0L)
		argIndex++
		statement.bindLong(argIndex, contentType.toLong())
		argIndex++
		statement.bindLong(argIndex, mediaSourceId)
		val _result: Int
		if (statement.step()) {
			val _tmp: Int
			_tmp = statement.getLong(0).toInt()
			_result = _tmp
		} else {
			// An empty result gives 0 rather than an error.
			_result = 0
		}
		_result
	} finally {
		statement.close()
	}
}
