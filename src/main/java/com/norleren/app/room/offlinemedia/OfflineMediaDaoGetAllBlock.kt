/*
 * Reads every row returned by a caller-supplied query and turns each one into an
 * OfflineMediaEntity. It is an extension on OfflineMediaDao_Impl so that it can reach that class's
 * enum converters. The statement is prepared from the connection, column positions are looked up
 * once by name, and then each row is read field by field and added to a list. Nullable columns get
 * an isNull check before they are read, while non-null columns are read directly. The statement is
 * closed whether reading finishes or throws, and the connection is left open for the caller.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * The query in _sql must select every column named below. Other selected columns are ignored and
 * column order does not matter, because positions are found by name.
 */
private fun OfflineMediaDao_Impl.getAllBlock(
  _connection: SQLiteConnection,
  _sql: String,
): List<OfflineMediaEntity> {
  val _stmt = _connection.prepare(_sql)
  try {
    // Each lookup throws if the result set has no column with that name, so a renamed or dropped
    // column fails here before any row is read, not halfway through the list.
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
    // Stays empty when the query matches no rows, so callers get an empty list, never null.
    val _result: MutableList<OfflineMediaEntity> = mutableListOf()
    // step() moves to the next row and returns false when no rows are left; rows arrive in
    // whatever order the SQL specifies.
    while (_stmt.step()) {
      val _item: OfflineMediaEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpContent_kind: OfflineMediaKind
      val _tmp: String
      _tmp = _stmt.getText(_columnIndexOfContentKind)
      // The kind is stored as text and mapped back to the enum by the DAO's converter. The column
      // is read without an isNull check, matching the non-null kind field.
      _tmpContent_kind = __OfflineMediaKind_stringToEnum(_tmp)
      val _tmpStream_id: Int
      // Integer columns are always read as 64-bit values and narrowed with toInt(), which keeps
      // only the low 32 bits; a stored 4294967297 would become 1.
      _tmpStream_id = _stmt.getLong(_columnIndexOfStreamId).toInt()
      // Optional columns all follow one pattern: check isNull first, because a NULL read through
      // getLong would not come back as null, and the entity keeps absent apart from zero.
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
      val _tmpTitle: String
      // Title, container extension and file path are read without an isNull check, matching their
      // non-null types in the entity.
      _tmpTitle = _stmt.getText(_columnIndexOfTitle)
      val _tmpCover_url: String?
      if (_stmt.isNull(_columnIndexOfCoverUrl)) {
        _tmpCover_url = null
      } else {
        _tmpCover_url = _stmt.getText(_columnIndexOfCoverUrl)
      }
      val _tmpContainer_extension: String
      _tmpContainer_extension = _stmt.getText(_columnIndexOfContainerExtension)
      val _tmpSource_url: String?
      if (_stmt.isNull(_columnIndexOfSourceUrl)) {
        _tmpSource_url = null
      } else {
        _tmpSource_url = _stmt.getText(_columnIndexOfSourceUrl)
      }
      val _tmpStatus: OfflineMediaStatus
      val _tmp_1: String
      _tmp_1 = _stmt.getText(_columnIndexOfStatus)
      _tmpStatus = __OfflineMediaStatus_stringToEnum(_tmp_1)
      // The error kind is the only optional enum column, so the converter runs only when a value
      // is present and a NULL stays null.
      val _tmpError_kind: OfflineMediaErrorKind?
      if (_stmt.isNull(_columnIndexOfErrorKind)) {
        _tmpError_kind = null
      } else {
        val _tmp_2: String
        _tmp_2 = _stmt.getText(_columnIndexOfErrorKind)
        _tmpError_kind = __OfflineMediaErrorKind_stringToEnum(_tmp_2)
      }
      val _tmpDownloaded_bytes: Long
      _tmpDownloaded_bytes = _stmt.getLong(_columnIndexOfDownloadedBytes)
      val _tmpTotal_bytes: Long?
      if (_stmt.isNull(_columnIndexOfTotalBytes)) {
        _tmpTotal_bytes = null
      } else {
        _tmpTotal_bytes = _stmt.getLong(_columnIndexOfTotalBytes)
      }
      val _tmpFile_path: String
      _tmpFile_path = _stmt.getText(_columnIndexOfFilePath)
      val _tmpCreated_at_ms: Long
      _tmpCreated_at_ms = _stmt.getLong(_columnIndexOfCreatedAtMs)
      val _tmpUpdated_at_ms: Long
      _tmpUpdated_at_ms = _stmt.getLong(_columnIndexOfUpdatedAtMs)
      val _tmpCompleted_at_ms: Long?
      if (_stmt.isNull(_columnIndexOfCompletedAtMs)) {
        _tmpCompleted_at_ms = null
      } else {
        _tmpCompleted_at_ms = _stmt.getLong(_columnIndexOfCompletedAtMs)
      }
      // Arguments are positional and must follow the entity constructor's parameter order exactly.
      // Swapping two of the same type, such as the created and updated timestamps, would still
      // compile but put the values in the wrong fields.
      _item =
          OfflineMediaEntity(_tmpId,_tmpMediaSourceId,_tmpContent_kind,_tmpStream_id,_tmpSerie_stream_id,_tmpSeason,_tmpEpisode_num,_tmpProgramme_start_sec,_tmpProgramme_stop_sec,_tmpDuration_min,_tmpSerie_title,_tmpSerie_cover,_tmpTitle,_tmpCover_url,_tmpContainer_extension,_tmpSource_url,_tmpStatus,_tmpError_kind,_tmpDownloaded_bytes,_tmpTotal_bytes,_tmpFile_path,_tmpCreated_at_ms,_tmpUpdated_at_ms,_tmpCompleted_at_ms)
      _result.add(_item)
    }
    return _result
  } finally {
    // Closing in finally releases the prepared statement even when a column lookup or a converter
    // throws.
    _stmt.close()
  }
}
