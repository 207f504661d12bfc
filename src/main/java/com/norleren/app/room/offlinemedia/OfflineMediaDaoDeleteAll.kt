/*
 * Runs the caller's SQL once with no arguments and closes the statement even if stepping throws.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun deleteAll(_connection: SQLiteConnection, _sql: String) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        _stmt.step()
    }
    finally {
        _stmt.close()
    }
}
