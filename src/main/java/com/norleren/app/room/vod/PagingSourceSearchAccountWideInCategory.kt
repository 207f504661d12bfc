/*
 * Runs a caller-supplied raw SQL query on an open SQLite connection and turns each result row into
 * a VodEntityWithIndex, pairing the row's indexRow value with a VodEntity built from sixteen named
 * columns. The statement is prepared, bound through the query's own binding function, read row by
 * row until step() returns false, and closed in a finally block whether mapping succeeds or
 * throws. The SQL must return every listed column under these exact names, and the returned list
 * keeps whatever row order the SQL produces.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun pagingSourceSearchAccountWideInCategory(
  connection: SQLiteConnection,
  query: RoomRawQuery
): List<VodEntityWithIndex> {
  val _sql: String = query.sql
  val _stmt: SQLiteStatement = connection.prepare(_sql)
  try {
    // Binding has to happen after prepare and before the first step(), because this is where the
    // statement's placeholders get the query's argument values.
    query.getBindingFunction()(_stmt)
    // Column positions are resolved once by name, before the loop; a column missing from the
    // result throws here before any row is read, and the finally block still closes the statement.
    val _cursorIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _cursorIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _cursorIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _cursorIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
    val _cursorIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
    val _cursorIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
    val _cursorIndexOfMyRating: Int = getColumnIndexOrThrow(_stmt, "my_rating")
    val _cursorIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
    val _cursorIndexOfIsAdult: Int = getColumnIndexOrThrow(_stmt, "is_adult")
    val _cursorIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
    val _cursorIndexOfContainerExtension: Int = getColumnIndexOrThrow(_stmt, "container_extension")
    val _cursorIndexOfCustomSid: Int = getColumnIndexOrThrow(_stmt, "custom_sid")
    val _cursorIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
    val _cursorIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
    val _cursorIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
    val _result: MutableList<VodEntityWithIndex> = mutableListOf()
    // Each step() moves to the next row, so a query that matches nothing never enters the loop and
    // returns an empty list.
    while (_stmt.step()) {
      val _item: VodEntityWithIndex
      val _tmpIndexRow: Int
      // Integer columns are read as Long and narrowed with toInt(), which keeps only the low 32
      // bits, so a stored 4294967297 becomes 1.
      _tmpIndexRow = _stmt.getLong(_cursorIndexOfIndexRow).toInt()
      val _tmpVod: VodEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_cursorIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_cursorIndexOfMediaSourceId)
      val _tmpNum: Int
      _tmpNum = _stmt.getLong(_cursorIndexOfNum).toInt()
      val _tmpName: String
      // Non-nullable text columns (name, stream_type, added, container_extension) are read with no
      // isNull check, unlike the nullable ones below.
      _tmpName = _stmt.getText(_cursorIndexOfName)
      val _tmpStream_type: String
      _tmpStream_type = _stmt.getText(_cursorIndexOfStreamType)
      val _tmpStream_id: Int
      _tmpStream_id = _stmt.getLong(_cursorIndexOfStreamId).toInt()
      val _tmpStream_icon: String?
      if (_stmt.isNull(_cursorIndexOfStreamIcon)) {
        _tmpStream_icon = null
      } else {
        _tmpStream_icon = _stmt.getText(_cursorIndexOfStreamIcon)
      }
      val _tmpMy_rating: Double?
      if (_stmt.isNull(_cursorIndexOfMyRating)) {
        _tmpMy_rating = null
      } else {
        _tmpMy_rating = _stmt.getDouble(_cursorIndexOfMyRating)
      }
      val _tmpAdded: String
      _tmpAdded = _stmt.getText(_cursorIndexOfAdded)
      val _tmpIs_adult: String?
      if (_stmt.isNull(_cursorIndexOfIsAdult)) {
        _tmpIs_adult = null
      } else {
        _tmpIs_adult = _stmt.getText(_cursorIndexOfIsAdult)
      }
      val _tmpCategory_id: Long?
      if (_stmt.isNull(_cursorIndexOfCategoryId)) {
        _tmpCategory_id = null
      } else {
        _tmpCategory_id = _stmt.getLong(_cursorIndexOfCategoryId)
      }
      val _tmpContainer_extension: String
      _tmpContainer_extension = _stmt.getText(_cursorIndexOfContainerExtension)
      val _tmpCustom_sid: String?
      if (_stmt.isNull(_cursorIndexOfCustomSid)) {
        _tmpCustom_sid = null
      } else {
        _tmpCustom_sid = _stmt.getText(_cursorIndexOfCustomSid)
      }
      val _tmpDirect_source: String?
      if (_stmt.isNull(_cursorIndexOfDirectSource)) {
        _tmpDirect_source = null
      } else {
        _tmpDirect_source = _stmt.getText(_cursorIndexOfDirectSource)
      }
      val _tmpIsfavorite: Boolean
      val _tmp: Int
      _tmp = _stmt.getLong(_cursorIndexOfIsfavorite).toInt()
      // Any nonzero value counts as favorite, for example 1 or -1 gives true, but the toInt()
      // narrowing runs first, so 4294967296 truncates to 0 and gives false.
      _tmpIsfavorite = _tmp != 0
      val _tmpFeedOrder: Double
      _tmpFeedOrder = _stmt.getDouble(_cursorIndexOfFeedOrder)
      // The arguments are positional and must follow VodEntity's constructor order, because
      // swapping two values of the same type, such as name and stream_type, would still compile
      // but put the data in the wrong fields.
      _tmpVod =
          VodEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpMy_rating,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpContainer_extension,_tmpCustom_sid,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
      _item = VodEntityWithIndex(_tmpIndexRow,_tmpVod)
      _result.add(_item)
    }
    return _result
  } finally {
    // Closing in finally frees the prepared statement on both the return path and any exception
    // from binding, lookup or reads.
    _stmt.close()
  }
}
