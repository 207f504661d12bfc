/*
 * Binds a media source id, a search text and an adult flag into SQL supplied by the caller, and
 * collects the first column of each result row as a Long.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Reads the category ids the given query returns; textToSearch fills two placeholders and the
 * adult flag the last one.
 */
internal suspend fun SearchCategoryIdsWithMatchQuery(
    _connection: SQLiteConnection,
    _sql: String,
    mediaSourceId: Long,
    textToSearch: String,
    excludeAdult: Boolean,
): List<Long> {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 2
            // The same text fills placeholders 2 and 3, so the SQL must declare exactly that
            // layout.
            _stmt.bindText(_argIndex, textToSearch)
            _argIndex = 3
            _stmt.bindText(_argIndex, textToSearch)
            _argIndex = 4
            // The flag is stored as an integer, where true binds 1 and false binds 0.
            val _tmp: Int = if (excludeAdult) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            val _result: MutableList<Long> = mutableListOf()
            while (_stmt.step()) {
              val _item: Long
              // Only column 0 is read, so any extra selected columns are ignored.
              _item = _stmt.getLong(0)
              _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
  }
