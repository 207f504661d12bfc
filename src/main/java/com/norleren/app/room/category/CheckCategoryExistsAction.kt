/*
 * Runs a query whose SQL the caller supplies, binding media source id, content type and category
 * name to placeholders 1 to 3. It reads the first column of the first row as a yes/no answer and
 * closes the statement even if binding or stepping throws.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class CheckCategoryExistsAction(
    private val sql: String,
    private val mediaSourceId: Long,
    private val contentType: Int,
    private val categoryName: String
) {
    suspend operator fun invoke(__connection: SQLiteConnection): Boolean {
        val _stmt = __connection.prepare(sql)
        try {
            var _argIndex = 1
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, contentType.toLong())
            _argIndex = 3
            _stmt.bindText(_argIndex, categoryName)
            val _result: Boolean
            // No row gives false; otherwise a nonzero column 0 gives true.
            if (_stmt.step()) {
                val _tmp: Int
                _tmp = _stmt.getLong(0).toInt()
                _result = _tmp != 0
            } else {
                _result = false
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
