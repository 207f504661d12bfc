/*
 * Maps the rows of a prebuilt raw query into PlaylistEntityWithIndex values, in the same way
 * pagingSourceSearchStreams does. Any narrowing to a category lives in the query text and its
 * bound arguments, not in this mapping. The SQL and its binding function both come from the
 * RoomRawQuery. Each column index is resolved by name before the first step, and each row yields
 * one index paired with one PlaylistEntity. The statement is closed by use when the list is built
 * or when an exception escapes.
 */
package com.norleren.app.room.playlist

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "ReplaceGetOrSet",
    "NAME_SHADOWING",
    "UNNECESSARY_NOT_NULL_ASSERTION",
)
internal suspend fun SQLiteConnection.pagingSourceSearchStreamsInCategory(_converterQuery: RoomRawQuery):
    List<PlaylistEntityWithIndex> {
  return prepare(_converterQuery.sql).use { _stmt ->
    _converterQuery.getBindingFunction().invoke(_stmt)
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
    buildList {
      // Rows are collected in the order the statement returns them, so the list follows the
      // query's ORDER BY. With no matching rows, the loop body never runs.
      while (_stmt.step()) {
        val _item: PlaylistEntityWithIndex
        val _tmpIndexRow: Int
        // The Long column is narrowed with toInt(). A stored value of 42 becomes 42, but a value
        // outside the Int range would keep only its low 32 bits.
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
        // Only a stored 0 gives false; 1, 2 or -1 all give true.
        _tmpIsfavorite = _tmp != 0
        val _tmpFeedOrder: Double
        // feedOrder is read as a Double, so fractional ordering values such as 2.5 keep their
        // fraction.
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        _tmpPlaylist = PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
        _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
        add(_item)
      }
    }
  }
}
