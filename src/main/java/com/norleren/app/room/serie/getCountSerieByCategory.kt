/*
 * Runs the given SQL with three bound parameters and returns the first column of the first row as
 * an Int, or 0 when no row comes back; the statement is closed even if binding or stepping throws.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun getCountSerieByCategory(_connection: SQLiteConnection, _sql: String, mediaSourceId: Long, categoryId: Long, textToSearchForGrid: String?): Int {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 3
        // A null search text is bound as SQL NULL, so the third placeholder is always filled.
        if (textToSearchForGrid == null) _stmt.bindNull(_argIndex) else _stmt.bindText(_argIndex, textToSearchForGrid)
        val _result: Int
        if (_stmt.step()) {
            val _tmp: Int
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp
        } else {
            _result = 0
        }
        return _result
    } finally {
        _stmt.close()
    }
}
