/*
 * Runs the caller's query and turns every result row into an AdultCategoryRow, so the SELECT must
 * return the media source id in column 0 and the category id in column 1.
 */
package com.norleren.app.room.vod

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.norleren.app.room.generic.AdultCategoryRow

internal suspend fun SQLiteConnection.getAdultCategoryRowsStatement(_sql: String):
    List<AdultCategoryRow> {
  val _stmt: SQLiteStatement = prepare(_sql)
  try {
    val _result: MutableList<AdultCategoryRow> = mutableListOf()
    // step returns false once rows run out, so a query with no matches yields an empty list.
    while (_stmt.step()) {
      val _item: AdultCategoryRow
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(0)
      val _tmpCategoryId: Long
      _tmpCategoryId = _stmt.getLong(1)
      _item = AdultCategoryRow(_tmpMediaSourceId, _tmpCategoryId)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
