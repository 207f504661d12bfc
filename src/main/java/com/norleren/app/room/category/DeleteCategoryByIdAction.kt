/*
 * Runs a caller-supplied delete for one category, binding media source id, content type and
 * category id to placeholders 1 to 3 in that order.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class DeleteCategoryByIdAction(
    private val sql: String,
    private val mediaSourceId: Long,
    private val contentType: Int,
    private val categoryId: Long
) {
    suspend operator fun invoke(__connection: SQLiteConnection) {
        val _stmt = __connection.prepare(sql)
        try {
            var _argIndex = 1
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, contentType.toLong())
            _argIndex = 3
            _stmt.bindLong(_argIndex, categoryId)
            // One step executes it; if no row matches, nothing changes.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
