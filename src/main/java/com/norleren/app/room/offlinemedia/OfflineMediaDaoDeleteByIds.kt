/*
 * Binds every id to successive placeholders of the given SQL, steps once and then closes the
 * statement.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun deleteByIds(
    _connection: SQLiteConnection,
    _sql: String,
    ids: List<Long>,
) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        var _argIndex: Int = 1
        // For ids [7, 9], positions 1 and 2 get 7 and 9; an empty list binds nothing but still
        // steps.
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        _stmt.step()
    }
    finally {
        _stmt.close()
    }
}
