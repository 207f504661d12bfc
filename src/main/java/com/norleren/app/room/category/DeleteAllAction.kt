/*
 * Executes a caller-supplied statement that takes no arguments, stepping it once and closing it
 * even on failure.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class DeleteAllAction(
    private val sql: String
) {
    suspend operator fun invoke(__connection: SQLiteConnection) {
        val _stmt = __connection.prepare(sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
