/*
 * Runs the caller's SQL on an open SQLiteConnection with three bound arguments and turns the first
 * result row into an OfflineMediaEntity, or returns null when no row comes back. The dao argument
 * supplies the string conversions for OfflineMediaKind, OfflineMediaStatus and
 * OfflineMediaErrorKind, so the kind is written and read in the same text form the DAO uses. The
 * statement is prepared, bound, resolved by column name and stepped once, and a finally block
 * closes it whether the read succeeds or throws.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
internal fun getByBusinessKeyFlowQuery(
  _connection: SQLiteConnection,
  _sql: String,
  mediaSourceId: Long,
  dao: OfflineMediaDao_Impl,
  kind: OfflineMediaKind,
  streamId: Int,
): OfflineMediaEntity? {
  // The statement belongs to this call alone, and the finally block closes it on every exit,
  // including when a column lookup or enum conversion throws.
  val _stmt = _connection.prepare(_sql)
  try {
    var _argIndex = 1
    // Bind positions are fixed: _sql must put its placeholders in the order media source id, kind
    // text, stream id. A different order would compare the values against the wrong columns
    // without any error.
    _stmt.bindLong(_argIndex, mediaSourceId)
    _argIndex = 2
    val _tmp: String
    // The kind is bound as the text from the DAO's converter, so a stored content_kind value
    // matches only if the same conversion produced it.
    _tmp = dao.__OfflineMediaKind_enumToString(kind)
    _stmt.bindText(_argIndex, _tmp)
    _argIndex = 3
    // streamId is widened to Long because integers are bound as 64-bit values; for example, 42
    // binds as 42L.
    _stmt.bindLong(_argIndex, streamId.toLong())
    // Indices are looked up by column name, not position, so the SELECT in _sql may list columns
    // in any order. Each of these 24 names must be present, or the lookup throws before any row is
    // read.
    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _columnIndexOfContentKind = getColumnIndexOrThrow(_stmt, "content_kind")
    val _columnIndexOfStreamId = getColumnIndexOrThrow(_stmt, "stream_id")
    val _columnIndexOfSerieStreamId = getColumnIndexOrThrow(_stmt, "serie_stream_id")
    val _columnIndexOfSeason = getColumnIndexOrThrow(_stmt, "season")
    val _columnIndexOfEpisodeNum = getColumnIndexOrThrow(_stmt, "episode_num")
    val _columnIndexOfProgrammeStartSec = getColumnIndexOrThrow(_stmt, "programme_start_sec")
    val _columnIndexOfProgrammeStopSec = getColumnIndexOrThrow(_stmt, "programme_stop_sec")
    val _columnIndexOfDurationMin = getColumnIndexOrThrow(_stmt, "duration_min")
    val _columnIndexOfSerieTitle = getColumnIndexOrThrow(_stmt, "serie_title")
    val _columnIndexOfSerieCover = getColumnIndexOrThrow(_stmt, "serie_cover")
    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfCoverUrl = getColumnIndexOrThrow(_stmt, "cover_url")
    val _columnIndexOfContainerExtension = getColumnIndexOrThrow(_stmt, "container_extension")
    val _columnIndexOfSourceUrl = getColumnIndexOrThrow(_stmt, "source_url")
    val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
    val _columnIndexOfErrorKind = getColumnIndexOrThrow(_stmt, "error_kind")
    val _columnIndexOfDownloadedBytes = getColumnIndexOrThrow(_stmt, "downloaded_bytes")
    val _columnIndexOfTotalBytes = getColumnIndexOrThrow(_stmt, "total_bytes")
    val _columnIndexOfFilePath = getColumnIndexOrThrow(_stmt, "file_path")
    val _columnIndexOfCreatedAtMs = getColumnIndexOrThrow(_stmt, "created_at_ms")
    val _columnIndexOfUpdatedAtMs = getColumnIndexOrThrow(_stmt, "updated_at_ms")
    val _columnIndexOfCompletedAtMs = getColumnIndexOrThrow(_stmt, "completed_at_ms")
    val _result: OfflineMediaEntity?
    if (_stmt.step()) {
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpContent_kind: OfflineMediaKind
      val _tmp_1: String
      _tmp_1 = _stmt.getText(_columnIndexOfContentKind)
      _tmpContent_kind = dao.__OfflineMediaKind_stringToEnum(_tmp_1)
      val _tmpStream_id: Int
      // toInt narrows the stored 64-bit integer to Int; a value in Int range, such as 1234, comes
      // through unchanged.
      _tmpStream_id = _stmt.getLong(_columnIndexOfStreamId).toInt()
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
      val _tmp_2: String
      _tmp_2 = _stmt.getText(_columnIndexOfStatus)
      _tmpStatus = dao.__OfflineMediaStatus_stringToEnum(_tmp_2)
      val _tmpError_kind: OfflineMediaErrorKind?
      if (_stmt.isNull(_columnIndexOfErrorKind)) {
        _tmpError_kind = null
      } else {
        val _tmp_3: String
        _tmp_3 = _stmt.getText(_columnIndexOfErrorKind)
        _tmpError_kind = dao.__OfflineMediaErrorKind_stringToEnum(_tmp_3)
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
      // Arguments are passed by position, so their order must match the OfflineMediaEntity
      // constructor. Swapping two values of the same type, such as the created and updated
      // timestamps, would still compile but would mix up the data.
      _result =
          OfflineMediaEntity(_tmpId,_tmpMediaSourceId,_tmpContent_kind,_tmpStream_id,_tmpSerie_stream_id,_tmpSeason,_tmpEpisode_num,_tmpProgramme_start_sec,_tmpProgramme_stop_sec,_tmpDuration_min,_tmpSerie_title,_tmpSerie_cover,_tmpTitle,_tmpCover_url,_tmpContainer_extension,_tmpSource_url,_tmpStatus,_tmpError_kind,_tmpDownloaded_bytes,_tmpTotal_bytes,_tmpFile_path,_tmpCreated_at_ms,_tmpUpdated_at_ms,_tmpCompleted_at_ms)
    } else {
      _result = null
    }
    return _result
  } finally {
    // Closing here releases the prepared statement even when building the entity fails partway
    // through.
    _stmt.close()
  }
}
