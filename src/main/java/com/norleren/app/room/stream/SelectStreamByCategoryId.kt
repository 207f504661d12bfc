/*
 * Runs caller-supplied SQL with two bound ids and turns every returned row into a StreamEntity, in
 * the order the statement yields them. The SQL must have two positional parameters, filled with
 * mediaSourceId and then categoryId. Its result set must include all seventeen named columns.
 * Column positions are looked up once before stepping. Each row then reads the nullable columns
 * behind isNull checks. A query that matches nothing returns an empty list.
 */
package com.norleren.app.room.stream

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

public fun selectStreamByCategoryId(
	connection: SQLiteConnection, sql: String, mediaSourceId: Long, categoryId: Long
): List<StreamEntity> { val _stmt = connection.prepare(sql)
	// Parameter indices start at 1, so mediaSourceId fills the first placeholder in sql and
	// categoryId the second.
	try {  _stmt.bindLong(1, mediaSourceId)
		_stmt.bindLong(2, categoryId)
		// getColumnIndexOrThrow throws when a column name is absent, so a query missing any of
		// these columns fails before any row is read.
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
		val _columnIndexOfTvArchiveDuration: Int = getColumnIndexOrThrow(_stmt, "tv_archive_duration")
		val _columnIndexOfIsfavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
		val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
		val _result: MutableList<StreamEntity> = mutableListOf()
		while (_stmt.step()) {val _item: StreamEntity
			val _tmpId: Long
			_tmpId = _stmt.getLong(_columnIndexOfId)
			val _tmpMediaSourceId: Long
			_tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
			val _tmpNum: Int?
			if (_stmt.isNull(_columnIndexOfNum)) {
				_tmpNum = null
			} else {
				// toInt keeps only the low 32 bits of the stored integer, so 4294967297 becomes 1.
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
			// stream_id has no isNull check, unlike the nullable columns, which is why the entity
			// receives a non-null Int.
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
			val _tmp_is_adult: Int?
			if (_stmt.isNull(_columnIndexOfIsAdult)) {
				_tmp_is_adult = null
			} else {
				_tmp_is_adult = _stmt.getLong(_columnIndexOfIsAdult).toInt()
			}
			val _tmpIs_adult: Boolean?
			_tmpIs_adult = _tmp_is_adult?.let { it != 0 }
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
			val _tmpTv_archive: Boolean
			// tv_archive here and isfavorite below are non-null Booleans with no isNull check, and
			// any nonzero integer counts as true.
			_tmpTv_archive = _stmt.getLong(_columnIndexOfTvArchive).toInt() != 0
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
			_tmpIsfavorite = _stmt.getLong(_columnIndexOfIsfavorite).toInt() != 0
			val _tmpFeedOrder: Double
			_tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
			// The arguments are positional, so their order must follow the StreamEntity
			// constructor's parameter order exactly.
			_item = StreamEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpCustom_sid,_tmpTv_archive,_tmpDirect_source,_tmpTv_archive_duration,_tmpIsfavorite,_tmpFeedOrder,)
			_result.add(_item)
		}
		return _result
	} finally {
		// Because the close sits in finally, the statement is released even when a column lookup
		// or a row read throws.
		_stmt.close()
	}
}
