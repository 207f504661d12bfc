/*
 * Binds each id to placeholders 1, 2, 3 and so on in list order, then steps once, so the SQL needs
 * one placeholder per id.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun SQLiteConnection.deleteByIdsStatement(_sql: String, ids: List<Long>): Unit {
  val _stmt: SQLiteStatement = prepare(_sql)
  try {
    var _argIndex: Int = 1
    // For ids [5, 9], 5 goes to placeholder 1 and 9 to 2; an empty list binds nothing.
    for (_item: Long in ids) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
