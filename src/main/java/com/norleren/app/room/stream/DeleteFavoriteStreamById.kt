/*
 * Runs the caller's SQL once after binding three values in placeholder order: mediaSourceId, then
 * streamId, then categoryId. The statement is closed even if step throws.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal suspend fun deleteFavoriteStreamById(
  _connection: SQLiteConnection,
  _sql: String,
  mediaSourceId: Long,
  streamId: Int,
  categoryId: Long,
) {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    // streamId is an Int that is widened to Long, because only bindLong is used.
    _stmt.bindLong(_argIndex, streamId.toLong())
    _argIndex = 3
    _stmt.bindLong(_argIndex, categoryId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
