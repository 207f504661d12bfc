/*
 * Prepares the given SQL, runs it with one step, and always closes the statement, even if stepping
 * throws.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

suspend fun deleteAllSeries(connection: SQLiteConnection, sql: String) {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        _stmt.step()
    } finally {
        _stmt.close()
    }
}
