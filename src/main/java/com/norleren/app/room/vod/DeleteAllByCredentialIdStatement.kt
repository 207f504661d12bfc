/*
 * Runs the caller's SQL once with mediaSourceId bound to placeholder 1, reads no rows, and closes
 * the statement in finally even if step throws.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun SQLiteConnection.deleteAllByCredentialIdStatement(_sql: String,
    mediaSourceId: Long): Unit {
  val _stmt: SQLiteStatement = prepare(_sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
