/*
 * Runs a caller-supplied statement with media source id at placeholder 1 and content type at
 * placeholder 2, stepping it once. The finally block releases the statement even when step throws.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class DeleteProviderCategoriesByCredentialAndContentTypeAction(
    private val sql: String,
    private val mediaSourceId: Long,
    private val contentType: Int
) {
    suspend operator fun invoke(__connection: SQLiteConnection) {
        val _stmt = __connection.prepare(sql)
        try {
            var _argIndex = 1
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, contentType.toLong())
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
