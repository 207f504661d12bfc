/*
 * Binds a media source id and a search text, each twice, to a search SQL and returns the first
 * column of every row as a Long, in row order; the statement is closed in the finally block even
 * if binding or stepping throws.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(
    names = [
        "UNCHECKED_CAST",
        "UNCHECKED_CAST_TO_EXPECT_TYPE_ERROR",
        "UNCHECKED_CAST_TO_NOTHING_ERROR",
    ],
)
internal suspend fun searchStreamCategoryIds(
  `_connection`: SQLiteConnection,
  _sql: String,
  mediaSourceId: Long,
  textToSearch: String,
): List<Long> {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    // Parameter positions start at 1, so the SQL must take id, text, id, text at placeholders 1 to
    // 4 in that order.
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindText(_argIndex, textToSearch)
    _argIndex = 3
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 4
    _stmt.bindText(_argIndex, textToSearch)
    val _result: MutableList<Long> = mutableListOf()
    while (_stmt.step()) {
      val _item: Long
      _item = _stmt.getLong(0)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
