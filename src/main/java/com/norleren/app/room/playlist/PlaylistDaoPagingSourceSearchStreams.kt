/*
 * Runs a prebuilt raw query that searches streams and maps each row into a
 * PlaylistEntityWithIndex. Each entry pairs the row's indexRow number with a PlaylistEntity built
 * from the same row. The query object supplies both the SQL text and the function that binds its
 * arguments, and that function must run before the first step. Column positions are resolved by
 * name once, so a missing column throws before any row is read. An empty result gives an empty
 * list.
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
internal suspend fun SQLiteConnection.pagingSourceSearchStreams(_converterQuery: RoomRawQuery): List<PlaylistEntityWithIndex> {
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
      while (_stmt.step()) {
        val _item: PlaylistEntityWithIndex
        val _tmpIndexRow: Int
        // indexRow is read as a Long and narrowed with toInt(), which keeps only its low 32 bits.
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
        // Any non-zero value marks a favorite: 1 or 5 give true, 0 gives false.
        _tmpIsfavorite = _tmp != 0
        val _tmpFeedOrder: Double
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        _tmpPlaylist = PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
        // The row number and the entity come from the same step, so each list entry keeps the
        // index the query assigned to that row.
        _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
        add(_item)
      }
    }
  }
}
