/*
 * Binds every id to consecutive placeholders starting at 1, so the SQL needs one placeholder per
 * list entry; for example, ids [7, 9] fill placeholders 1 and 2.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

private suspend fun deleteByIds(
  connection: SQLiteConnection,
  sql: String,
  ids: List<Long>,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    for (_item: Long in ids) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
