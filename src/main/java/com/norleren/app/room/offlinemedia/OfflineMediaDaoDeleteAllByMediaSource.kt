/*
 * Prepares the given SQL, binds mediaSourceId to its first placeholder, steps once, and closes the
 * statement in a finally block.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun deleteAllByMediaSource(
    _connection: SQLiteConnection,
    _sql: String,
    mediaSourceId: Long,
) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        // SQLite placeholder positions start at 1, not 0.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
    }
    finally {
        _stmt.close()
    }
}
