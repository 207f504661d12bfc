/*
 * Binds mediaSourceId to the first placeholder of the supplied SQL, runs it on the given
 * connection and returns a single Int from it.
 */
package com.norleren.app.room.offlinemedia

import androidx.sqlite.SQLiteConnection

internal class OfflineMediaDaoImplDoneVodCount(
    private val sql: String,
    private val mediaSourceId: Long,
) {
    public suspend operator fun invoke(connection: SQLiteConnection): Int {
        val stmt = connection.prepare(sql)
        try {
            var _argIndex = 1
            stmt.bindLong(_argIndex, mediaSourceId)
            val _result: Int
            if (stmt.step()) {
                val _tmp: Int
                // Column 0 of the first row is narrowed with toInt; if step finds no row, the else
                // branch returns 0 rather than failing.
                _tmp = stmt.getLong(0).toInt()
                _result = _tmp
            } else {
                _result = 0
            }
            return _result
        } finally {
            stmt.close()
        }
    }
}
