/*
 * Runs the caller's SQL once with mediaSourceId and categoryId bound to placeholders 1 and 2, so
 * the SQL must expect them in that order. The statement is closed in finally.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal suspend fun deleteStreamsByCategoryId(
  _connection: SQLiteConnection,
  _sql: String,
  mediaSourceId: Long,
  categoryId: Long,
) {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, categoryId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
