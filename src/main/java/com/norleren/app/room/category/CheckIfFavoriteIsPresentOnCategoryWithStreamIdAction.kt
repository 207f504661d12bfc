/*
 * Answers yes or no for a caller-supplied query about a favorite on a category, given content
 * type, media source id, category id and stream id. The same four values are bound four times, so
 * the SQL needs sixteen placeholders in repeating groups of content type, media source id,
 * category id and stream id. Only column 0 of the first row is read, and the finally block closes
 * the statement on every path.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class CheckIfFavoriteIsPresentOnCategoryWithStreamIdAction(
    private val sql: String,
    private val contentType: Int,
    private val mediaSourceId: Long,
    private val categoryId: Long,
    private val streamId: Int
) {
    suspend operator fun invoke(__connection: SQLiteConnection): Boolean {
        val _stmt = __connection.prepare(sql)
        try {
            // Placeholders 1, 5, 9 and 13 take contentType; SQL that orders a group differently
            // would compare the wrong fields.
            var _argIndex = 1
            _stmt.bindLong(_argIndex, contentType.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 3
            _stmt.bindLong(_argIndex, categoryId)
            _argIndex = 4
            _stmt.bindLong(_argIndex, streamId.toLong())
            _argIndex = 5
            _stmt.bindLong(_argIndex, contentType.toLong())
            _argIndex = 6
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 7
            _stmt.bindLong(_argIndex, categoryId)
            _argIndex = 8
            _stmt.bindLong(_argIndex, streamId.toLong())
            _argIndex = 9
            _stmt.bindLong(_argIndex, contentType.toLong())
            _argIndex = 10
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 11
            _stmt.bindLong(_argIndex, categoryId)
            _argIndex = 12
            _stmt.bindLong(_argIndex, streamId.toLong())
            _argIndex = 13
            _stmt.bindLong(_argIndex, contentType.toLong())
            _argIndex = 14
            _stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 15
            _stmt.bindLong(_argIndex, categoryId)
            _argIndex = 16
            _stmt.bindLong(_argIndex, streamId.toLong())
            val _result: Boolean
            // An empty result means false; otherwise column 0 decides, e.g. 1 gives true and 0
            // gives false.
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
