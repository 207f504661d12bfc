package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Returns each category_id once for the source's streams whose name or custom_sid contains
 * textToSearch and whose is_adult equals the flag.
 */
public suspend fun StreamDao.searchCategoryIdsWithMatch(
    mediaSourceId: Long,
    textToSearch: String,
    excludeAdult: Boolean,
): List<Long> {
  // An empty textToSearch gives '%%', which matches any non-null name or custom_sid. A '%' or '_'
  // inside the text acts as a wildcard.
  val _sql: String = """
        |SELECT DISTINCT category_id AS matchinCatId
        |            FROM `Stream`
        |            WHERE mediaSourceId = ?
        |                AND category_id IS NOT NULL
        |              AND (name LIKE '%' || ? || '%' COLLATE NOCASE OR custom_sid LIKE '%' || ? || '%' COLLATE NOCASE)
        |              AND is_adult = ?
    """.trimMargin()
    return __db.perform(true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 2
            _stmt.bindText(_argIndex, textToSearch)
            _argIndex = 3
            // The text is bound twice because each ? takes its own value.
            _stmt.bindText(_argIndex, textToSearch)
            _argIndex = 4
            val _tmp: Int = if (excludeAdult) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            val _result: MutableList<Long> = mutableListOf()
            while (_stmt.step()) {
              val _item: Long
              _item = _stmt.getLong(0)
              _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }
  }
