/*
 * Runs a prepared query on one SQLite connection with a media source id and a series stream id
 * bound, and turns every returned row into an OfflineMediaEntity, returned in the order the query
 * yields them. Column positions are looked up by name once before the loop. Each row is then read
 * field by field, with nullable columns checked before reading. Enum-valued text columns go
 * through conversion helpers on the dao passed in. The statement is closed whether the read
 * finishes or throws.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Holds the SQL and both bind values so the query can be run later against a connection; in the
 * code shown, dao is used only for its string-to-enum converters.
 */
internal class OfflineMediaDaoImplDoneEpisodesForSerie(
    private val sql: String,
    private val mediaSourceId: Long,
    private val serieStreamId: Int,
    private val dao: OfflineMediaDao_Impl,
) {
    /**
     * Returns an empty list when the query matches nothing; a new list is created on each call, so
     * separate calls never share one result list.
     */
    public suspend operator fun invoke(connection: SQLiteConnection): List<OfflineMediaEntity> {
        val stmt = connection.prepare(sql)
        try {
            // SQLite parameters are 1-based: mediaSourceId fills the first placeholder and
            // serieStreamId, widened to Long, fills the second, so the SQL must list them in that
            // order.
            var _argIndex = 1
            stmt.bindLong(_argIndex, mediaSourceId)
            _argIndex = 2
            stmt.bindLong(_argIndex, serieStreamId.toLong())
            // Each index is resolved by column name once per call rather than once per row; if any
            // listed column is absent from the result set, the call fails here before a row is
            // read, so every name must match the query's output columns.
            val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(stmt, "mediaSourceId")
            val _columnIndexOfContentKind = getColumnIndexOrThrow(stmt, "content_kind")
            val _columnIndexOfStreamId = getColumnIndexOrThrow(stmt, "stream_id")
            val _columnIndexOfSerieStreamId = getColumnIndexOrThrow(stmt, "serie_stream_id")
            val _columnIndexOfSeason = getColumnIndexOrThrow(stmt, "season")
            val _columnIndexOfEpisodeNum = getColumnIndexOrThrow(stmt, "episode_num")
            val _columnIndexOfProgrammeStartSec = getColumnIndexOrThrow(stmt, "programme_start_sec")
            val _columnIndexOfProgrammeStopSec = getColumnIndexOrThrow(stmt, "programme_stop_sec")
            val _columnIndexOfDurationMin = getColumnIndexOrThrow(stmt, "duration_min")
            val _columnIndexOfSerieTitle = getColumnIndexOrThrow(stmt, "serie_title")
            val _columnIndexOfSerieCover = getColumnIndexOrThrow(stmt, "serie_cover")
            val _columnIndexOfTitle = getColumnIndexOrThrow(stmt, "title")
            val _columnIndexOfCoverUrl = getColumnIndexOrThrow(stmt, "cover_url")
            val _columnIndexOfContainerExtension = getColumnIndexOrThrow(stmt, "container_extension")
            val _columnIndexOfSourceUrl = getColumnIndexOrThrow(stmt, "source_url")
            val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _columnIndexOfErrorKind = getColumnIndexOrThrow(stmt, "error_kind")
            val _columnIndexOfDownloadedBytes = getColumnIndexOrThrow(stmt, "downloaded_bytes")
            val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "total_bytes")
            val _columnIndexOfFilePath = getColumnIndexOrThrow(stmt, "file_path")
            val _columnIndexOfCreatedAtMs = getColumnIndexOrThrow(stmt, "created_at_ms")
            val _columnIndexOfUpdatedAtMs = getColumnIndexOrThrow(stmt, "updated_at_ms")
            val _columnIndexOfCompletedAtMs = getColumnIndexOrThrow(stmt, "completed_at_ms")
            val _result: MutableList<OfflineMediaEntity> = mutableListOf()
            // step advances one row at a time and returns false after the last row, ending the
            // loop; each pass builds and appends one entity.
            while (stmt.step()) {
                val _item: OfflineMediaEntity
                val _tmpId: Long
                _tmpId = stmt.getLong(_columnIndexOfId)
                val _tmpMediaSourceId: Long
                _tmpMediaSourceId = stmt.getLong(_columnIndexOfMediaSourceId)
                val _tmpContentKind: OfflineMediaKind
                // content_kind is read as text with no null check and mapped to OfflineMediaKind
                // by the dao's converter, matching the entity's non-nullable field.
                _tmpContentKind = dao.__OfflineMediaKind_stringToEnum(stmt.getText(_columnIndexOfContentKind))
                val _tmpStreamId: Int
                // stream_id is stored as a 64-bit integer and narrowed with toInt, which keeps its
                // low 32 bits.
                _tmpStreamId = stmt.getLong(_columnIndexOfStreamId).toInt()
                // Nullable columns are tested with isNull first, because getLong on a NULL cell
                // yields 0 in SQLite rather than null; for example, a NULL serie_stream_id becomes
                // null here, while a stored 7 becomes 7.
                val _tmpSerieStreamId: Int?
                if (stmt.isNull(_columnIndexOfSerieStreamId)) {
                    _tmpSerieStreamId = null
                } else {
                    _tmpSerieStreamId = stmt.getLong(_columnIndexOfSerieStreamId).toInt()
                }
                val _tmpSeason: Int?
                if (stmt.isNull(_columnIndexOfSeason)) {
                    _tmpSeason = null
                } else {
                    _tmpSeason = stmt.getLong(_columnIndexOfSeason).toInt()
                }
                val _tmpEpisodeNum: Int?
                if (stmt.isNull(_columnIndexOfEpisodeNum)) {
                    _tmpEpisodeNum = null
                } else {
                    _tmpEpisodeNum = stmt.getLong(_columnIndexOfEpisodeNum).toInt()
                }
                // The programme start/stop seconds and duration stay Long, unlike the Int fields
                // above, so they are read without narrowing.
                val _tmpProgrammeStartSec: Long?
                if (stmt.isNull(_columnIndexOfProgrammeStartSec)) {
                    _tmpProgrammeStartSec = null
                } else {
                    _tmpProgrammeStartSec = stmt.getLong(_columnIndexOfProgrammeStartSec)
                }
                val _tmpProgrammeStopSec: Long?
                if (stmt.isNull(_columnIndexOfProgrammeStopSec)) {
                    _tmpProgrammeStopSec = null
                } else {
                    _tmpProgrammeStopSec = stmt.getLong(_columnIndexOfProgrammeStopSec)
                }
                val _tmpDurationMin: Long?
                if (stmt.isNull(_columnIndexOfDurationMin)) {
                    _tmpDurationMin = null
                } else {
                    _tmpDurationMin = stmt.getLong(_columnIndexOfDurationMin)
                }
                val _tmpSerieTitle: String?
                if (stmt.isNull(_columnIndexOfSerieTitle)) {
                    _tmpSerieTitle = null
                } else {
                    _tmpSerieTitle = stmt.getText(_columnIndexOfSerieTitle)
                }
                val _tmpSerieCover: String?
                if (stmt.isNull(_columnIndexOfSerieCover)) {
                    _tmpSerieCover = null
                } else {
                    _tmpSerieCover = stmt.getText(_columnIndexOfSerieCover)
                }
                val _tmpTitle: String
                // title, like container_extension and file_path below, is read straight as text
                // with no isNull check, matching a non-nullable entity field.
                _tmpTitle = stmt.getText(_columnIndexOfTitle)
                val _tmpCoverUrl: String?
                if (stmt.isNull(_columnIndexOfCoverUrl)) {
                    _tmpCoverUrl = null
                } else {
                    _tmpCoverUrl = stmt.getText(_columnIndexOfCoverUrl)
                }
                val _tmpContainerExtension: String
                _tmpContainerExtension = stmt.getText(_columnIndexOfContainerExtension)
                val _tmpSourceUrl: String?
                if (stmt.isNull(_columnIndexOfSourceUrl)) {
                    _tmpSourceUrl = null
                } else {
                    _tmpSourceUrl = stmt.getText(_columnIndexOfSourceUrl)
                }
                val _tmpStatus: OfflineMediaStatus
                // status is required and converted like content_kind; error_kind below is
                // optional, so its converter runs only when the column holds a value.
                _tmpStatus = dao.__OfflineMediaStatus_stringToEnum(stmt.getText(_columnIndexOfStatus))
                val _tmpErrorKind: OfflineMediaErrorKind?
                if (stmt.isNull(_columnIndexOfErrorKind)) {
                    _tmpErrorKind = null
                } else {
                    _tmpErrorKind = dao.__OfflineMediaErrorKind_stringToEnum(stmt.getText(_columnIndexOfErrorKind))
                }
                val _tmpDownloadedBytes: Long
                // downloaded_bytes is read as a plain Long, while a NULL total_bytes stays null.
                _tmpDownloadedBytes = stmt.getLong(_columnIndexOfDownloadedBytes)
                val _tmpTotalBytes: Long?
                if (stmt.isNull(_columnIndexOfTotalBytes)) {
                    _tmpTotalBytes = null
                } else {
                    _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                }
                val _tmpFilePath: String
                _tmpFilePath = stmt.getText(_columnIndexOfFilePath)
                val _tmpCreatedAtMs: Long
                _tmpCreatedAtMs = stmt.getLong(_columnIndexOfCreatedAtMs)
                val _tmpUpdatedAtMs: Long
                _tmpUpdatedAtMs = stmt.getLong(_columnIndexOfUpdatedAtMs)
                val _tmpCompletedAtMs: Long?
                if (stmt.isNull(_columnIndexOfCompletedAtMs)) {
                    _tmpCompletedAtMs = null
                } else {
                    _tmpCompletedAtMs = stmt.getLong(_columnIndexOfCompletedAtMs)
                }
                // Arguments are passed by position, so their order must match OfflineMediaEntity's
                // constructor; swapping two neighbours of the same type, such as createdAtMs and
                // updatedAtMs, would still compile but would put the values in the wrong fields.
                _item =
                    OfflineMediaEntity(
                        _tmpId,
                        _tmpMediaSourceId,
                        _tmpContentKind,
                        _tmpStreamId,
                        _tmpSerieStreamId,
                        _tmpSeason,
                        _tmpEpisodeNum,
                        _tmpProgrammeStartSec,
                        _tmpProgrammeStopSec,
                        _tmpDurationMin,
                        _tmpSerieTitle,
                        _tmpSerieCover,
                        _tmpTitle,
                        _tmpCoverUrl,
                        _tmpContainerExtension,
                        _tmpSourceUrl,
                        _tmpStatus,
                        _tmpErrorKind,
                        _tmpDownloadedBytes,
                        _tmpTotalBytes,
                        _tmpFilePath,
                        _tmpCreatedAtMs,
                        _tmpUpdatedAtMs,
                        _tmpCompletedAtMs,
                    )
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally releases the prepared statement even when a column lookup or a
            // converter throws.
            stmt.close()
        }
    }
}
