/*
 * Binds a feed order and a row id to the caller's SQL as parameters 1 and 2, steps it once, then
 * closes it.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection

public fun updateFeedOrder(
	connection: SQLiteConnection, sql: String, feedOrder: Double, rowId: Long
): Unit { val _stmt = connection.prepare(sql)
	try { var _argIndex = 1
		_stmt.bindDouble(_argIndex, feedOrder)
		_argIndex = 2
		_stmt.bindLong(_argIndex, rowId)
		_stmt.step()
	} finally {
		_stmt.close()
	}
}
