/*
 * Executes the SQL and bindings held in a RoomRawQuery against a given SQLite connection and maps
 * each returned row to a PlaylistEntityWithIndex built from an index column plus the eleven
 * PlaylistEntity fields. The single invoke call follows a fixed order: prepare the statement, bind
 * arguments, resolve every column index by name, then read row after row into a list. Statement
 * cleanup sits in a finally block, so nothing prepared here outlives the call.
 */
package com.norleren.app.room.playlist

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class PlaylistMostPlayedQuery(
    private val converterQuery: RoomRawQuery,
) {
    /**
     * Produces one list element per row, in statement order. An empty result gives an empty list.
     * The caller keeps ownership of the connection.
     */
    public suspend operator fun invoke(_connection: SQLiteConnection): List<PlaylistEntityWithIndex> {
        val _sql: String = converterQuery.sql
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Binding has to happen before step reads any row, which is why it comes directly
            // after prepare.
            converterQuery.getBindingFunction()(_stmt)
            // These lookups fail with an exception when a name is absent from the result columns,
            // so the query must expose indexRow and all eleven entity columns under these exact
            // names.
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
                // The Long from SQLite is narrowed with toInt, which wraps values outside the Int
                // range. For example, 2147483648 becomes -2147483648.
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
                // Stored as an integer: 0 maps to false, and every other value, such as 1 or 5,
                // maps to true.
                _tmpIsfavorite = _tmp != 0
                val _tmpFeedOrder: Double
                _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
                // The constructor call is positional, so reordering the PlaylistEntity parameters
                // would silently mix up fields of the same type.
                _tmpPlaylist =
                    PlaylistEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpCategory_id,_tmpDirect_source,_tmpIsfavorite,_tmpFeedOrder)
                _item = PlaylistEntityWithIndex(_tmpIndexRow,_tmpPlaylist)
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally releases the statement on normal return and on any thrown
            // exception alike.
            _stmt.close()
        }
    }
}
