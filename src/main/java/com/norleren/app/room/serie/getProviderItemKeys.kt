/*
 * Runs the given SQL with one bound parameter and maps every result row, by column position, into
 * a ProviderItemKey; an empty result gives an empty list, and the statement is closed in the
 * finally block.
 */
package com.norleren.app.room.serie

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.norleren.app.room.generic.ProviderItemKey

suspend fun getProviderItemKeys(_connection: SQLiteConnection, _sql: String, mediaSourceId: Long): List<ProviderItemKey> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: MutableList<ProviderItemKey> = mutableListOf()
        while (_stmt.step()) {
            val _item: ProviderItemKey
            val _tmpId: Long
            _tmpId = _stmt.getLong(0)
            val _tmpItemId: Int
            // Read as a Long, then truncated to Int, keeping only the low 32 bits.
            _tmpItemId = _stmt.getLong(1).toInt()
            val _tmpCategoryId: Long?
            if (_stmt.isNull(2)) {
                _tmpCategoryId = null
            } else {
                _tmpCategoryId = _stmt.getLong(2)
            }
            _item = ProviderItemKey(
                _tmpId,
                _tmpItemId,
                _tmpCategoryId,
            )
            _result.add(_item)
        }
        return _result
    } finally {
        _stmt.close()
    }
}
