/*
 * Executes a raw SQL query supplied by the caller and maps each result row to a VodEntityWithIndex
 * holding an integer row index and a VodEntity. The query's binding function fills the prepared
 * statement, column positions are found by name up front, and then the loop reads each row's
 * fields into locals before building the entity. Any ordering of rows comes from the SQL text,
 * since the rows are appended in the order step produces them. A finally block closes the
 * statement on every exit path.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public suspend fun pagingSourceVodByCategoryWithIndexSortDesc(`connection`: SQLiteConnection,
    query: RoomRawQuery): List<VodEntityWithIndex> {
  val _sql: String = query.sql
  val _stmt: SQLiteStatement = connection.prepare(_sql)
  try {
    // Parameters are bound before any stepping, because values set after execution has begun would
    // not affect the rows already produced.
    query.getBindingFunction()(_stmt)
    // Each lookup throws if the named column is absent from the result, so a query missing any of
    // the seventeen expected columns fails before reading rows.
    val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
    val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
    val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
    val _columnIndexOfMyRating: Int = getColumnIndexOrThrow(_stmt, "my_rating")
    val _columnIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
    val _columnIndexOfIsAdult: Int = getColumnIndexOrThrow(_stmt, "is_adult")
    val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
    val _columnIndexOfContainerExtension: Int = getColumnIndexOrThrow(_stmt, "container_extension")
    val _columnIndexOfCustomSid: Int = getColumnIndexOrThrow(_stmt, "custom_sid")
    val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
    val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
    val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
    val _result: MutableList<VodEntityWithIndex> = mutableListOf()
    // Each call advances to the next row and returns false once rows run out, so zero matching
    // rows produce an empty list.
    while (_stmt.step()) {
      val _item: VodEntityWithIndex
      val _tmpIndexRow: Int
      // Narrowing with toInt keeps only the low 32 bits of the long, so 2147483648 becomes
      // -2147483648.
      _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpNum: Int
      _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
      val _tmpName: String
      _tmpName = _stmt.getText(_columnIndexOfName)
      val _tmpStream_type: String
      _tmpStream_type = _stmt.getText(_columnIndexOfStreamType)
      val _tmpStream_id: Int
      _tmpStream_id = _stmt.getLong(_columnIndexOfStreamId).toInt()
      // SQL NULL is checked with isNull before getText, so the nullable property receives null
      // rather than a value read from a NULL cell.
      val _tmpStream_icon: String?
      if (_stmt.isNull(_columnIndexOfStreamIcon)) {
        _tmpStream_icon = null
      } else {
        _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon)
      }
      val _tmpMy_rating: Double?
      if (_stmt.isNull(_columnIndexOfMyRating)) {
        _tmpMy_rating = null
      } else {
        _tmpMy_rating = _stmt.getDouble(_columnIndexOfMyRating)
      }
      val _tmpAdded: String
      _tmpAdded = _stmt.getText(_columnIndexOfAdded)
      val _tmpIs_adult: String?
      if (_stmt.isNull(_columnIndexOfIsAdult)) {
        _tmpIs_adult = null
      } else {
        _tmpIs_adult = _stmt.getText(_columnIndexOfIsAdult)
      }
      val _tmpCategory_id: Long?
      if (_stmt.isNull(_columnIndexOfCategoryId)) {
        _tmpCategory_id = null
      } else {
        _tmpCategory_id = _stmt.getLong(_columnIndexOfCategoryId)
      }
      val _tmpContainer_extension: String
      _tmpContainer_extension = _stmt.getText(_columnIndexOfContainerExtension)
      val _tmpCustom_sid: String?
      if (_stmt.isNull(_columnIndexOfCustomSid)) {
        _tmpCustom_sid = null
      } else {
        _tmpCustom_sid = _stmt.getText(_columnIndexOfCustomSid)
      }
      val _tmpDirect_source: String?
      if (_stmt.isNull(_columnIndexOfDirectSource)) {
        _tmpDirect_source = null
      } else {
        _tmpDirect_source = _stmt.getText(_columnIndexOfDirectSource)
      }
      val _tmpIsfavorite: Boolean
      val _tmp: Int
      // Stored as an integer, the flag is true for any nonzero Int and false only for 0. For
      // example, 5 gives true.
      _tmp = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
      _tmpIsfavorite = _tmp != 0
      val _tmpFeedOrder: Double
      _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
      val _tmpVod: VodEntity
      // Sixteen positional arguments are passed, and their order must match the VodEntity
      // constructor's parameters.
      _tmpVod = VodEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpMy_rating,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpContainer_extension,_tmpCustom_sid,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
      _item = VodEntityWithIndex(_tmpIndexRow,_tmpVod)
      _result.add(_item)
    }
    // The list is returned after the last row, and the statement is still closed by the finally
    // block.
    return _result
  } finally {
    _stmt.close()
  }
}
