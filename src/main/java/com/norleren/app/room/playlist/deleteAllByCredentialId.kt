/*
 * Executes the given delete once with the media source id bound to its first placeholder,
 * releasing the statement in finally.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

private suspend fun deleteAllByCredentialId(
  connection: SQLiteConnection,
  sql: String,
  mediaSourceId: Long,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
