/*
 * Runs the caller's SQL once with mediaSourceId, categoryId and streamId bound to placeholders 1,
 * 2 and 3, closing the statement in finally.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun SQLiteConnection.deleteFavoriteByIdStatement(_sql: String, mediaSourceId: Long,
    categoryId: Long, streamId: Int): Unit {
  val _stmt: SQLiteStatement = prepare(_sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, categoryId)
    _argIndex = 3
    // The Int streamId is widened with toLong to fit bindLong; its value is unchanged.
    _stmt.bindLong(_argIndex, streamId.toLong())
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
