/*
 * Runs a raw paging query on a given connection and turns each result row into an
 * OfflineMediaEntity paired with an integer row index. The query's binding function is applied
 * before any row is read. Every column position is then looked up by name once, so the row loop
 * reads by position only. Nullable columns are checked with isNull before they are read, and text
 * columns for content kind, status and error kind go through the string-to-enum converters. The
 * statement is closed in a finally block whether mapping completes or throws.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.RoomRawQuery
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Runs the paging query and maps each row to an entity paired with its row index.
internal fun OfflineMediaDao_Impl.queryPagingSourceAll(_connection: SQLiteConnection, _converterQuery: RoomRawQuery): List<OfflineMediaEntityWithIndex> {
    val _sql: String = _converterQuery.sql
    // The statement is prepared from the query's own SQL, so the placeholder positions that the
    // binding function fills match this text.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
        // Binding must come before the first step, because SQLite treats any placeholder left
        // unbound as NULL when the statement runs.
        _converterQuery.getBindingFunction()(_stmt)
        // Each lookup throws if the result set lacks that column name, so the query's projection
        // must include indexRow plus every entity column, aliased exactly as written here.
        val _columnIndexOfIndexRow: Int =
            getColumnIndexOrThrow(_stmt, "indexRow")
        val _columnIndexOfId: Int =
            getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int =
            getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfContentKind: Int =
            getColumnIndexOrThrow(_stmt, "content_kind")
        val _columnIndexOfStreamId: Int =
            getColumnIndexOrThrow(_stmt, "stream_id")
        val _columnIndexOfSerieStreamId: Int =
            getColumnIndexOrThrow(_stmt, "serie_stream_id")
        val _columnIndexOfSeason: Int =
            getColumnIndexOrThrow(_stmt, "season")
        val _columnIndexOfEpisodeNum: Int =
            getColumnIndexOrThrow(_stmt, "episode_num")
        val _columnIndexOfProgrammeStartSec: Int =
            getColumnIndexOrThrow(_stmt, "programme_start_sec")
        val _columnIndexOfProgrammeStopSec: Int =
            getColumnIndexOrThrow(_stmt, "programme_stop_sec")
        val _columnIndexOfDurationMin: Int =
            getColumnIndexOrThrow(_stmt, "duration_min")
        val _columnIndexOfSerieTitle: Int =
            getColumnIndexOrThrow(_stmt, "serie_title")
        val _columnIndexOfSerieCover: Int =
            getColumnIndexOrThrow(_stmt, "serie_cover")
        val _columnIndexOfTitle: Int =
            getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCoverUrl: Int =
            getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfContainerExtension: Int =
            getColumnIndexOrThrow(_stmt, "container_extension")
        val _columnIndexOfSourceUrl: Int =
            getColumnIndexOrThrow(_stmt, "source_url")
        val _columnIndexOfStatus: Int =
            getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfErrorKind: Int =
            getColumnIndexOrThrow(_stmt, "error_kind")
        val _columnIndexOfDownloadedBytes: Int =
            getColumnIndexOrThrow(_stmt, "downloaded_bytes")
        val _columnIndexOfTotalBytes: Int =
            getColumnIndexOrThrow(_stmt, "total_bytes")
        val _columnIndexOfFilePath: Int =
            getColumnIndexOrThrow(_stmt, "file_path")
        val _columnIndexOfCreatedAtMs: Int =
            getColumnIndexOrThrow(_stmt, "created_at_ms")
        val _columnIndexOfUpdatedAtMs: Int =
            getColumnIndexOrThrow(_stmt, "updated_at_ms")
        val _columnIndexOfCompletedAtMs: Int =
            getColumnIndexOrThrow(_stmt, "completed_at_ms")
        // The list starts empty and stays empty when the query yields no rows, so callers get an
        // empty list rather than null.
        val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
        // step returns true while a row is available, so the list grows in the order the query
        // returns rows.
        while (_stmt.step()) {
            val _item: OfflineMediaEntityWithIndex
            val _tmpIndexRow: Int
            // The index is read as a 64-bit value and narrowed with toInt, which keeps only the
            // low 32 bits.
            _tmpIndexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt()
            val _tmpOffline: OfflineMediaEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpContentKind: OfflineMediaKind
            // Content kind is read without an isNull check, so the column is expected to hold
            // text, and the converter decides how the text maps to an OfflineMediaKind.
            _tmpContentKind = __OfflineMediaKind_stringToEnum(_stmt.getText(_columnIndexOfContentKind))
            val _tmpStreamId: Int
            _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
            // isNull is checked first because SQLite reads a NULL as 0 through getLong, which
            // could not be told apart from a stored 0; the same check-then-read pattern repeats
            // for each nullable column below.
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
            // Title maps to a non-null String, so it is read directly with no null check.
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            val _tmpCoverUrl: String?
            if (_stmt.isNull(_columnIndexOfCoverUrl)) {
                _tmpCoverUrl = null
            } else {
                _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
            }
            val _tmpContainerExtension: String
            // Container extension is also non-null in the entity and is read the same way as the
            // title.
            _tmpContainerExtension = _stmt.getText(_columnIndexOfContainerExtension)
            val _tmpSourceUrl: String?
            if (_stmt.isNull(_columnIndexOfSourceUrl)) {
                _tmpSourceUrl = null
            } else {
                _tmpSourceUrl = _stmt.getText(_columnIndexOfSourceUrl)
            }
            val _tmpStatus: OfflineMediaStatus
            // Status is required, so its text always goes through the converter, unlike error kind
            // below.
            _tmpStatus = __OfflineMediaStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpErrorKind: OfflineMediaErrorKind?
            if (_stmt.isNull(_columnIndexOfErrorKind)) {
                _tmpErrorKind = null
            } else {
                // The error-kind converter runs only for non-NULL text, so a NULL column becomes
                // null without reaching the converter.
                _tmpErrorKind = __OfflineMediaErrorKind_stringToEnum(_stmt.getText(_columnIndexOfErrorKind))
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
            // File path maps to a non-null String and is read without a null check.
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
            // Arguments are passed by position, so their order must match the entity constructor;
            // swapping two same-typed values such as createdAtMs and updatedAtMs would still
            // compile but store each in the other's field.
            _tmpOffline =
                OfflineMediaEntity(_tmpId,_tmpMediaSourceId,_tmpContentKind,_tmpStreamId,_tmpSerieStreamId,_tmpSeason,_tmpEpisodeNum,_tmpProgrammeStartSec,_tmpProgrammeStopSec,_tmpDurationMin,_tmpSerieTitle,_tmpSerieCover,_tmpTitle,_tmpCoverUrl,_tmpContainerExtension,_tmpSourceUrl,_tmpStatus,_tmpErrorKind,_tmpDownloadedBytes,_tmpTotalBytes,_tmpFilePath,_tmpCreatedAtMs,_tmpUpdatedAtMs,_tmpCompletedAtMs)
            // The row index travels beside the entity rather than inside it, keeping the entity's
            // fields identical to its own table columns.
            _item = OfflineMediaEntityWithIndex(_tmpIndexRow,_tmpOffline)
            _result.add(_item)
        }
        return _result
    } finally {
        // Closing in finally releases the native statement even when a column lookup, a converter
        // or a constructor throws partway through.
        _stmt.close()
    }
}
