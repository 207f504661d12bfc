/*
 * Returns a row count. It binds the media source id, the category id and the search text to
 * placeholders 1 to 3, reads column 0 of the first result row, and closes the statement
 * afterwards.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

private suspend fun getCountByCategory(
  connection: SQLiteConnection,
  sql: String,
  mediaSourceId: Long,
  categoryId: Long,
  textToSearchForGrid: String,
): Int {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, categoryId)
    _argIndex = 3
    _stmt.bindText(_argIndex, textToSearchForGrid)
    val _result: Int
    // step returns false when the query yields no row, and the count is then 0; toInt truncates a
    // Long that is outside the Int range.
    if (_stmt.step()) {
      _result = _stmt.getLong(0).toInt()
    } else {
      _result = 0
    }
    return _result
  } finally {
    _stmt.close()
  }
}
