/*
 * Writes a status, an optional error kind and a timestamp for one row id. It converts the enums to
 * text through the DAO's converters before binding them, and closes the statement afterwards.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal suspend fun updateStatusStatement(
  _connection: SQLiteConnection,
  _sql: String,
  `this$0`: OfflineMediaDao_Impl,
  status: OfflineMediaStatus,
  errorKind: OfflineMediaErrorKind?,
  now: Long,
  id: Long,
): Unit {
    val _stmt = _connection.prepare(_sql)
    try {
      // The placeholder order in _sql must be status, error kind, timestamp, id.
      var _argIndex = 1
      val _tmp = `this$0`.__OfflineMediaStatus_enumToString(status)
      _stmt.bindText(_argIndex, _tmp)
      _argIndex = 2
      // A missing error kind binds SQL NULL and skips the converter.
      if (errorKind == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, `this$0`.__OfflineMediaErrorKind_enumToString(errorKind))
      }
      _argIndex = 3
      _stmt.bindLong(_argIndex, now)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
}
