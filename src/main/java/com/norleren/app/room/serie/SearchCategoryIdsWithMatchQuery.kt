/*
 * Runs the supplied SQL with a media source id and a search text bound as arguments, and returns
 * the first column of every result row as a Long, in row order, or an empty list when nothing
 * matches.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("ClassName")
internal class SearchCategoryIdsWithMatchQuery(
  private val sql: String,
  private val mediaSourceId: Long,
  private val textToSearch: String,
) {
  internal suspend operator fun invoke(_connection: SQLiteConnection): List<Long> {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Placeholders are 1-based, and the SQL must hold three of them; the same search text fills
      // both the second and the third.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindText(_argIndex, textToSearch)
      _argIndex = 3
      _stmt.bindText(_argIndex, textToSearch)
      val _result: MutableList<Long> = mutableListOf()
      while (_stmt.step()) {
        val _item: Long
        // Result columns are 0-based, so only the first selected column is read.
        _item = _stmt.getLong(0)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
