/*
 * Runs a caller-supplied query and returns the first column of every result row as a Long, in the
 * order the rows come back. The statement is closed in the finally block, even when binding or
 * stepping throws.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public fun searchVideoCategoryIdsWithMatch(
  connection: SQLiteConnection,
  sql: String,
  mediaSourceId: Long,
  textToSearch: String,
): List<Long> {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    // The same two values are bound twice, so the query must have exactly four placeholders in the
    // order media source, text, media source, text.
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
