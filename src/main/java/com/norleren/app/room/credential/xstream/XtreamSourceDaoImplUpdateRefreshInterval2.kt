/*
 * Runs a caller-supplied SQL statement once with hours and localId bound as integers and reads no
 * result rows; the statement is closed in finally.
 */
package com.norleren.app.room.credential.xstream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(
    "RedundantVisibilityModifier",
    "RemoveRedundantBackticks",
    "LocalVariableName",
)
internal class XtreamSourceDaoImplUpdateRefreshInterval2(
    private val sql: String,
    private val hours: Int,
    private val localId: Long,
) {
    public suspend operator fun invoke(_connection: SQLiteConnection): Unit {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            // hours is widened from Int to Long with no loss, because SQLite binds every integer
            // as 64-bit; it fills placeholder 1 and localId fills placeholder 2.
            _stmt.bindLong(_argIndex, hours.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, localId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
