/*
 * Runs the given delete with mediaSourceId on placeholder 1 and categoryId on placeholder 2, so
 * the SQL must list its parameters in that order; the statement is closed in finally.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

private suspend fun deleteByCategory(
  connection: SQLiteConnection,
  sql: String,
  mediaSourceId: Long,
  categoryId: Long,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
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
