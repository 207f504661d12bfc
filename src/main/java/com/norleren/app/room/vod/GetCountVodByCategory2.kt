/*
 * Runs a count query supplied by the caller, binding three positional arguments. It returns the
 * first column of the first row as an Int and closes the statement in finally, even when a bind or
 * step throws.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection

internal suspend fun getCountVodByCategory2(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
): Int {
    val stmt = connection.prepare(sql)
    try {
        var _argIndex = 1
        stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        stmt.bindLong(_argIndex, categoryId)
        _argIndex = 3
        if (textToSearchGrid == null) {
            stmt.bindNull(_argIndex)
        } else {
            stmt.bindText(_argIndex, textToSearchGrid)
        }
        val _result: Int
        if (stmt.step()) {
            _result = stmt.getLong(0).toInt()
        } else {
            // If the query returns no row, the result is 0 rather than an error.
            _result = 0
        }
        return _result
    } finally {
        stmt.close()
    }
}
