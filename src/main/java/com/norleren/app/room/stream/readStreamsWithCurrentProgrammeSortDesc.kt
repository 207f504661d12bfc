/*
 * Runs a Room raw query on the given connection and turns each result row into a
 * StreamWithCurrentProgramme, in the order the SQL returns them. The query's binding function
 * fills the prepared statement's arguments before any row is read. Each row is then read by column
 * position: index 0 is the row index, 1..17 make up the stream, and 18..26 an optional programme.
 * The statement is closed in a finally block whether the loop ends normally or throws.
 */
package com.norleren.app.room.stream

import androidx.room3.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

/**
 * Runs the paging query and maps each row to a stream with its current programme.
 * Columns 1..17 hold the stream, 18..26 the programme; the programme is null when all of its columns are null.
 */
internal suspend fun readStreamsWithCurrentProgrammeSortDesc(
  connection: SQLiteConnection,
  converterQuery: RoomRawQuery
): List<StreamWithCurrentProgramme> {
  val _stmt: SQLiteStatement = connection.prepare(converterQuery.sql)
  try {
    // Arguments must be bound before stepping, because the placeholders in the SQL are filled only
    // by this function.
    converterQuery.getBindingFunction()(_stmt)
    val _result: MutableList<StreamWithCurrentProgramme> = mutableListOf()
    // When the query matches nothing, the loop never runs and an empty list is returned.
    while (_stmt.step()) {
      val _tmpIndexRow: Int
      // The 64-bit value is narrowed to Int by keeping its low 32 bits; for example, 4294967297
      // becomes 1.
      _tmpIndexRow = _stmt.getLong(0).toInt()
      val _tmpId: Long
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
      val _tmp: Int?
      if (_stmt.isNull(10)) {
        _tmp = null
      } else {
        _tmp = _stmt.getLong(10).toInt()
      }
      val _tmpIs_adult: Boolean?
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
      // This column has no null check, so the resulting Boolean is never null; any non-zero value
      // counts as true.
      _tmpTv_archive = _stmt.getLong(13).toInt() != 0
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
      _tmpIsfavorite = _stmt.getLong(16).toInt() != 0
      val _tmpFeedOrder: Double
      // A stored integer such as 7 is returned as 7.0 here.
      _tmpFeedOrder = _stmt.getDouble(17)
      val _tmpStream: StreamEntity
      // Values are passed by position, so their order has to match StreamEntity's constructor and
      // the column layout. A swap between two same-typed fields would compile and silently mix
      // them up.
      _tmpStream = StreamEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpCustom_sid,_tmpTv_archive,_tmpDirect_source,_tmpTv_archive_duration,_tmpIsfavorite,_tmpFeedOrder)
      val _tmpProgramme: ProgrammeEntity?
      val _tmp_1: ProgrammeEntity?
      if (_stmt.isNull(18) && _stmt.isNull(19) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(23) && _stmt.isNull(24) && _stmt.isNull(25) && _stmt.isNull(26)) {
        _tmp_1 = null
      } else {
        val _tmpId_1: Long
        _tmpId_1 = _stmt.getLong(18)
        val _tmpMediaSourceId_1: Long
        _tmpMediaSourceId_1 = _stmt.getLong(19)
        val _tmpStart: Long
        _tmpStart = _stmt.getLong(20)
        val _tmpStop: Long
        _tmpStop = _stmt.getLong(21)
        val _tmpEpg_channel_id_1: String
        // Read with no null check, unlike the nullable text columns that follow.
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
        // Arguments are positional, so their order must follow the ProgrammeEntity constructor.
        _tmp_1 = ProgrammeEntity(_tmpId_1,_tmpMediaSourceId_1,_tmpStart,_tmpStop,_tmpEpg_channel_id_1,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
      }
      _tmpProgramme = _tmp_1
      val _item: StreamWithCurrentProgramme
      _item = StreamWithCurrentProgramme(_tmpIndexRow,_tmpStream,_tmpProgramme)
      _result.add(_item)
    }
    return _result
  } finally {
    // Also runs when binding or a column read throws, so the statement is released on every path.
    _stmt.close()
  }
}
