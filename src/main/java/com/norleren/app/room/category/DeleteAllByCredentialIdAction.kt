/*
 * Executes a caller-supplied statement with mediaSourceId bound to placeholder 1, and the finally
 * block closes it on every path.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class DeleteAllByCredentialIdAction(
    private val sql: String,
    private val mediaSourceId: Long
) {
    suspend operator fun invoke(__connection: SQLiteConnection) {
        val _stmt = __connection.prepare(sql)
        try {
            val _argIndex = 1
            _stmt.bindLong(_argIndex, mediaSourceId)
            // A single step runs the whole statement; no rows are read back.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
