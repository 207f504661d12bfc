/*
 * Runs a caller-supplied statement once, binding the feed order as parameter 1 and the row id as
 * parameter 2. It then closes the statement, even on failure.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public fun updateFeedOrder(
  connection: SQLiteConnection,
  sql: String,
  feedOrder: Double,
  rowId: Long,
) {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindDouble(_argIndex, feedOrder)
    _argIndex = 2
    _stmt.bindLong(_argIndex, rowId)
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
