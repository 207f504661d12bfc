/*
 * Binds mediaSourceId as the only argument of the given query and returns the first column of its
 * first row as an Int.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

/** Returns a done VOD count. */
internal suspend fun observeDoneVodCount(
    connection: SQLiteConnection,
    _query: String,
    mediaSourceId: Long,
): Int {
    val _stmt = connection.prepare(_query)
    try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
            val _tmp: Int
            // The 64-bit value is narrowed with toInt(); an empty result yields 0 instead.
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp
        } else {
            _result = 0
        }
        return _result
    } finally {
        _stmt.close()
    }
}
