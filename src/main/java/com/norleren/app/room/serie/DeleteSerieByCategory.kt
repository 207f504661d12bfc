/*
 * Prepares the given SQL, binds mediaSourceId then categoryId to placeholders 1 and 2, executes
 * one step, and closes the statement even if binding or stepping throws.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun deleteSerieByCategory(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    categoryId: Long,
) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, categoryId)
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
