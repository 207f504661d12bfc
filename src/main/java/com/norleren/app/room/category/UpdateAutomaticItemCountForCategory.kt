/*
 * Executes one update statement whose fifteen parameters are all filled from contentType,
 * mediaSourceId and categoryId. step() runs the statement once, nothing is read back, and the
 * finally block closes the statement even if binding or execution fails.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UnsafeCallOnNullableType", "UNCHECKED_CAST", "local_variable_name")
internal suspend fun updateAutomaticItemCountForCategory(
    connection: SQLiteConnection,
    sql: String,
    contentType: Int,
    mediaSourceId: Long,
    categoryId: Long,
): Unit {
    val _stmt = connection.prepare(sql)
    try {
        // Positions 1 to 12 repeat the triple contentType, mediaSourceId, categoryId four times,
        // and positions 13 to 15 take mediaSourceId, categoryId, contentType; the SQL placeholders
        // must follow exactly that order.
        var _argIndex = 1
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 6
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 7
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 8
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 9
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 10
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 11
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 12
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 13
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 14
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 15
        _stmt.bindLong(_argIndex, contentType.toLong())
        _stmt.step()
    } finally {
        _stmt.close()
    }
    return 
}
