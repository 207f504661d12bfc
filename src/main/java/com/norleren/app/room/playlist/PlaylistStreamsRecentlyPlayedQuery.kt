/*
 * Executes a caller-supplied RoomRawQuery and maps every row into a PlaylistEntityWithIndex in the
 * order the statement returns them. The column mapping is the same as in
 * readPlaylistsSortedByNameDesc, so any change to PlaylistEntity's constructor or column names has
 * to be made in both places. What rows come back, and in what order, is decided entirely by the
 * SQL and its bound arguments. The prepared statement is released in the finally block on every
 * exit path.
 */
package com.norleren.app.room.playlist

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(
    names = [
        "UNCHECKED_CAST",
        "UNCHECKED_CAST_TO_EXPECT_TYPE_ERROR",
        "UNCHECKED_CAST_TO_NOTHING_ERROR",
    ],
)
internal suspend fun readStreamsRecentlyPlayed(`_connection`: SQLiteConnection,
    _converterQuery: RoomRawQuery): List<PlaylistEntityWithIndex> {
  val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
  try {
    // Arguments are applied by the query's own binding function before stepping begins; stepping
    // an unbound statement would run with missing parameters.
    _converterQuery.getBindingFunction()(_stmt)
    // The index lookups run once, before the loop, and any missing column name throws here, before
    // a single row is read.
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
      // The toInt conversions drop the upper 32 bits of the Long that SQLite returns, so values
      // outside the Int range wrap around.
      _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
      val _tmpPlaylist: PlaylistEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      // Each nullable field checks isNull before reading, so a NULL num stays null instead of
      // becoming 0.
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
      val _tmp: Int
      _tmp = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
      // Stored flags map as zero to false and every other value to true; for example, 1 gives
      // true.
      _tmpIsfavorite = _tmp != 0
      val _tmpFeedOrder: Double
      // feedOrder is read as a floating-point value, so an INTEGER stored there, such as 3, reads
      // back as 3.0.
      _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
      _tmpPlaylist =
          PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
      // indexRow is kept beside the entity rather than inside it, so callers receive both the
      // row's index and the entity.
      _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
