/*
 * Binds four values into an update statement, runs it once and closes it afterwards.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal suspend fun updateProgressStatement(
  _connection: SQLiteConnection,
  _sql: String,
  downloadedBytes: Long,
  totalBytes: Long?,
  now: Long,
  id: Long,
): Unit {
    val _stmt = _connection.prepare(_sql)
    try {
      // Bind indexes start at 1 and must match the placeholder order in _sql: downloaded bytes,
      // total bytes, timestamp, row id.
      var _argIndex = 1
      _stmt.bindLong(_argIndex, downloadedBytes)
      _argIndex = 2
      // A null total binds SQL NULL.
      if (totalBytes == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, totalBytes)
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, now)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
}
