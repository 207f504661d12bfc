/*
 * Runs a prepared raw query and turns each result row into a VodEntityWithIndex, which pairs the
 * row's indexRow value with a VodEntity built from sixteen named columns. The SQL text is prepared
 * first, and the query's binding function then fills the placeholders before any column lookup or
 * stepping. Column positions are resolved by name once, so the SQL may list its columns in any
 * order but must include all of them. Rows are collected in the order the statement returns them.
 * The statement is closed in the finally block, whether the function returns or throws.
 */
package com.norleren.app.room.vod

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal suspend fun PagingSourceVodByCategoryWithIndexSortLowestScoreQuery_(_connection: SQLiteConnection,
    _sql: RoomRawQuery): List<VodEntityWithIndex> {
  val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
  try {
    // Binding has to happen before the first step. Because the binding function travels with the
    // query, this code never needs to know how many placeholders the SQL has.
    _sql.getBindingFunction()(_stmt)
    // Each lookup throws if the named column is missing from the result. A query that lacks any of
    // these seventeen columns therefore fails here, before any row is read.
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
    // If the statement returns no rows, the list stays empty; it is returned as an empty list, not
    // null.
    val _result: MutableList<VodEntityWithIndex> = mutableListOf()
    while (_stmt.step()) {
      val _tmpIndexRow: Int
      // toInt keeps only the low 32 bits of the stored 64-bit integer. A stored value of
      // 2147483648 would come out as -2147483648, and the same applies to num and streamId.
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
      // Each nullable column is checked with isNull before it is read, so a SQL NULL becomes a
      // Kotlin null.
      val _tmpStreamIcon: String?
      if (_stmt.isNull(_columnIndexOfStreamIcon)) {
        _tmpStreamIcon = null
      } else {
        _tmpStreamIcon = _stmt.getText(_columnIndexOfStreamIcon)
      }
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
      // The value is cut to an Int before it is compared with zero. Stored 1 or 2 gives true and 0
      // gives false, but 4294967296 truncates to 0 and also gives false.
      _tmp = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
      _tmpIsfavorite = _tmp != 0
      val _tmpFeedOrder: Double
      _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
      // The arguments are positional and must follow VodEntity's constructor order. Swapping two
      // arguments of the same type, such as name and streamType, would still compile but would put
      // values in the wrong fields.
      _tmpVod =
          VodEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStreamType,_tmpStreamId,_tmpStreamIcon,_tmpMyRating,_tmpAdded,_tmpIsAdult,_tmpCategoryId,_tmpContainerExtension,_tmpCustomSid,_tmpDirectSource,_tmpIsfavorite,_tmpFeedOrder)
      val _item: VodEntityWithIndex
      _item = VodEntityWithIndex(_tmpIndexRow,_tmpVod)
      _result.add(_item)
    }
    return _result
  } finally {
    // Closing in finally releases the statement even when a column lookup or a read throws partway
    // through the rows.
    _stmt.close()
  }
}
