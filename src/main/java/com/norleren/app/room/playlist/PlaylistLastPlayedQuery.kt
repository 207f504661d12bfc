/*
 * Runs a prebuilt raw SQL query on a connection supplied by the caller and turns each result row
 * into a PlaylistEntityWithIndex, which pairs an integer row index with a PlaylistEntity. The
 * class holds only the RoomRawQuery. Invoke prepares its SQL, applies its binding function, looks
 * up twelve named columns once, then steps through the rows and builds one object per row. The
 * statement lasts for a single call and is closed before invoke returns or throws.
 */
package com.norleren.app.room.playlist

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class PlaylistLastPlayedQuery(
    private val converterQuery: RoomRawQuery,
) {
    /**
     * Rows keep the order in which the statement yields them, and a query with no rows gives an
     * empty list. Only the statement prepared here is closed, not the connection.
     */
    public suspend operator fun invoke(_connection: SQLiteConnection): List<PlaylistEntityWithIndex> {
        val _sql: String = converterQuery.sql
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Arguments must be bound before the first step call, so this runs right after prepare
            // and before any row is read.
            converterQuery.getBindingFunction()(_stmt)
            // Each lookup throws if the result has no column with that exact name, so the SQL must
            // select all twelve names used below. Indices are resolved once, not per row.
            val _columnIndexOfIndexRow: Int =
                getColumnIndexOrThrow(_stmt, "indexRow")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfMediaSourceId: Int =
                getColumnIndexOrThrow(_stmt, "mediaSourceId")
            val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfStreamType: Int =
                getColumnIndexOrThrow(_stmt, "stream_type")
            val _columnIndexOfStreamId: Int =
                getColumnIndexOrThrow(_stmt, "stream_id")
            val _columnIndexOfStreamIcon: Int =
                getColumnIndexOrThrow(_stmt, "stream_icon")
            val _columnIndexOfCategoryId: Int =
                getColumnIndexOrThrow(_stmt, "category_id")
            val _columnIndexOfDirectSource: Int =
                getColumnIndexOrThrow(_stmt, "direct_source")
            val _columnIndexOfIsfavorite: Int =
                getColumnIndexOrThrow(_stmt, "isfavorite")
            val _columnIndexOfFeedOrder: Int =
                getColumnIndexOrThrow(_stmt, "feedOrder")
            val _result: MutableList<PlaylistEntityWithIndex> = mutableListOf()
            while (_stmt.step()) {
                val _item: PlaylistEntityWithIndex
                val _tmpIndexRow: Int
                // SQLite integers are read as Long, and toInt keeps only the low 32 bits, so a
                // stored 4294967297 reads as 1.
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
                // Any nonzero stored value counts as true: 1 and 2 both give true, and only 0
                // gives false.
                _tmpIsfavorite = _tmp != 0
                val _tmpFeedOrder: Double
                _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
                // Arguments are passed by position, so their order must match the order of the
                // PlaylistEntity constructor's parameters.
                _tmpPlaylist =
                    PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
                _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs after success and after any exception from binding, column lookup or row
            // mapping, so the statement is released in every case.
            _stmt.close()
        }
    }
}
