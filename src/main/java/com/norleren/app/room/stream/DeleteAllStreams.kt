/*
 * Runs the caller's SQL once with no bound arguments, and closes the prepared statement even when
 * stepping throws.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal suspend fun deleteAllStreams(_connection: SQLiteConnection, _sql: String) {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
