/*
 * Binds a media source id, a search text and an adult-exclusion flag into the given SQL, then
 * collects the first column of each row as a Long, in the order the rows arrive.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun SearchCategoryIdsWithMatchQuery_(_connection: SQLiteConnection,
    _sql: String, mediaSourceId: Long, textToSearch: String, excludeAdult: Boolean):
    List<Long> {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    // The same search text fills both text placeholders.
    _argIndex = 2
    _stmt.bindText(_argIndex, textToSearch)
    _argIndex = 3
    _stmt.bindText(_argIndex, textToSearch)
    _argIndex = 4
    // SQLite has no boolean type, so the flag is bound as the integer 1 for true or 0 for false.
    val _tmp: Int = if (excludeAdult) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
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
