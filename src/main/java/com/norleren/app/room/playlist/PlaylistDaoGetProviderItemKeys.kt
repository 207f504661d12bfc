/*
 * Runs caller-supplied SQL with one bound media source id and turns each result row into a
 * ProviderItemKey. Columns are read by position, not by name, so the query's select list must give
 * id, item id and category id in that order.
 */
package com.norleren.app.room.playlist

import androidx.sqlite.SQLiteConnection

import com.norleren.app.room.generic.ProviderItemKey

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "ReplaceGetOrSet",
    "NAME_SHADOWING",
    "UNNECESSARY_NOT_NULL_ASSERTION",
)
internal suspend fun SQLiteConnection.getProviderItemKeys(_sql: String, mediaSourceId: Long): List<ProviderItemKey> {
  return prepare(_sql).use { _stmt ->
    var _argIndex = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    buildList {
      while (_stmt.step()) {
        val _item: ProviderItemKey
        val _tmpId: Long
        _tmpId = _stmt.getLong(0)
        val _tmpItemId: Int
        _tmpItemId = _stmt.getLong(1).toInt()
        val _tmpCategoryId: Long?
        if (_stmt.isNull(2)) {
          _tmpCategoryId = null
        } else {
          _tmpCategoryId = _stmt.getLong(2)
        }
        _item = ProviderItemKey(_tmpId,_tmpItemId,_tmpCategoryId)
        add(_item)
      }
    }
  }
}
