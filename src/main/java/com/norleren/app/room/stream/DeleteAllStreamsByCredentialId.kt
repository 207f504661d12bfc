/*
 * Runs the caller's SQL once with mediaSourceId bound to its first placeholder. The statement is
 * closed in finally, so a failing step still releases it.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal suspend fun deleteAllStreamsByCredentialId(
  _connection: SQLiteConnection,
  _sql: String,
  mediaSourceId: Long,
) {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
