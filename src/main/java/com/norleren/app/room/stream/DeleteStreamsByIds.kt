package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Binds [ids] in order to the placeholders already present in [_sql]. */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal suspend fun deleteStreamsByIds(_connection: SQLiteConnection, _sql: String, ids: List<Long>) {
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    // Binds ids in list order, so ids.size should equal the placeholder count; an empty list binds
    // nothing, and SQLite reads unbound placeholders as NULL.
    for (_item: Long in ids) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    _stmt.step()
  } finally {
    _stmt.close()
  }
}
