package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

/** Marks an offline media row as done, binding the current time twice before the row id. */
internal suspend fun markDone(
    connection: SQLiteConnection,
    _query: String,
    now: Long,
    id: Long,
) {
    // The query must hold exactly three placeholders: the first two both take now, the third takes
    // the row id.
    val _stmt = connection.prepare(_query)
    try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
