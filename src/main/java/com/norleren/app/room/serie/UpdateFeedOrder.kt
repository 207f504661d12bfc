/*
 * Prepares the given SQL, binds feedOrder as parameter 1 and rowId as parameter 2, and executes it
 * once.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection

suspend fun SQLiteConnection.updateFeedOrder(sql: String, feedOrder: Double, rowId: Long) {
    val stmt = prepare(sql)
    try {
        stmt.bindDouble(1, feedOrder)
        stmt.bindLong(2, rowId)
        stmt.step()
    } finally {
        // Running in finally closes the statement even when binding or stepping throws.
        stmt.close()
    }
}
