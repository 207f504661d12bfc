/*
 * Reads one page of playlist rows for a media source. It binds the media source id, an afterId
 * bound and a row limit to the caller's SQL, looks up every needed column by name, then maps each
 * row to a PlaylistEntity. The statement is closed by use even if mapping throws, and an empty
 * result gives an empty list.
 */
package com.norleren.app.room.playlist

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "ReplaceGetOrSet",
    "NAME_SHADOWING",
    "UNNECESSARY_NOT_NULL_ASSERTION",
)
internal suspend fun SQLiteConnection.getProviderRowsPage(
  _sql: String,
  mediaSourceId: Long,
  afterId: Long,
  limit: Int,
): List<PlaylistEntity> {
  return prepare(_sql).use { _stmt ->
    var _argIndex = 1
    // SQLite parameters are 1-based, so the query's first, second and third placeholders receive
    // mediaSourceId, afterId and limit in that order.
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    _stmt.bindLong(_argIndex, afterId)
    _argIndex = 3
    // The Int limit is widened to Long because integers are bound only through bindLong.
    _stmt.bindLong(_argIndex, limit.toLong())
    // Columns are resolved by name once, before stepping, so the query may order its select list
    // freely. A missing column throws before any row is read.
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
        val _item: PlaylistEntity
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
        // Any non-zero stored value counts as a favorite: 1 and 2 both give true, and only 0 gives
        // false.
        _tmpIsfavorite = _tmp != 0
        val _tmpFeedOrder: Double
        _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
        _item = PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
        add(_item)
      }
    }
  }
}
