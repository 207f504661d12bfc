/*
 * Prepares the given SQL, binds id to its only placeholder, steps once, and closes the statement
 * whether or not stepping throws.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun deleteById(
    _connection: SQLiteConnection,
    _sql: String,
    id: Long,
) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
    }
    finally {
        _stmt.close()
    }
}
