/*
 * Executes the RoomRawQuery it receives and maps every result row to a VodEntityWithIndex, which
 * holds the row's indexRow and a VodEntity. The query's own binding function fills the
 * placeholders right after preparation. Column positions are then looked up by name once, and the
 * loop reads every row using those fixed positions. Nothing here sorts or filters the rows, so the
 * returned list follows whatever order the SQL produces. The statement is closed in the finally
 * block on both normal return and exception.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun PagingSourceVodRecentlyPlayedQuery_(_connection: SQLiteConnection,
    _sql: RoomRawQuery): List<VodEntityWithIndex> {
  val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
  try {
    // The query's binding function supplies the argument values, so the placeholder count and
    // types are set by whoever built the RoomRawQuery.
    _sql.getBindingFunction()(_stmt)
    // If the result lacks any of the seventeen column names looked up here, getColumnIndexOrThrow
    // throws. No partial list is returned, and the finally block still closes the statement.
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
    // Rows are appended in step order. When no rows match, the result is an empty list.
    val _result: MutableList<VodEntityWithIndex> = mutableListOf()
    while (_stmt.step()) {
      val _tmpIndexRow: Int
      // The 64-bit integer is narrowed to Int, so any value outside the Int range wraps around
      // instead of failing. num and streamId are narrowed the same way below.
      _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
      val _tmpVod: VodEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpNum: Int
      _tmpNum = _stmt.getLong(_columnIndexOfNum).toInt()
      val _tmpName: String
      _tmpName = _stmt.getText(_columnIndexOfName)
      val _tmpStreamType: String
      _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
      val _tmpStreamId: Int
      _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
      // The null test comes first so that a NULL column yields null instead of the value getText
      // would produce for it.
      val _tmpStreamIcon: String?
      if (_stmt.isNull(_columnIndexOfStreamIcon)) {
        _tmpStreamIcon = null
      } else {
        _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
      }
      // A NULL rating stays null. A stored rating is read as a Double, so an integer value of 4
      // becomes 4.0.
      val _tmpMyRating: Double?
      if (_stmt.isNull(_columnIndexOfMyRating)) {
        _tmpMyRating = null
      } else {
        _tmpMyRating = _stmt.getDouble(_columnIndexOfMyRating)
      }
      val _tmpAdded: String
      _tmpAdded = _stmt.getText(_columnIndexOfAdded)
      val _tmpIsAdult: String?
      if (_stmt.isNull(_columnIndexOfIsAdult)) {
        _tmpIsAdult = null
      } else {
        _tmpIsAdult = _stmt.getText(_columnIndexOfIsAdult)
      }
      val _tmpCategoryId: Long?
      if (_stmt.isNull(_columnIndexOfCategoryId)) {
        _tmpCategoryId = null
      } else {
        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
      }
      val _tmpContainerExtension: String
      _tmpContainerExtension = _stmt.getText(_columnIndexOfContainerExtension)
      val _tmpCustomSid: String?
      if (_stmt.isNull(_columnIndexOfCustomSid)) {
        _tmpCustomSid = null
      } else {
        _tmpCustomSid = _stmt.getText(_columnIndexOfCustomSid)
      }
      val _tmpDirectSource: String?
      if (_stmt.isNull(_columnIndexOfDirectSource)) {
        _tmpDirectSource = null
      } else {
        _tmpDirectSource = _stmt.getText(_columnIndexOfDirectSource)
      }
      val _tmpIsfavorite: Boolean
      val _tmp: Int
      // Zero maps to false and any other truncated value maps to true.
      _tmp = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
      _tmpIsfavorite = _tmp != 0
      val _tmpFeedOrder: Double
      _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
      // The constructor takes its arguments by position, so they must match VodEntity's parameter
      // order exactly.
      _tmpVod =
          VodEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpMyRating,_tmpAdded,_tmpIsAdult,_tmpCategoryId,_tmpContainerExtension,_tmpCustomSid,_tmpDirectSource,_tmpIsfavorite,_tmpFeedOrder)
      val _item: VodEntityWithIndex
      _item = VodEntityWithIndex(_tmpIndexRow,_tmpVod)
      _result.add(_item)
    }
    // The result list is built fresh on each call.
    return _result
  } finally {
    // The statement is closed once per call, after the rows have been read or after an exception.
    _stmt.close()
  }
}
