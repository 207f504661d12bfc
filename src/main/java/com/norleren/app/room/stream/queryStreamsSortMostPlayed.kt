/*
 * Maps a caller-supplied raw SQL query to a list of StreamWithCurrentProgramme items, each made of
 * a row index, a StreamEntity and a ProgrammeEntity that may be null. Ordering comes entirely from
 * the SQL, because rows are appended in step order. The column layout is fixed: 0 is the index, 1
 * to 17 are stream fields and 18 to 26 are programme fields. The statement is closed in a finally
 * block, whether reading completes or throws.
 */
package com.norleren.app.room.stream

import androidx.room3.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

@Suppress(
    "UNCHECKED_CAST",
    "LocalVariableName",
)
internal suspend fun queryStreamsSortMostPlayed(
    _connection: SQLiteConnection,
    _converterQuery: RoomRawQuery,
): List<StreamWithCurrentProgramme> {
    // Only the SQL text is used to prepare the statement. Its arguments are attached afterwards by
    // the query's binding function.
    val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
    try {
        // This binds the placeholder values. It must come before the first call to step, because
        // step runs the statement with the values bound at that point.
        _converterQuery.getBindingFunction()(_stmt)
        val _result: MutableList<StreamWithCurrentProgramme> = mutableListOf<StreamWithCurrentProgramme>()
        // The loop runs once per result row and stops when step returns false. If there are no
        // rows, the function returns an empty list.
        while (_stmt.step()) {
            val _tmpIndexRow: Int
            // Column 0 is narrowed from Long to Int, which keeps the low 32 bits. For example,
            // 4294967297 becomes 1.
            _tmpIndexRow = _stmt.getLong(0).toInt()
            val _tmpStream: StreamEntity
            val _tmpId: Long
            // Columns 1 to 17 fill StreamEntity positionally. Nullable fields go through isNull
            // first, so a database NULL is not read as 0 or as text.
            _tmpId = _stmt.getLong(1)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = _stmt.getLong(2)
            val _tmpNum: Int?
            if (_stmt.isNull(3)) {
                _tmpNum = null
            } else {
                _tmpNum = _stmt.getLong(3).toInt()
            }
            val _tmpName: String?
            if (_stmt.isNull(4)) {
                _tmpName = null
            } else {
                _tmpName = _stmt.getText(4)
            }
            val _tmpStream_type: String?
            if (_stmt.isNull(5)) {
                _tmpStream_type = null
            } else {
                _tmpStream_type = _stmt.getText(5)
            }
            val _tmpStream_id: Int
            _tmpStream_id = _stmt.getLong(6).toInt()
            val _tmpStream_icon: String?
            if (_stmt.isNull(7)) {
                _tmpStream_icon = null
            } else {
                _tmpStream_icon = _stmt.getText(7)
            }
            val _tmpEpg_channel_id: String?
            if (_stmt.isNull(8)) {
                _tmpEpg_channel_id = null
            } else {
                _tmpEpg_channel_id = _stmt.getText(8)
            }
            val _tmpAdded: String?
            if (_stmt.isNull(9)) {
                _tmpAdded = null
            } else {
                _tmpAdded = _stmt.getText(9)
            }
            val _tmpIs_adult: Boolean?
            val _tmp: Int?
            if (_stmt.isNull(10)) {
                _tmp = null
            } else {
                _tmp = _stmt.getLong(10).toInt()
            }
            // is_adult maps NULL to null, 0 to false and any other integer, such as 3, to true.
            _tmpIs_adult = _tmp?.let { it != 0 }
            val _tmpCategory_id: Long?
            if (_stmt.isNull(11)) {
                _tmpCategory_id = null
            } else {
                _tmpCategory_id = _stmt.getLong(11)
            }
            val _tmpCustom_sid: String?
            if (_stmt.isNull(12)) {
                _tmpCustom_sid = null
            } else {
                _tmpCustom_sid = _stmt.getText(12)
            }
            val _tmpTv_archive: Boolean
            val _tmp_1: Int
            // tv_archive, and isfavorite further down, have non-null Boolean properties, so they
            // are read without an isNull check. Any non-zero value means true.
            _tmp_1 = _stmt.getLong(13).toInt()
            _tmpTv_archive = _tmp_1 != 0
            val _tmpDirect_source: String?
            if (_stmt.isNull(14)) {
                _tmpDirect_source = null
            } else {
                _tmpDirect_source = _stmt.getText(14)
            }
            val _tmpTv_archive_duration: Int?
            if (_stmt.isNull(15)) {
                _tmpTv_archive_duration = null
            } else {
                _tmpTv_archive_duration = _stmt.getLong(15).toInt()
            }
            val _tmpIsfavorite: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(16).toInt()
            _tmpIsfavorite = _tmp_2 != 0
            val _tmpFeedOrder: Double
            // feedOrder is read as a Double, unlike the other numeric stream columns.
            _tmpFeedOrder = _stmt.getDouble(17)
            _tmpStream = 
                StreamEntity(
                    id = _tmpId,
                    mediaSourceId = _tmpMediaSourceId,
                    num = _tmpNum,
                    name = _tmpName,
                    stream_type = _tmpStream_type,
                    stream_id = _tmpStream_id,
                    stream_icon = _tmpStream_icon,
                    epg_channel_id = _tmpEpg_channel_id,
                    added = _tmpAdded,
                    is_adult = _tmpIs_adult,
                    category_id = _tmpCategory_id,
                    custom_sid = _tmpCustom_sid,
                    tv_archive = _tmpTv_archive,
                    direct_source = _tmpDirect_source,
                    tv_archive_duration = _tmpTv_archive_duration,
                    isfavorite = _tmpIsfavorite,
                    feedOrder = _tmpFeedOrder,
                )
            val _tmpProgramme: ProgrammeEntity?
            // All programme columns null: the stream has no current programme
            if (_stmt.isNull(18) && _stmt.isNull(19) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(23) && _stmt.isNull(24) && _stmt.isNull(25) && _stmt.isNull(26)) {
                _tmpProgramme = null
            } else {
                // This branch runs when any of columns 18 to 26 holds a value. Columns 18 to 22
                // are read directly because ProgrammeEntity declares them non-null. Columns 23 to
                // 26 turn NULL into null.
                val _tmpId_1: Long
                _tmpId_1 = _stmt.getLong(18)
                val _tmpMediaSourceId_1: Long
                _tmpMediaSourceId_1 = _stmt.getLong(19)
                val _tmpStart: Long
                _tmpStart = _stmt.getLong(20)
                val _tmpStop: Long
                _tmpStop = _stmt.getLong(21)
                val _tmpEpg_channel_id_1: String
                _tmpEpg_channel_id_1 = _stmt.getText(22)
                val _tmpTitle: String?
                if (_stmt.isNull(23)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _stmt.getText(23)
                }
                val _tmpDescription: String?
                if (_stmt.isNull(24)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _stmt.getText(24)
                }
                val _tmpCategories: String?
                if (_stmt.isNull(25)) {
                    _tmpCategories = null
                } else {
                    _tmpCategories = _stmt.getText(25)
                }
                val _tmpEpisodeNums: String?
                if (_stmt.isNull(26)) {
                    _tmpEpisodeNums = null
                } else {
                    _tmpEpisodeNums = _stmt.getText(26)
                }
                _tmpProgramme = 
                    ProgrammeEntity(
                        id = _tmpId_1,
                        mediaSourceId = _tmpMediaSourceId_1,
                        start = _tmpStart,
                        stop = _tmpStop,
                        epg_channel_id = _tmpEpg_channel_id_1,
                        title = _tmpTitle,
                        description = _tmpDescription,
                        categories = _tmpCategories,
                        episodeNums = _tmpEpisodeNums,
                    )
            }
            val _item: StreamWithCurrentProgramme =
                StreamWithCurrentProgramme(_tmpIndexRow,_tmpStream,_tmpProgramme)
            _result.add(_item)
        }
        // The list is complete when it is returned, and the finally block then releases the
        // statement.
        return _result
    } finally {
        _stmt.close()
    }
}
