/*
 * Maps the rows of a caller-supplied SQL query into a list of StreamEntity objects. It prepares
 * the SQL on the given connection and binds mediaSourceId, afterId and limit as three positional
 * parameters. It then resolves seventeen column indexes by name once and builds one entity per
 * row. The statement is closed in a finally block, so it is released whether the function returns
 * or throws.
 */
package com.norleren.app.room.stream

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Rows come back in the order the SQL yields them, with no sorting or filtering here. An empty
 * result gives an empty list. The connection is not closed and stays with the caller.
 */
fun providerRowsPage(
	_connection: SQLiteConnection,
	_sql: String,
	mediaSourceId: Long,
	afterId: Long,
	limit: Int
): List<StreamEntity> {
	val _stmt: SQLiteStatement = _connection.prepare(_sql)
	try {
		var _argIndex: Int = 1
		// Binding is positional: ?1, ?2 and ?3 in the SQL must mean mediaSourceId, afterId and
		// limit, or the query runs on the wrong values without any error.
		_stmt.bindLong(_argIndex, mediaSourceId)
		_argIndex = 2
		_stmt.bindLong(_argIndex, afterId)
		_argIndex = 3
		_stmt.bindLong(_argIndex, limit.toLong())
		// Indexes are resolved by name before the loop, so the select list may be in any order. A
		// missing column makes getColumnIndexOrThrow throw before any row is read.
		val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
		val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
		val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
		val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
		val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
		val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
		val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
		val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epg_channel_id")
		val _columnIndexOfAdded: Int = getColumnIndexOrThrow(_stmt, "added")
		val _columnIndexOfIsAdult: Int = getColumnIndexOrThrow(_stmt, "is_adult")
		val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
		val _columnIndexOfCustomSid: Int = getColumnIndexOrThrow(_stmt, "custom_sid")
		val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tv_archive")
		val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
		val _columnIndexOfTvArchiveDuration: Int = getColumnIndexOrThrow(_stmt,
			"tv_archive_duration")
		val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
		val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
		val _result: MutableList<StreamEntity> = mutableListOf()
		while (_stmt.step()) {
			val _item: StreamEntity
			val _tmpId: Long
			_tmpId = _stmt.getLong(_columnIndexOfId)
			val _tmpMediaSourceId: Long
			_tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
			// Nullable columns are checked with isNull first, so a NULL becomes null instead of a
			// default value. toInt() keeps only the low 32 bits of the stored 64-bit value.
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
			val _tmpEpg_channel_id: String?
			if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
				_tmpEpg_channel_id = null
			} else {
				_tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId)
			}
			val _tmpAdded: String?
			if (_stmt.isNull(_columnIndexOfAdded)) {
				_tmpAdded = null
			} else {
				_tmpAdded = _stmt.getText(_columnIndexOfAdded)
			}
			// is_adult keeps three states: NULL stays null, 0 becomes false, and any non-zero
			// value, such as 1 or 2, becomes true.
			val _tmp: Int?
			if (_stmt.isNull(_columnIndexOfIsAdult)) {
				_tmp = null
			} else {
				_tmp = _stmt.getLong(_columnIndexOfIsAdult).toInt()
			}
			val _tmpIs_adult: Boolean?
			if (_tmp == null) {
				_tmpIs_adult = null
			} else {
				_tmpIs_adult = _tmp != 0
			}
			val _tmpCategory_id: Long?
			if (_stmt.isNull(_columnIndexOfCategoryId)) {
				_tmpCategory_id = null
			} else {
				_tmpCategory_id = _stmt.getLong(_columnIndexOfCategoryId)
			}
			val _tmpCustom_sid: String?
			if (_stmt.isNull(_columnIndexOfCustomSid)) {
				_tmpCustom_sid = null
			} else {
				_tmpCustom_sid = _stmt.getText(_columnIndexOfCustomSid)
			}
			// tv_archive and isfavorite are read with no null check, as flags where any non-zero
			// value is true.
			val _tmpTv_archive: Boolean
			val _tmp_1: Int
			_tmp_1 = _stmt.getLong(_columnIndexOfTvArchive).toInt()
			_tmpTv_archive = _tmp_1 != 0
			val _tmpDirect_source: String?
			if (_stmt.isNull(_columnIndexOfDirectSource)) {
				_tmpDirect_source = null
			} else {
				_tmpDirect_source = _stmt.getText(_columnIndexOfDirectSource)
			}
			val _tmpTv_archive_duration: Int?
			if (_stmt.isNull(_columnIndexOfTvArchiveDuration)) {
				_tmpTv_archive_duration = null
			} else {
				_tmpTv_archive_duration = _stmt.getLong(_columnIndexOfTvArchiveDuration).toInt()
			}
			val _tmpIsfavorite: Boolean
			val _tmp_2: Int
			_tmp_2 = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
			_tmpIsfavorite = _tmp_2 != 0
			val _tmpFeedOrder: Double
			_tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
			// The arguments are positional and follow the column order above. Swapping two fields
			// of the same type, such as name and stream_type, would still compile but put data in
			// the wrong fields.
			_item =
				StreamEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpCustom_sid,_tmpTv_archive,_tmpDirect_source,_tmpTv_archive_duration,_tmpIsfavorite,_tmpFeedOrder)
			_result.add(_item)
		}
		return _result
	} finally {
		_stmt.close()
	}
}
