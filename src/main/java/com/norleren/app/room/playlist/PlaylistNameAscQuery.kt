/*
 * Reads rows from a raw Room query into PlaylistEntityWithIndex objects, each holding an integer
 * index read from the row and a PlaylistEntity built from eleven further columns. The query object
 * supplies both the SQL text and a function that binds its arguments. Invoke prepares the SQL on
 * the given connection, binds, maps column names to positions once, then loops over the rows with
 * step until it returns false. The statement is closed in a finally block whether the call
 * succeeds or fails.
 */
package com.norleren.app.room.playlist

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class PlaylistNameAscQuery(
    private val converterQuery: RoomRawQuery,
) {
    /**
     * The list mirrors the statement's row order and is empty when no rows match. The connection
     * stays open, and only the statement prepared here is closed.
     */
    public suspend operator fun invoke(_connection: SQLiteConnection): List<PlaylistEntityWithIndex> {
        val _sql: String = converterQuery.sql
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Arguments must be applied before step runs, or the query would execute without its
            // bound values.
            converterQuery.getBindingFunction()(_stmt)
            // Missing column names make these calls throw before any row is read, so all twelve
            // names must appear in the query's result columns. Looking them up once keeps the row
            // loop free of name searches.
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
                // Integer columns arrive as Long, and toInt truncates to 32 bits, so 4294967296
                // becomes 0.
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
                // Nonzero means true, so 1 gives true and 0 gives false.
                _tmpIsfavorite = _tmp != 0
                val _tmpFeedOrder: Double
                _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
                // Values go to the constructor by position, so the argument order has to follow
                // the PlaylistEntity parameter list.
                _tmpPlaylist =
                    PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
                _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
                _result.add(_item)
            }
            return _result
        } finally {
            // The finally block closes the statement after a normal return and after any exception
            // thrown above.
            _stmt.close()
        }
    }
}
