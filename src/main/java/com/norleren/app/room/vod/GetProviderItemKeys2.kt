/*
 * Runs a query supplied by the caller, bound to one media source id, and maps each result row into
 * a ProviderItemKey in the order the statement yields them. The statement is closed in finally
 * whether mapping succeeds or throws.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection

import com.norleren.app.room.generic.ProviderItemKey

internal suspend fun getProviderItemKeys2(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
): List<ProviderItemKey> {
    val stmt = connection.prepare(sql)
    try {
        var _argIndex = 1
        stmt.bindLong(_argIndex, mediaSourceId)
        val _result = mutableListOf<ProviderItemKey>()
        while (stmt.step()) {
            val _item: ProviderItemKey
            val _tmpId: Long
            // Columns are read by position, so the query must select id, item id and category id
            // in exactly this order.
            _tmpId = stmt.getLong(0)
            val _tmpItemId: Int
            _tmpItemId = stmt.getLong(1).toInt()
            val _tmpCategoryId: Long?
            if (stmt.isNull(2)) {
                _tmpCategoryId = null
            } else {
                _tmpCategoryId = stmt.getLong(2)
            }
            _item = ProviderItemKey(
                id = _tmpId,
                itemId = _tmpItemId,
                categoryId = _tmpCategoryId,
            )
            _result.add(_item)
        }
        return _result
    } finally {
        stmt.close()
    }
}
