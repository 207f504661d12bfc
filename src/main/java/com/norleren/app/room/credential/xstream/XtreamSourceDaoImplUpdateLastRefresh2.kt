/*
 * Runs a caller-supplied SQL statement once with two bound integers, ts and then localId, and
 * reads no result rows; the statement is closed in finally even if binding or stepping throws.
 */
package com.norleren.app.room.credential.xstream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(
    "RedundantVisibilityModifier",
    "RemoveRedundantBackticks",
    "LocalVariableName",
)
internal class XtreamSourceDaoImplUpdateLastRefresh2(
    private val sql: String,
    private val ts: Long,
    private val localId: Long,
) {
    public suspend operator fun invoke(_connection: SQLiteConnection): Unit {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            // Parameter indexes start at 1, so ts must fill the first placeholder in the SQL and
            // localId the second.
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, ts)
            _argIndex = 2
            _stmt.bindLong(_argIndex, localId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
