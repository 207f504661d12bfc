/*
 * Maps every row of the query a paging source supplies to a StreamEntityWithIndex, using the same
 * column set and conversions as PagingStreamsOnlyQuery. Which rows come back, and in what order,
 * is decided entirely by the SQL passed in. The work runs in a fixed sequence: prepare, bind
 * through the query's binding function, resolve all column indexes by name, then step row by row.
 * If any of the listed column names is absent from the result set, the call throws before reading
 * rows. The function prepares and closes the statement itself.
 */
package com.norleren.app.room.stream

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Reads one page of streams, each with its indexRow, from the query the paging source hands in
 * (its SQL and bindings already carry the page bounds).
 */
internal fun PagingStreamsOnlyRecentlyPlayedQuery(connection: SQLiteConnection, _converterQuery: RoomRawQuery): List<StreamEntityWithIndex> {
          // the paging source hands in the page query together with its bindings
          val _stmt: SQLiteStatement = connection.prepare(_converterQuery.sql)
          // The finally block below closes the statement whether mapping succeeds or fails partway
          // through a row.
          return try {
            // Placeholders have to be bound before step() runs the statement, and the binding
            // function covers whatever the page SQL contains.
            _converterQuery.getBindingFunction().invoke(_stmt)
            // A name lookup makes the SELECT column order irrelevant, but an absent or renamed
            // column throws here. Each index is resolved once and then used for every row.
            val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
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
            // With zero result rows the loop never runs and an empty list is returned.
            val _result: MutableList<StreamEntityWithIndex> = mutableListOf()
            // step() moves to the next row and yields false once the rows are exhausted.
            while (_stmt.step()) {
              val _item: StreamEntityWithIndex
              val _tmpIndexRow: Int
              // The Long is narrowed to Int, so only the low 32 bits survive: 4294967298 becomes
              // 2.
              _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
              val _tmpId: Long
              // These two ids are fetched without an isNull test, which assumes the columns are
              // never NULL.
              _tmpId = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long
              _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
              // For each optional column, the isNull test comes before the read, mapping SQL NULL
              // to Kotlin null rather than to a typed default.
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
              // stream_id is treated as required and cut down to Int, just like indexRow.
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
              // The nullable Int becomes a nullable Boolean: NULL stays null, 0 is false, and any
              // other value, for example -1, is true.
              val _tmpIs_adult: Boolean?
              val _tmp_1: Int?
              if (_stmt.isNull(_columnIndexOfIsAdult)) {
                _tmp_1 = null
              } else {
                _tmp_1 = _stmt.getLong(_columnIndexOfIsAdult).toInt()
              }
              _tmpIs_adult = _tmp_1?.let { it != 0 }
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
              // Here there is no null branch; 0 means false and every other integer means true.
              val _tmpTv_archive: Boolean
              val _tmp_2: Int
              _tmp_2 = _stmt.getLong(_columnIndexOfTvArchive).toInt()
              _tmpTv_archive = _tmp_2 != 0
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
              // isfavorite is decoded the same way as tv_archive, as a required nonzero test.
              val _tmpIsfavorite: Boolean
              val _tmp_3: Int
              _tmp_3 = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
              _tmpIsfavorite = _tmp_3 != 0
              val _tmpFeedOrder: Double
              // feedOrder comes back as a Double and is never checked for NULL.
              _tmpFeedOrder = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpStream: StreamEntity
              // Because every constructor argument is named, reordering the reads above leaves the
              // mapping unchanged.
              _tmpStream = StreamEntity(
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
              // The row's indexRow is carried alongside the entity instead of being stored in it.
              _item = StreamEntityWithIndex(
                  indexRow = _tmpIndexRow,
                  stream = _tmpStream,
              )
              _result.add(_item)
            }
            // Rows appear in the list in the same order the statement returned them.
            _result
          } finally {
            // This is reached after the loop finishes and also when any earlier step throws.
            _stmt.close()
          }
}
