/*
 * Runs the caller's SQL once with mediaSourceId at placeholder 1 and categoryId at placeholder 2,
 * reads no rows, and always closes the statement afterwards.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun SQLiteConnection.deleteVodByCategoryIdStatement(_sql: String,
    mediaSourceId: Long, categoryId: Long): Unit {
  val _stmt: SQLiteStatement = prepare(_sql)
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
