/*
 * Prepares the given SQL, binds mediaSourceId to its first placeholder, runs one step, and closes
 * the statement even on failure.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun deleteAllSeriesByCredentialId(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
