/*
 * Prepares the given SQL, binds each id to consecutive placeholders starting at 1, steps once, and
 * closes the statement.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun deleteSeriesByIds(
    connection: SQLiteConnection,
    sql: String,
    ids: List<Long>,
) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        // Ids bind in list order, so three ids fill indices 1, 2 and 3.
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
