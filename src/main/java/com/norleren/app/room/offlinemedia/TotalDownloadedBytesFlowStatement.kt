/*
 * Runs a single-value query and returns the first column of its first row as a Long.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal suspend fun totalDownloadedBytesFlowStatement(_connection: SQLiteConnection, _sql: String): Long {
    val _stmt = _connection.prepare(_sql)
    try {
      val _result: Long
      if (_stmt.step()) {
        _result = _stmt.getLong(0)
      } else {
        // A query that produces no row at all yields 0.
        _result = 0L
      }
      return _result
    } finally {
      _stmt.close()
    }
}
