/*
 * Runs a caller-supplied query with the media source id and then the category id as its two
 * parameters, and maps each result row into a PlaylistEntity. Column positions are looked up by
 * name once, before stepping. A query that omits any of the eleven named columns therefore fails
 * before any row is read. Each row then reads its fields by those indexes. The statement is closed
 * in the finally block on success or error.
 */
package com.norleren.app.room.playlist

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public fun selectByCategory(
  connection: SQLiteConnection,
  sql: String,
  mediaSourceId: Long,
  categoryId: Long,
): List<PlaylistEntity> {
  val _stmt: SQLiteStatement = connection.prepare(sql)
  try {
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, categoryId)
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
    val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
    val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
    val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
    val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
    val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
    val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
    val _result: MutableList<PlaylistEntity> = mutableListOf()
    // Each step call advances one row. An empty result skips the loop and returns an empty list.
    while (_stmt.step()) {
      val _item: PlaylistEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpNum: Int?
      if (_stmt.isNull(_columnIndexOfNum)) {
        _tmpNum = null
      } else {
        // The value is read as a 64-bit integer and narrowed with toInt, so values outside Int
        // range wrap: 4294967297 becomes 1.
        _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
      }
      val _tmpName: String?
      if (_stmt.isNull(_columnIndexOfName)) {
        _tmpName = null
      } else {
        _tmpName = _stmt.getText(_columnIndexOfName)
      }
      val _tmpStream_type: String?
      if (_stmt.isNull(_columnIndexOfStreamType)) {
        _tmpStream_type = null
      } else {
        _tmpStream_type = _stmt.getText(_columnIndexOfStreamType)
      }
      val _tmpStream_id: Int
      _tmpStream_id = _stmt.getLong(_columnIndexOfStreamId).toInt()
      val _tmpStream_icon: String?
      if (_stmt.isNull(_columnIndexOfStreamIcon)) {
        _tmpStream_icon = null
      } else {
        _tmpStream_icon = _stmt.getText(_columnIndexOfStreamIcon)
      }
      val _tmpCategory_id: Long?
      if (_stmt.isNull(_columnIndexOfCategoryId)) {
        _tmpCategory_id = null
      } else {
        _tmpCategory_id = _stmt.getLong(_columnIndexOfCategoryId)
      }
      val _tmpDirect_source: String
      _tmpDirect_source = _stmt.getText(_columnIndexOfDirectSource)
      val _tmpIsfavorite: Boolean
      // The Boolean is stored as an integer. After narrowing, any nonzero value, for example 2,
      // gives true, and 0 gives false.
      _tmpIsfavorite = _stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
      val _tmpFeedOrder: Double
      _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder).toDouble()
      // The arguments are positional and must follow the order of the PlaylistEntity constructor's
      // parameters.
      _item =
          PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
