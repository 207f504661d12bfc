package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

// Collects the first column of every row returned by the given SQL.
internal fun queryStructureSignature(_connection: SQLiteConnection, sql: String): List<String> {
    // The statement is closed in finally, so a failing step() or getText() still releases it.
    val stmt = _connection.prepare(sql)
    try {
        val _result: MutableList<String> = mutableListOf()
        while (stmt.step()) {
            val _item: String
            _item = stmt.getText(0)
            _result.add(_item)
        }
        return _result
    } finally {
        stmt.close()
    }
}
