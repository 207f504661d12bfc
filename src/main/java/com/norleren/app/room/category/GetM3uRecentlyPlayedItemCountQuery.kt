/*
 * Reads a single integer result for a media source and a videos flag from the given SQL, taking
 * column 0 of the first row or 0 when there is none.
 */
package com.norleren.app.room.category

import androidx.sqlite.SQLiteConnection

class GetM3uRecentlyPlayedItemCountQuery(
    private val sql: String,
    private val mediaSourceId: Long,
    private val isVideos: Boolean,
) {
    suspend operator fun invoke(connection: SQLiteConnection): Int {
        val sqlStatement = connection.prepare(sql)
        return try {
            var argIndex = 1
            sqlStatement.bindLong(argIndex, mediaSourceId)
            argIndex = 2
            // SQLite has no boolean type, so the flag is bound as 1 for true and 0 for false.
            val _tmp: Int = if (isVideos) 1 else 0
            sqlStatement.bindLong(argIndex, _tmp.toLong())
            val _result: Int
            if (sqlStatement.step()) {
                val _tmp_1: Int
                _tmp_1 = sqlStatement.getLong(0).toInt()
                _result = _tmp_1
            } else {
                _result = 0
            }
            _result
        } finally {
            sqlStatement.close()
        }
    }
}
