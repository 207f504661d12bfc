/*
 * Runs a caller-supplied SQL statement once with mediaSourceId bound as its only parameter and
 * reads no result rows; the statement is closed in finally.
 */
package com.norleren.app.room.credential.xstream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(
    "RedundantVisibilityModifier",
    "RemoveRedundantBackticks",
    "LocalVariableName",
)
internal class XtreamSourceDaoImplUpdateXtreamSourceDefault2(
    private val sql: String,
    private val mediaSourceId: Int,
) {
    public suspend operator fun invoke(_connection: SQLiteConnection): Unit {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            // The Int is widened to Long with no loss and fills placeholder 1, so the SQL must
            // take exactly this one value.
            _stmt.bindLong(_argIndex, mediaSourceId.toLong())
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
