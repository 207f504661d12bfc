/*
 * Binds mediaSourceId to the first and third parameters and contentType to the second, runs the
 * given statement once with step(), and closes it in finally; no rows are read.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UnsafeCallOnNullableType", "UNCHECKED_CAST", "local_variable_name")
internal suspend fun updateItemCountForAllSerieCategoryByCredential(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    contentType: Int,
): Unit {
    val _stmt = connection.prepare(sql)
    try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
    } finally {
        _stmt.close()
    }
    return 
}
