/*
 * Runs a prebuilt raw query on the caller's SQLite connection and turns each result row into an
 * OfflineMediaEntityWithIndex, which pairs an indexRow number with a rebuilt OfflineMediaEntity.
 * The reader holds the query and the dao, and the dao supplies the text-to-enum converters for the
 * kind, status and error columns. Control goes from prepare to binding, then to looking up each
 * column's position by name, then to stepping row by row. The statement is closed in finally, both
 * before the list is returned and when an exception escapes.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Holds nothing but its two constructor values, and each call prepares its own statement, so one
 * instance can be invoked again with other connections.
 */
internal class OfflineRecordingsReader(
    private val converterQuery: RoomRawQuery,
    private val dao: OfflineMediaDao_Impl,
) {
  /**
   * Callers write reader(connection). The returned list keeps the order in which step yields rows,
   * and it is empty when the query matches no row.
   */
  public suspend operator fun invoke(connection: SQLiteConnection): List<OfflineMediaEntityWithIndex> {
    val sql = converterQuery.sql
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      // Binding has to come after prepare and before the first step, because the query's binding
      // function writes its arguments onto this particular statement.
      converterQuery.getBindingFunction()(_stmt)
      // Positions are looked up by name once, before the loop, so the query may select its columns
      // in any order. Any name missing from the result makes the lookup throw, and the finally
      // block still closes the statement.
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
      val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
      // step returns false once the last row has been read, which ends the loop. Each pass builds
      // one entity from the current row only.
      while (_stmt.step()) {
        val _item: OfflineMediaEntityWithIndex
        val _tmpIndexRow: Int
        // Integer columns come back as Long, and toInt keeps only the low 32 bits, so a stored
        // 4294967297 would read as 1.
        _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
        val _tmp: OfflineMediaEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
        val _tmpContentKind: OfflineMediaKind
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfContentKind)
        // The kind is stored as text and mapped back through the dao's converter. It is read
        // without an isNull check, so the column is expected to hold text.
        _tmpContentKind = dao.__OfflineMediaKind_stringToEnum(_tmp_1)
        val _tmpStreamId: Int
        _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
        val _tmpSerieStreamId: Int?
        if (_stmt.isNull(_columnIndexOfSerieStreamId)) {
          _tmpSerieStreamId = null
        } else {
          _tmpSerieStreamId = _stmt.getLong(_columnIndexOfSerieStreamId).toInt()
        }
        val _tmpSeason: Int?
        if (_stmt.isNull(_columnIndexOfSeason)) {
          _tmpSeason = null
        } else {
          _tmpSeason = _stmt.getLong(_columnIndexOfSeason).toInt()
        }
        val _tmpEpisodeNum: Int?
        if (_stmt.isNull(_columnIndexOfEpisodeNum)) {
          _tmpEpisodeNum = null
        } else {
          _tmpEpisodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt()
        }
        val _tmpProgrammeStartSec: Long?
        if (_stmt.isNull(_columnIndexOfProgrammeStartSec)) {
          _tmpProgrammeStartSec = null
        } else {
          _tmpProgrammeStartSec = _stmt.getLong(_columnIndexOfProgrammeStartSec)
        }
        val _tmpProgrammeStopSec: Long?
        if (_stmt.isNull(_columnIndexOfProgrammeStopSec)) {
          _tmpProgrammeStopSec = null
        } else {
          _tmpProgrammeStopSec = _stmt.getLong(_columnIndexOfProgrammeStopSec)
        }
        val _tmpDurationMin: Long?
        if (_stmt.isNull(_columnIndexOfDurationMin)) {
          _tmpDurationMin = null
        } else {
          _tmpDurationMin = _stmt.getLong(_columnIndexOfDurationMin)
        }
        val _tmpSerieTitle: String?
        if (_stmt.isNull(_columnIndexOfSerieTitle)) {
          _tmpSerieTitle = null
        } else {
          _tmpSerieTitle = _stmt.getText(_columnIndexOfSerieTitle)
        }
        val _tmpSerieCover: String?
        if (_stmt.isNull(_columnIndexOfSerieCover)) {
          _tmpSerieCover = null
        } else {
          _tmpSerieCover = _stmt.getText(_columnIndexOfSerieCover)
        }
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpCoverUrl: String?
        if (_stmt.isNull(_columnIndexOfCoverUrl)) {
          _tmpCoverUrl = null
        } else {
          _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
        }
        val _tmpContainerExtension: String
        _tmpContainerExtension = _stmt.getText(_columnIndexOfContainerExtension)
        val _tmpSourceUrl: String?
        if (_stmt.isNull(_columnIndexOfSourceUrl)) {
          _tmpSourceUrl = null
        } else {
          _tmpSourceUrl = _stmt.getText(_columnIndexOfSourceUrl)
        }
        val _tmpStatus: OfflineMediaStatus
        val _tmp_2: String
        _tmp_2 = _stmt.getText(_columnIndexOfStatus)
        _tmpStatus = dao.__OfflineMediaStatus_stringToEnum(_tmp_2)
        val _tmpErrorKind: OfflineMediaErrorKind?
        if (_stmt.isNull(_columnIndexOfErrorKind)) {
          _tmpErrorKind = null
        } else {
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfErrorKind)
          _tmpErrorKind = dao.__OfflineMediaErrorKind_stringToEnum(_tmp_3)
        }
        val _tmpDownloadedBytes: Long
        _tmpDownloadedBytes = _stmt.getLong(_columnIndexOfDownloadedBytes)
        val _tmpTotalBytes: Long?
        if (_stmt.isNull(_columnIndexOfTotalBytes)) {
          _tmpTotalBytes = null
        } else {
          _tmpTotalBytes = _stmt.getLong(_columnIndexOfTotalBytes)
        }
        val _tmpFilePath: String
        _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
        val _tmpCreatedAtMs: Long
        _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs)
        val _tmpUpdatedAtMs: Long
        _tmpUpdatedAtMs = _stmt.getLong(_columnIndexOfUpdatedAtMs)
        val _tmpCompletedAtMs: Long?
        if (_stmt.isNull(_columnIndexOfCompletedAtMs)) {
          _tmpCompletedAtMs = null
        } else {
          _tmpCompletedAtMs = _stmt.getLong(_columnIndexOfCompletedAtMs)
        }
        // The arguments are positional, so their order must match the OfflineMediaEntity
        // constructor exactly. Swapping two neighbouring values of the same type would still
        // compile but fill the wrong fields.
        _tmp = OfflineMediaEntity(_tmpId,_tmpMediaSourceId,_tmpContentKind,_tmpStreamId,_tmpSerieStreamId,_tmpSeason,_tmpEpisodeNum,_tmpProgrammeStartSec,_tmpProgrammeStopSec,_tmpDurationMin,_tmpSerieTitle,_tmpSerieCover,_tmpTitle,_tmpCoverUrl,_tmpContainerExtension,_tmpSourceUrl,_tmpStatus,_tmpErrorKind,_tmpDownloadedBytes,_tmpTotalBytes,_tmpFilePath,_tmpCreatedAtMs,_tmpUpdatedAtMs,_tmpCompletedAtMs)
        // The row index travels beside the entity, not inside it.
        _item = OfflineMediaEntityWithIndex(_tmpIndexRow, _tmp)
        _result.add(_item)
      }
      return _result
    } finally {
      // Closing releases only the prepared statement. The connection stays open and remains the
      // caller's to manage.
      _stmt.close()
    }
  }
}
