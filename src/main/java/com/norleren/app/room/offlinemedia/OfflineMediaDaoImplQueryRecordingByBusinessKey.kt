/*
 * Looks up at most one OfflineMediaEntity by binding mediaSourceId, streamId and programmeStartSec
 * into the caller's SQL, in that placeholder order. Column indices are resolved by name up front,
 * so a missing column fails before any row is touched. step is called a single time: if it lands
 * on a row, that row's 24 columns are copied into an entity using the same null guards and dao
 * enum converters as the list query beside it. If it does not, the result is null. The statement
 * is closed in finally on every exit.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Builds the typed result for `OfflineMediaDao_Impl.getRecordingByBusinessKey`.
 *
 * Returns the first row for the bound key
 * `(mediaSourceId, streamId, programmeStartSec)`, or null when the query yields no row.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal fun queryRecordingByBusinessKey(
    connection: SQLiteConnection,
    sql: String,
    mediaSourceId: Long,
    streamId: Int,
    programmeStartSec: Long,
    dao: OfflineMediaDao_Impl,
): OfflineMediaEntity? {
    // The prepared statement must be released, so the rest of the body runs inside try with close
    // in finally.
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
        // Positions are 1-based. mediaSourceId, streamId and programmeStartSec must line up with
        // the first, second and third placeholders, or the lookup silently targets a different
        // key.
        var _argIndex = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        // The Int stream id is widened to a 64-bit bind value; 7 binds as 7L.
        _stmt.bindLong(_argIndex, streamId.toLong())
        _argIndex = 3
        // programmeStartSec is already a Long and binds unchanged.
        _stmt.bindLong(_argIndex, programmeStartSec)
        // Lookups by name make the SELECT's column order irrelevant, but each of these names must
        // be present or this throws.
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
        // Declared without a value so that each branch of the if below assigns it exactly once.
        val _result: OfflineMediaEntity?
        if (_stmt.step()) {
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpContentKind: OfflineMediaKind
            // Stored text is mapped to OfflineMediaKind through the converter on dao.
            _tmpContentKind = dao.__OfflineMediaKind_stringToEnum(_stmt.getText(_columnIndexOfContentKind))
            val _tmpStreamId: Int
            // Narrowing keeps the low 32 bits, so values beyond the Int range would wrap rather
            // than fail.
            _tmpStreamId = _stmt.getLong(_columnIndexOfStreamId).toInt()
            // Each nullable field is guarded with isNull so a NULL column becomes Kotlin null
            // rather than a read default.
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
            // The entity field is nullable, so programme_start_sec keeps the same isNull guard
            // here even though a value for it was bound as part of the lookup key.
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
            // Read without a null check because the entity's title field is non-null String.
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
            // status is always converted; error_kind below reaches its converter only when the
            // column is not NULL.
            _tmpStatus = dao.__OfflineMediaStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
            val _tmpErrorKind: OfflineMediaErrorKind?
            if (_stmt.isNull(_columnIndexOfErrorKind)) {
                _tmpErrorKind = null
            } else {
                _tmpErrorKind = dao.__OfflineMediaErrorKind_stringToEnum(_stmt.getText(_columnIndexOfErrorKind))
            }
            // downloaded_bytes is read as a plain Long, while total_bytes next to it keeps null
            // when unset.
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
            // Constructor arguments are positional; the order must match OfflineMediaEntity and
            // the list query's call, so field changes touch both files.
            _result = OfflineMediaEntity(_tmpId,_tmpMediaSourceId,_tmpContentKind,_tmpStreamId,_tmpSerieStreamId,_tmpSeason,_tmpEpisodeNum,_tmpProgrammeStartSec,_tmpProgrammeStopSec,_tmpDurationMin,_tmpSerieTitle,_tmpSerieCover,_tmpTitle,_tmpCoverUrl,_tmpContainerExtension,_tmpSourceUrl,_tmpStatus,_tmpErrorKind,_tmpDownloadedBytes,_tmpTotalBytes,_tmpFilePath,_tmpCreatedAtMs,_tmpUpdatedAtMs,_tmpCompletedAtMs)
        } else {
            // No row matched the bound key, so the caller gets null rather than an exception.
            _result = null
        }
        return _result
    } finally {
        // Runs after the return above and on any exception raised while binding, looking up
        // columns or converting values.
        _stmt.close()
    }
}
