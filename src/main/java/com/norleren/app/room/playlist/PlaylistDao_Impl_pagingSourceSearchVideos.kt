/*
 * Runs a caller-built raw SQL query on the given connection and maps each result row to a
 * PlaylistEntityWithIndex, which pairs the row's indexRow value with a PlaylistEntity built from
 * its other eleven columns. The steps run in order: prepare the statement, bind its arguments,
 * resolve the column positions once by name, then step through the rows in the order the SQL
 * returns them. A query with no rows yields an empty list.
 */
package com.norleren.app.room.playlist

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress("repeat", "RemoveRedundantQualifierName", "UnnecessaryVariable")
internal suspend fun PlaylistDao_Impl.pagingSourceSearchVideos(_connection: SQLiteConnection, converterQuery: RoomRawQuery): List<PlaylistEntityWithIndex> {
  val _stmt: SQLiteStatement = _connection.prepare(converterQuery.sql)
  try {
    // Binding has to happen before the first step, because stepping runs the query with whatever
    // values are bound at that moment.
    converterQuery.getBindingFunction().invoke(_stmt)
    // Each lookup throws if the result set has no column with that exact name, so the SQL must
    // select all twelve of these aliases, indexRow included.
    val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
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
    val _result: MutableList<PlaylistEntityWithIndex> = mutableListOf()
    while (_stmt.step()) {
      val _item: PlaylistEntityWithIndex
      val _tmpIndexRow: Int
      // Long.toInt keeps only the low 32 bits, so a stored 4294967297 would come out as 1.
      _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
      val _tmpPlaylist: PlaylistEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpNum: Int?
      if (_stmt.isNull(_columnIndexOfNum)) {
        _tmpNum = null
      } else {
        _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
      }
      val _tmpName: String?
      if (_stmt.isNull(_columnIndexOfName)) {
        _tmpName = null
      } else {
        _tmpName = _stmt.getText(_columnIndexOfName)
      }
      val _tmpStreamType: String?
      if (_stmt.isNull(_columnIndexOfStreamType)) {
        _tmpStreamType = null
      } else {
        _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
      }
      val _tmpStreamId: Int
      _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
      val _tmpStreamIcon: String?
      if (_stmt.isNull(_columnIndexOfStreamIcon)) {
        _tmpStreamIcon = null
      } else {
        _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
      }
      val _tmpCategoryId: Long?
      if (_stmt.isNull(_columnIndexOfCategoryId)) {
        _tmpCategoryId = null
      } else {
        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
      }
      val _tmpDirectSource: String
      _tmpDirectSource = _stmt.getText(_columnIndexOfDirectSource)
      val _tmpIsfavorite: Boolean
      // Any nonzero value means favorite, so 2 gives true. The value is narrowed to Int first, so
      // 4294967296 would read as 0 and give false.
      _tmpIsfavorite = _stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
      val _tmpFeedOrder: Double
      _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
      _tmpPlaylist = PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpCategoryId,_tmpDirectSource,_tmpIsfavorite,_tmpFeedOrder)
      _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
      _result.add(_item)
    }
    return _result
  } finally {
    // This runs whether the loop ends normally or a lookup or read throws, so the prepared
    // statement is released in both cases.
    _stmt.close()
  }
}
