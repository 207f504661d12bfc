/*
 * Runs a query that pairs each stream with an optional programme and a row index, and maps every
 * row into a StreamWithCurrentProgramme. It binds six positional parameters and then reads columns
 * by fixed position. Column 0 is the index, columns 1 to 17 are the StreamEntity fields in
 * constructor order, and columns 18 to 26 are the ProgrammeEntity fields. The statement is closed
 * in a finally block on success and on failure alike.
 */
package com.norleren.app.room.stream

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

/**
 * Nothing is looked up by name, so the SQL must select exactly these 27 columns in this order. An
 * added or reordered column shifts every later field, with no error raised.
 */
fun streamsWithProgrammeRecentlyPlayed(
	_connection: SQLiteConnection,
	_sql: String,
	currentTimestamp: Long,
	mediaSourceId: Long,
	textToSearchGrid: String?,
	excludeAdult: Boolean
): List<StreamWithCurrentProgramme> {
	val _stmt: SQLiteStatement = _connection.prepare(_sql)
	try {
		var _argIndex: Int = 1
		// currentTimestamp fills both ?1 and ?2, so the query sees the same instant in both
		// places.
		_stmt.bindLong(_argIndex, currentTimestamp)
		_argIndex = 2
		_stmt.bindLong(_argIndex, currentTimestamp)
		_argIndex = 3
		_stmt.bindLong(_argIndex, mediaSourceId)
		_argIndex = 4
		// A null search text is bound as SQL NULL in both ?4 and ?5 rather than being skipped, so
		// the parameter count stays at six.
		if (textToSearchGrid == null) {
			_stmt.bindNull(_argIndex)
		} else {
			_stmt.bindText(_argIndex, textToSearchGrid)
		}
		_argIndex = 5
		if (textToSearchGrid == null) {
			_stmt.bindNull(_argIndex)
		} else {
			_stmt.bindText(_argIndex, textToSearchGrid)
		}
		_argIndex = 6
		val _tmp: Int
		// excludeAdult goes to ?6 as the integer 1 for true and 0 for false.
		_tmp = if (excludeAdult) 1 else 0
		_stmt.bindLong(_argIndex, _tmp.toLong())
		val _result: MutableList<StreamWithCurrentProgramme> = mutableListOf()
		while (_stmt.step()) {
			val _item: StreamWithCurrentProgramme
			val _tmpIndexRow: Int
			_tmpIndexRow = _stmt.getLong(0).toInt()
			val _tmpStream: StreamEntity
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
			// As with the stream's other nullable columns, position 10 keeps NULL as null and maps
			// any non-zero value to true.
			val _tmp_1: Int?
			if (_stmt.isNull(10)) {
				_tmp_1 = null
			} else {
				_tmp_1 = _stmt.getLong(10).toInt()
			}
			val _tmpIs_adult: Boolean?
			if (_tmp_1 == null) {
				_tmpIs_adult = null
			} else {
				_tmpIs_adult = _tmp_1 != 0
			}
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
			val _tmp_2: Int
			_tmp_2 = _stmt.getLong(13).toInt()
			_tmpTv_archive = _tmp_2 != 0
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
			val _tmp_3: Int
			_tmp_3 = _stmt.getLong(16).toInt()
			_tmpIsfavorite = _tmp_3 != 0
			val _tmpFeedOrder: Double
			_tmpFeedOrder = _stmt.getDouble(17)
			_tmpStream =
				StreamEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpCustom_sid,_tmpTv_archive,_tmpDirect_source,_tmpTv_archive_duration,_tmpIsfavorite,_tmpFeedOrder)
			val _tmpProgramme: ProgrammeEntity?
			if (_stmt.isNull(18) && _stmt.isNull(19) && _stmt.isNull(20) && _stmt.isNull(21) && _stmt.isNull(22) && _stmt.isNull(23) && _stmt.isNull(24) && _stmt.isNull(25) && _stmt.isNull(26)) {
				_tmpProgramme = null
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
				// Position 22 is read with no null check, unlike title, description, categories
				// and episode numbers.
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
					ProgrammeEntity(_tmpId_1,_tmpMediaSourceId_1,_tmpStart,_tmpStop,_tmpEpg_channel_id_1,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
			}
			// Every row yields one item. A stream without a programme is still returned, with
			// programme set to null.
			_item =
				StreamWithCurrentProgramme(indexRow = _tmpIndexRow,stream = _tmpStream,programme = _tmpProgramme)
			_result.add(_item)
		}
		return _result
	} finally {
		_stmt.close()
	}
}
