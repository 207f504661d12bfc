/*
 * Reads a single integer result for a media source, content type and optional search text from the
 * given SQL on a SQLite connection, returning column 0 of the first row.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

class GetCountCategoriesAllRowsWithSearchQuery(
    private val sql: String,
    private val mediaSourceId: Long,
    private val contentType: Int,
    private val textToSearch: String?,
) {
    suspend operator fun invoke(connection: SQLiteConnection): Int {
        val sqlStatement = connection.prepare(sql)
        return try {
            var argIndex = 1
            sqlStatement.bindLong(argIndex, mediaSourceId)
            argIndex = 2
            sqlStatement.bindLong(argIndex, contentType.toLong())
            argIndex = 3
            // A null search text is bound as SQL NULL, not as an empty string.
            if (textToSearch == null) {
                sqlStatement.bindNull(argIndex)
            } else {
                sqlStatement.bindText(argIndex, textToSearch)
            }
            val _result: Int
            // If the statement yields no row, the count is 0.
            if (sqlStatement.step()) {
                val _tmp: Int
                _tmp = sqlStatement.getLong(0).toInt()
                _result = _tmp
            } else {
                _result = 0
            }
            _result
        } finally {
            sqlStatement.close()
        }
    }
}
