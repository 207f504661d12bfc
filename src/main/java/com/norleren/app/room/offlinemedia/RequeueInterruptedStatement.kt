/*
 * Runs one parameterless statement by stepping it once, then closes it even if execution throws.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal suspend fun requeueInterruptedStatement(_connection: SQLiteConnection, _sql: String): Unit {
    val _stmt = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
}
