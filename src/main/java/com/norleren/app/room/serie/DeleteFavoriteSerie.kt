/*
 * Prepares the given SQL, binds mediaSourceId, streamId and categoryId to placeholders 1, 2 and 3,
 * steps once, and closes the statement in finally.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun deleteFavoriteSerie(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    streamId: Int,
    categoryId: Long,
) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        // streamId is an Int, widened to Long because only bindLong is used.
        _stmt.bindLong(_argIndex, streamId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, categoryId)
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
