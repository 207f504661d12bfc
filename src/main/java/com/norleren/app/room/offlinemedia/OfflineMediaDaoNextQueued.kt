/*
 * Reads at most one offline media row from a caller-supplied query and maps it into an
 * OfflineMediaEntity. The statement is prepared, and every expected column is located by name. A
 * single step() then decides between building the entity and returning null. Enum columns go
 * through the string-to-enum converters on the passed OfflineMediaDao_Impl, and nullable columns
 * are checked with isNull before reading. The statement is closed in the finally block whatever
 * happens.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/** Returns a queued offline media row, or null when there is none. */
internal suspend fun nextQueued(
    connection: SQLiteConnection,
    _query: String,
    dao: OfflineMediaDao_Impl,
): OfflineMediaEntity? {
    // No arguments are bound, so the query runs as given. The prepared statement is closed after
    // the try on every path, including when a column lookup or a converter throws.
    val _stmt = connection.prepare(_query)
    try {
        // Indexes are resolved by column name, so the query may list its columns in any order. All
        // 24 names looked up here must be present, or getColumnIndexOrThrow throws before any row
        // is read.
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
        // Only one step() is taken, so just the first row the query yields is mapped. Further rows
        // are ignored, and an empty result leaves this null.
        val _result: OfflineMediaEntity?
        if (_stmt.step()) {
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpContent_kind: OfflineMediaKind
            // content_kind is read without a null check and handed straight to the dao's
            // converter, so the column is treated as never NULL.
            _tmpContent_kind = dao.__OfflineMediaKind_stringToEnum(_stmt.getText(_columnIndexOfContentKind))
            val _tmpStream_id: Int
            // stream_id is read as a 64-bit value and narrowed with toInt(), which keeps only the
            // low 32 bits; for example, 4294967298 would come back as 2.
            _tmpStream_id = _stmt.getLong(_columnIndexOfStreamId).toInt()
            // Nullable columns are tested with isNull first because getLong on a NULL column
            // yields 0, which could not be told apart from a stored zero.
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
            // duration_min stays a Long, unlike the season and episode values above, which are
            // narrowed to Int.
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
            // title, container_extension and file_path are read with getText and no null check, so
            // they map to non-null String fields.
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
            // status must hold text that the dao's status converter accepts. error_kind goes
            // through its own converter only when the column is not NULL.
            _tmpStatus = dao.__OfflineMediaStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpError_kind: OfflineMediaErrorKind?
            if (_stmt.isNull(_columnIndexOfErrorKind)) {
                _tmpError_kind = null
            } else {
                _tmpError_kind =
                    dao.__OfflineMediaErrorKind_stringToEnum(_stmt.getText(_columnIndexOfErrorKind))
            }
            // downloaded_bytes is read as non-null while total_bytes may be NULL, so a row can
            // carry a downloaded count with no total.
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
            // Arguments are positional, so their order here must match the parameter order of the
            // OfflineMediaEntity constructor, not the column order in the query.
            _result =
                OfflineMediaEntity(
                    _tmpId,
                    _tmpMediaSourceId,
                    _tmpContent_kind,
                    _tmpStream_id,
                    _tmpSerie_stream_id,
                    _tmpSeason,
                    _tmpEpisode_num,
                    _tmpProgramme_start_sec,
                    _tmpProgramme_stop_sec,
                    _tmpDuration_min,
                    _tmpSerie_title,
                    _tmpSerie_cover,
                    _tmpTitle,
                    _tmpCover_url,
                    _tmpContainer_extension,
                    _tmpSource_url,
                    _tmpStatus,
                    _tmpError_kind,
                    _tmpDownloaded_bytes,
                    _tmpTotal_bytes,
                    _tmpFile_path,
                    _tmpCreated_at_ms,
                    _tmpUpdated_at_ms,
                    _tmpCompleted_at_ms,
                )
        } else {
            // Reached when step() reports no row, for example when nothing matches the query.
            _result = null
        }
        return _result
    } finally {
        _stmt.close()
    }
}
