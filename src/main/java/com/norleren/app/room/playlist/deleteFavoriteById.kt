/*
 * Runs the given delete with three arguments in a fixed order: mediaSourceId at 1, streamId
 * widened to Long at 2 and categoryId at 3, so the SQL must use that order.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

private suspend fun deleteFavoriteById(
  connection: SQLiteConnection,
  sql: String,
  mediaSourceId: Long,
  streamId: Int,
  categoryId: Long,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, streamId.toLong())
    _argIndex = 3
    _stmt.bindLong(_argIndex, categoryId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
