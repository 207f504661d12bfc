/*
 * Runs a caller-supplied raw query on an open connection and maps every result row into an
 * OfflineMediaEntityWithIndex, which pairs a row index with a fully built OfflineMediaEntity. The
 * query's own binding function fills its parameters before any row is read. Column positions are
 * then found once by name, and each step reads one row. Enum columns go through converters on the
 * OfflineMediaDao_Impl passed in, and the prepared statement is closed on every exit path.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal suspend fun pagingSourceOfflineVodQuery(
  _connection: SQLiteConnection,
  _converterQuery: RoomRawQuery,
  `this$0`: OfflineMediaDao_Impl,
): List<OfflineMediaEntityWithIndex> {
  // The statement holds native resources, so everything after preparing runs inside try with the
  // close in finally, including when binding, column lookup or mapping throws.
  val _stmt = _connection.prepare(_converterQuery.sql)
  try {
    // The query object binds its own parameters, so this function needs no knowledge of how many
    // placeholders the SQL has or what they hold.
    _converterQuery.getBindingFunction().invoke(_stmt)
    // Each lookup throws if the result set has no column with that exact name, so the query must
    // select indexRow plus every entity column. Finding them once here keeps the per-row loop to
    // positional reads.
    val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _columnIndexOfContentKind: Int = getColumnIndexOrThrow(_stmt, "content_kind")
    val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
    val _columnIndexOfSerieStreamId: Int = getColumnIndexOrThrow(_stmt, "serie_stream_id")
    val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
    val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episode_num")
    val _columnIndexOfProgrammeStartSec: Int = getColumnIndexOrThrow(_stmt, "programme_start_sec")
    val _columnIndexOfProgrammeStopSec: Int = getColumnIndexOrThrow(_stmt, "programme_stop_sec")
    val _columnIndexOfDurationMin: Int = getColumnIndexOrThrow(_stmt, "duration_min")
    val _columnIndexOfSerieTitle: Int = getColumnIndexOrThrow(_stmt, "serie_title")
    val _columnIndexOfSerieCover: Int = getColumnIndexOrThrow(_stmt, "serie_cover")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
    val _columnIndexOfContainerExtension: Int = getColumnIndexOrThrow(_stmt, "container_extension")
    val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_stmt, "source_url")
    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
    val _columnIndexOfErrorKind: Int = getColumnIndexOrThrow(_stmt, "error_kind")
    val _columnIndexOfDownloadedBytes: Int = getColumnIndexOrThrow(_stmt, "downloaded_bytes")
    val _columnIndexOfTotalBytes: Int = getColumnIndexOrThrow(_stmt, "total_bytes")
    val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "file_path")
    val _columnIndexOfCreatedAtMs: Int = getColumnIndexOrThrow(_stmt, "created_at_ms")
    val _columnIndexOfUpdatedAtMs: Int = getColumnIndexOrThrow(_stmt, "updated_at_ms")
    val _columnIndexOfCompletedAtMs: Int = getColumnIndexOrThrow(_stmt, "completed_at_ms")
    // An empty result set never enters the loop and returns this list empty rather than null.
    val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
    while (_stmt.step()) {
      // SQLite integers come back as Long, and toInt keeps only the low 32 bits, so a value
      // outside the Int range would wrap instead of failing.
      val _tmpIndexRow: Int = _stmt.getLong(_columnIndexOfIndexRow).toInt()
      val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
      // The text goes to the DAO's converter to become an enum, and that converter decides how
      // unknown text is handled.
      val _tmpContent_kind: OfflineMediaKind =
          `this$0`.__OfflineMediaKind_stringToEnum(_stmt.getText(_columnIndexOfContentKind))
      val _tmpStream_id: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
      // Nullable columns check isNull first so that SQL NULL becomes Kotlin null instead of being
      // read as a number or text. The same pattern repeats for every optional field below.
      val _tmpSerie_stream_id: Int?
      if (_stmt.isNull(_columnIndexOfSerieStreamId)) {
        _tmpSerie_stream_id = null
      } else {
        _tmpSerie_stream_id = _stmt.getLong(_columnIndexOfSerieStreamId).toInt()
      }
      val _tmpSeason: Int?
      if (_stmt.isNull(_columnIndexOfSeason)) {
        _tmpSeason = null
      } else {
        _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
      }
      val _tmpEpisode_num: Int?
      if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
        _tmpEpisode_num = null
      } else {
        _tmpEpisode_num = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
      }
      val _tmpProgramme_start_sec: Long?
      if (_stmt.isNull(_columnIndexOfProgrammeStartSec)) {
        _tmpProgramme_start_sec = null
      } else {
        _tmpProgramme_start_sec = _stmt.getLong(_columnIndexOfProgrammeStartSec)
      }
      val _tmpProgramme_stop_sec: Long?
      if (_stmt.isNull(_columnIndexOfProgrammeStopSec)) {
        _tmpProgramme_stop_sec = null
      } else {
        _tmpProgramme_stop_sec = _stmt.getLong(_columnIndexOfProgrammeStopSec)
      }
      val _tmpDuration_min: Long?
      if (_stmt.isNull(_columnIndexOfDurationMin)) {
        _tmpDuration_min = null
      } else {
        _tmpDuration_min = _stmt.getLong(_columnIndexOfDurationMin)
      }
      val _tmpSerie_title: String?
      if (_stmt.isNull(_columnIndexOfSerieTitle)) {
        _tmpSerie_title = null
      } else {
        _tmpSerie_title = _stmt.getText(_columnIndexOfSerieTitle)
      }
      val _tmpSerie_cover: String?
      if (_stmt.isNull(_columnIndexOfSerieCover)) {
        _tmpSerie_cover = null
      } else {
        _tmpSerie_cover = _stmt.getText(_columnIndexOfSerieCover)
      }
      // Title, container_extension, file_path and the other non-null reads below have no isNull
      // check, so the query must return a value in those columns for every row.
      val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
      val _tmpCover_url: String?
      if (_stmt.isNull(_columnIndexOfCoverUrl)) {
        _tmpCover_url = null
      } else {
        _tmpCover_url = _stmt.getText(_columnIndexOfCoverUrl)
      }
      val _tmpContainer_extension: String = _stmt.getText(_columnIndexOfContainerExtension)
      val _tmpSource_url: String?
      if (_stmt.isNull(_columnIndexOfSourceUrl)) {
        _tmpSource_url = null
      } else {
        _tmpSource_url = _stmt.getText(_columnIndexOfSourceUrl)
      }
      val _tmpStatus: OfflineMediaStatus =
          `this$0`.__OfflineMediaStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
      val _tmpError_kind: OfflineMediaErrorKind?
      if (_stmt.isNull(_columnIndexOfErrorKind)) {
        _tmpError_kind = null
      } else {
        // The converter is called only for a non-null value, so a NULL error_kind never reaches
        // it.
        _tmpError_kind = `this$0`.__OfflineMediaErrorKind_stringToEnum(_stmt.getText(_columnIndexOfErrorKind))
      }
      val _tmpDownloaded_bytes: Long = _stmt.getLong(_columnIndexOfDownloadedBytes)
      val _tmpTotal_bytes: Long?
      if (_stmt.isNull(_columnIndexOfTotalBytes)) {
        _tmpTotal_bytes = null
      } else {
        _tmpTotal_bytes = _stmt.getLong(_columnIndexOfTotalBytes)
      }
      val _tmpFile_path: String = _stmt.getText(_columnIndexOfFilePath)
      val _tmpCreated_at_ms: Long = _stmt.getLong(_columnIndexOfCreatedAtMs)
      val _tmpUpdated_at_ms: Long = _stmt.getLong(_columnIndexOfUpdatedAtMs)
      val _tmpCompleted_at_ms: Long?
      if (_stmt.isNull(_columnIndexOfCompletedAtMs)) {
        _tmpCompleted_at_ms = null
      } else {
        _tmpCompleted_at_ms = _stmt.getLong(_columnIndexOfCompletedAtMs)
      }
      // The arguments are positional and must follow the constructor's parameter order. Swapping
      // two of the same type, such as the timestamps, would still compile but put values in the
      // wrong fields.
      val _tmpOffline = OfflineMediaEntity(_tmpId, _tmpMediaSourceId, _tmpContent_kind, _tmpStream_id,
          _tmpSerie_stream_id, _tmpSeason, _tmpEpisode_num, _tmpProgramme_start_sec, _tmpProgramme_stop_sec,
          _tmpDuration_min, _tmpSerie_title, _tmpSerie_cover, _tmpTitle, _tmpCover_url, _tmpContainer_extension,
          _tmpSource_url, _tmpStatus, _tmpError_kind, _tmpDownloaded_bytes, _tmpTotal_bytes, _tmpFile_path,
          _tmpCreated_at_ms, _tmpUpdated_at_ms, _tmpCompleted_at_ms)
      // The value from the indexRow column is kept beside the entity, not inside it.
      val _item = OfflineMediaEntityWithIndex(_tmpIndexRow, _tmpOffline)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}
