package com.norleren.app.room.offlinemedia

import androidx.paging.PagingSource
import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.coroutines.createFlow
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class OfflineMediaDao_Impl(
  __db: RoomDatabase,
) : OfflineMediaDao {
  private val __db: RoomDatabase

  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter = PagingSourceDaoReturnTypeConverter()

  private val __insertAdapterOfOfflineMediaEntity: EntityInsertAdapter<OfflineMediaEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfOfflineMediaEntity = object : EntityInsertAdapter<OfflineMediaEntity>() {
      // An id of 0 is turned into NULL by nullif, so a new entity built with id 0 gets an id
      // assigned by the table instead of being stored as row 0. OR IGNORE means a row that hits a
      // uniqueness conflict is skipped without an error.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `OfflineMedia` (`id`,`mediaSourceId`,`content_kind`,`stream_id`,`title`,`cover`,`container_extension`,`target_path`,`download_url`,`status`,`downloaded_bytes`,`total_bytes`,`created_at_ms`,`updated_at_ms`,`completed_at_ms`,`error_kind`,`program_series_id_base64`,`program_title_base64`,`programme_start_sec`,`serie_stream_id`,`season`,`episode_num`,`plot`,`rating`,`serie_title`,`serie_cover`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OfflineMediaEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        // The insert binds the enum name directly, while updates go through the enumToString
        // helpers. Both yield the same text.
        statement.bindText(3, entity.contentKind.name)
        // Int ids are widened to Long for binding and narrowed back with toInt when read.
        statement.bindLong(4, entity.streamId.toLong())
        statement.bindText(5, entity.title)
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover)
        }
        val _tmpContainerExtension: String? = entity.containerExtension
        if (_tmpContainerExtension == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpContainerExtension)
        }
        statement.bindText(8, entity.targetPath)
        statement.bindText(9, entity.downloadUrl)
        // Status text here must match the literals the queries filter on, such as 'QUEUED' and
        // 'DONE'.
        statement.bindText(10, entity.status.name)
        statement.bindLong(11, entity.downloadedBytes)
        val _tmpTotalBytes: Long? = entity.totalBytes
        if (_tmpTotalBytes == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpTotalBytes)
        }
        statement.bindLong(13, entity.createdAtMs)
        statement.bindLong(14, entity.updatedAtMs)
        val _tmpCompletedAtMs: Long? = entity.completedAtMs
        if (_tmpCompletedAtMs == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpCompletedAtMs)
        }
        val _tmpErrorKind: OfflineMediaErrorKind? = entity.errorKind
        if (_tmpErrorKind == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpErrorKind.name)
        }
        val _tmpProgramSeriesIdBase64: String? = entity.programSeriesIdBase64
        if (_tmpProgramSeriesIdBase64 == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpProgramSeriesIdBase64)
        }
        val _tmpProgramTitleBase64: String? = entity.programTitleBase64
        if (_tmpProgramTitleBase64 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpProgramTitleBase64)
        }
        val _tmpProgrammeStartSec: Long? = entity.programmeStartSec
        if (_tmpProgrammeStartSec == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpProgrammeStartSec)
        }
        val _tmpSerieStreamId: Int? = entity.serieStreamId
        if (_tmpSerieStreamId == null) {
          statement.bindNull(20)
        } else {
          statement.bindLong(20, _tmpSerieStreamId.toLong())
        }
        val _tmpSeason: Int? = entity.season
        if (_tmpSeason == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpSeason.toLong())
        }
        val _tmpEpisodeNum: Int? = entity.episodeNum
        if (_tmpEpisodeNum == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpEpisodeNum.toLong())
        }
        val _tmpPlot: String? = entity.plot
        if (_tmpPlot == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpPlot)
        }
        val _tmpRating: String? = entity.rating
        if (_tmpRating == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpRating)
        }
        val _tmpSerieTitle: String? = entity.serieTitle
        if (_tmpSerieTitle == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpSerieTitle)
        }
        val _tmpSerieCover: String? = entity.serieCover
        if (_tmpSerieCover == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpSerieCover)
        }
      }
    }
  }

  /**
   * Returns the id of the new row. Because the insert uses OR IGNORE, a conflicting entity is not
   * written, and the value returned is then not the id of a stored row (Room reports -1 for an
   * ignored insert).
   */
  public override suspend fun insert(entity: OfflineMediaEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOfflineMediaEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * Runs the interface's own claimNextQueued body inside one transaction. Any read of the next
   * queued row and the write that claims it commit together, so no other writer can change that
   * row between the two steps.
   */
  public override suspend fun claimNextQueued(nowMs: Long): OfflineMediaEntity? = performInTransactionSuspending(__db) {
    super@OfflineMediaDao_Impl.claimNextQueued(nowMs)
  }

  public override fun pagingSourceAll(): PagingSource<Int, OfflineMediaEntityWithIndex> {
    // ROW_NUMBER starts at 1, so subtracting 1 gives a zero-based position. The first three rows
    // by creation time get indexRow 0, 1 and 2. The window ORDER BY matches the outer ORDER BY so
    // indexRow lines up with list position. Rows with equal created_at_ms have no fixed order
    // between them.
    val _sql: String = "\n        SELECT ROW_NUMBER() OVER (ORDER BY created_at_ms ASC) - 1 AS indexRow, OfflineMedia.*\n        FROM OfflineMedia\n        ORDER BY created_at_ms ASC\n    "
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
    return __pagingSourceDaoReturnTypeConverter.convert(
        __db,
        buildList {
          // Lists the tables this PagingSource watches. Any write to OfflineMedia invalidates the
          // source and causes a reload.
          add("OfflineMedia")
        }.toTypedArray(),
        _rawQuery,
      ) { _sql ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
        try {
          // Applies the bound arguments carried by the query. This query has none.
          _sql.getBindingFunction().invoke(_stmt)
          // The alias indexRow must stay identical to the one in the SQL, or this lookup throws.
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
          val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
          while (_stmt.step()) {
            val _item: OfflineMediaEntityWithIndex = OfflineMediaEntityWithIndex(
              indexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt(),
              entity = __readOfflineMediaEntity(_stmt, _columns),
            )
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public override fun observeStructureSignature(): Flow<List<String>> {
    // Each entry has the form id:status, for example "42:DONE". The list changes only when rows
    // are added, removed or reordered, or when a status changes. Progress-only updates still
    // re-run the query, but they produce an equal list.
    val _sql: String = "SELECT id || ':' || status FROM OfflineMedia ORDER BY created_at_ms ASC"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<OfflineMediaEntity> {
    // There is no ORDER BY, so the order of the returned rows is not defined.
    val _sql: String = "SELECT * FROM OfflineMedia"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        val _result: MutableList<OfflineMediaEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readOfflineMediaEntity(_stmt, _columns))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): OfflineMediaEntity? {
    val _sql: String = "SELECT * FROM OfflineMedia WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        if (_stmt.step()) {
          __readOfflineMediaEntity(_stmt, _columns)
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByBusinessKey(
    mediaSourceId: Long,
    kind: OfflineMediaKind,
    streamId: Int,
  ): OfflineMediaEntity? {
    // LIMIT 1 returns at most one row. If several rows share this key, which one comes back is not
    // defined.
    val _sql: String = "\n        SELECT * FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = ? AND stream_id = ?\n        LIMIT 1\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        // The kind is stored as the text of its constant name, so it is matched here the same way.
        _stmt.bindText(2, __OfflineMediaKind_enumToString(kind))
        _stmt.bindLong(3, streamId.toLong())
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        if (_stmt.step()) {
          __readOfflineMediaEntity(_stmt, _columns)
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByBusinessKeyFlow(
    mediaSourceId: Long,
    kind: OfflineMediaKind,
    streamId: Int,
  ): Flow<OfflineMediaEntity?> {
    val _sql: String = "\n        SELECT * FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = ? AND stream_id = ?\n        LIMIT 1\n    "
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        _stmt.bindText(2, __OfflineMediaKind_enumToString(kind))
        _stmt.bindLong(3, streamId.toLong())
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        if (_stmt.step()) {
          __readOfflineMediaEntity(_stmt, _columns)
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getForSerieFlow(mediaSourceId: Long, serieStreamId: Int): Flow<List<OfflineMediaEntity>> {
    val _sql: String = "SELECT * FROM OfflineMedia WHERE mediaSourceId = ? AND serie_stream_id = ?"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        _stmt.bindLong(2, serieStreamId.toLong())
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        val _result: MutableList<OfflineMediaEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readOfflineMediaEntity(_stmt, _columns))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun nextQueued(): OfflineMediaEntity? {
    // Returns the oldest QUEUED row by created_at_ms. It only reads and leaves the status
    // unchanged, so the same row stays eligible until something updates it.
    val _sql: String = "SELECT * FROM OfflineMedia WHERE status = 'QUEUED' ORDER BY created_at_ms ASC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        if (_stmt.step()) {
          __readOfflineMediaEntity(_stmt, _columns)
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun totalDownloadedBytesFlow(): Flow<Long> {
    // SUM over zero rows is NULL. COALESCE turns an empty table into 0 instead.
    val _sql: String = "SELECT COALESCE(SUM(downloaded_bytes), 0) FROM OfflineMedia"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // An aggregate without GROUP BY always yields exactly one row, so the 0L branch is not
        // reached by this query.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun pagingSourceOfflineVod(mediaSourceId: Long): PagingSource<Int, OfflineMediaEntityWithIndex> {
    // Newest first. indexRow 0 is the most recently created finished VOD row for this source.
    val _sql: String = "\n        SELECT ROW_NUMBER() OVER (ORDER BY created_at_ms DESC) - 1 AS indexRow, OfflineMedia.*\n        FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = 'VOD' AND status = 'DONE'\n        ORDER BY created_at_ms DESC\n    "
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) {
      _stmt ->
      var _argIndex: Int = 1
      // The single ? is the media source id, bound at position 1.
      _stmt.bindLong(_argIndex, mediaSourceId)
    }
    return __pagingSourceDaoReturnTypeConverter.convert(
        __db,
        buildList {
          add("OfflineMedia")
        }.toTypedArray(),
        _rawQuery,
      ) { _sql ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
        try {
          _sql.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
          val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
          while (_stmt.step()) {
            val _item: OfflineMediaEntityWithIndex = OfflineMediaEntityWithIndex(
              indexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt(),
              entity = __readOfflineMediaEntity(_stmt, _columns),
            )
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public override fun pagingSourceOfflineSeries(mediaSourceId: Long): PagingSource<Int, OfflineSerieRow> {
    // One row per series, ordered by its most recently created finished episode. MAX ignores
    // NULLs, so serieTitle falls back to MAX(title) only when no row in the group has a
    // serie_title. For example, titles "Ep 1" and "Ep 2" with no serie_title yield "Ep 2".
    // mediaSourceId is the same across each group because the WHERE clause fixes it.
    val _sql: String = "\n        SELECT ROW_NUMBER() OVER (ORDER BY MAX(created_at_ms) DESC) - 1 AS indexRow,\n               mediaSourceId AS mediaSourceId,\n               serie_stream_id AS serieStreamId,\n               COALESCE(MAX(serie_title), MAX(title)) AS serieTitle,\n               MAX(serie_cover) AS serieCover,\n               COUNT(*) AS episodeCount,\n               SUM(CASE WHEN status = 'DONE' THEN 1 ELSE 0 END) AS doneCount\n        FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = 'EPISODE' AND serie_stream_id IS NOT NULL AND status = 'DONE'\n        GROUP BY serie_stream_id\n        ORDER BY MAX(created_at_ms) DESC\n    "
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) {
      _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
    }
    return __pagingSourceDaoReturnTypeConverter.convert(
        __db,
        buildList {
          add("OfflineMedia")
        }.toTypedArray(),
        _rawQuery,
      ) { _sql ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
        try {
          _sql.getBindingFunction().invoke(_stmt)
          // Columns follow the order of the SELECT list.
          val _result: MutableList<OfflineSerieRow> = mutableListOf()
          while (_stmt.step()) {
            val _item: OfflineSerieRow = OfflineSerieRow(
              indexRow = _stmt.getLong(0).toInt(),
              mediaSourceId = _stmt.getLong(1),
              serieStreamId = _stmt.getLong(2).toInt(),
              serieTitle = _stmt.getText(3),
              serieCover = if (_stmt.isNull(4)) null else _stmt.getText(4),
              episodeCount = _stmt.getLong(5).toInt(),
              doneCount = _stmt.getLong(6).toInt(),
            )
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public override suspend fun getDoneEpisodesForSerie(mediaSourceId: Long, serieStreamId: Int): List<OfflineMediaEntity> {
    // Episodes are sorted by season, then by episode number. In SQLite an ascending sort puts NULL
    // first, so rows without a season or episode number come before numbered ones.
    val _sql: String = "\n        SELECT * FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = 'EPISODE' AND serie_stream_id = ? AND status = 'DONE'\n        ORDER BY season ASC, episode_num ASC\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        _stmt.bindLong(2, serieStreamId.toLong())
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        val _result: MutableList<OfflineMediaEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readOfflineMediaEntity(_stmt, _columns))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun pagingSourceOfflineRecordings(mediaSourceId: Long): PagingSource<Int, OfflineMediaEntityWithIndex> {
    val _sql: String = "\n        SELECT ROW_NUMBER() OVER (ORDER BY created_at_ms DESC) - 1 AS indexRow, OfflineMedia.*\n        FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = 'LIVE_RECORDING' AND status = 'DONE'\n        ORDER BY created_at_ms DESC\n    "
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) {
      _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
    }
    return __pagingSourceDaoReturnTypeConverter.convert(
        __db,
        buildList {
          add("OfflineMedia")
        }.toTypedArray(),
        _rawQuery,
      ) { _sql ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
        try {
          _sql.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
          val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
          while (_stmt.step()) {
            val _item: OfflineMediaEntityWithIndex = OfflineMediaEntityWithIndex(
              indexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt(),
              entity = __readOfflineMediaEntity(_stmt, _columns),
            )
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public override suspend fun getRecordingByBusinessKey(
    mediaSourceId: Long,
    streamId: Int,
    programmeStartSec: Long,
  ): OfflineMediaEntity? {
    // A recording is identified by source, channel stream and programme start second, so the same
    // channel can hold several recordings that differ only in start time.
    val _sql: String = "\n        SELECT * FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = 'LIVE_RECORDING'\n          AND stream_id = ? AND programme_start_sec = ?\n        LIMIT 1\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        _stmt.bindLong(2, streamId.toLong())
        _stmt.bindLong(3, programmeStartSec)
        val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
        if (_stmt.step()) {
          __readOfflineMediaEntity(_stmt, _columns)
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDoneVodCount(mediaSourceId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'VOD' AND status = 'DONE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          // COUNT is read as a Long and narrowed to Int.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeDoneVodCount(mediaSourceId: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'VOD' AND status = 'DONE'"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDoneSeriesCount(mediaSourceId: Long): Int {
    // Counts distinct series, not episodes. Three finished episodes of one series give 1.
    val _sql: String = "SELECT COUNT(DISTINCT serie_stream_id) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'EPISODE' AND serie_stream_id IS NOT NULL AND status = 'DONE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeDoneSeriesCount(mediaSourceId: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(DISTINCT serie_stream_id) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'EPISODE' AND serie_stream_id IS NOT NULL AND status = 'DONE'"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDoneChannelCount(mediaSourceId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'LIVE_RECORDING' AND status = 'DONE'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeDoneChannelCount(mediaSourceId: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'LIVE_RECORDING' AND status = 'DONE'"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun requeueInterrupted(): Unit {
    // Every DOWNLOADING row goes back to QUEUED with its downloaded_bytes kept. PAUSED, ERROR and
    // DONE rows are not touched, and updated_at_ms is left unchanged.
    val _sql: String = "UPDATE OfflineMedia SET status = 'QUEUED' WHERE status = 'DOWNLOADING'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateProgress(
    id: Long,
    bytes: Long,
    total: Long?,
    now: Long,
  ): Unit {
    // Only progress columns are written. Status and error_kind are left as they are.
    val _sql: String = "UPDATE OfflineMedia SET downloaded_bytes = ?, total_bytes = ?, updated_at_ms = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, bytes)
        // A null total writes NULL, which clears any total_bytes stored earlier rather than
        // keeping it.
        if (total == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindLong(2, total)
        }
        _stmt.bindLong(3, now)
        _stmt.bindLong(4, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateStatus(
    id: Long,
    status: OfflineMediaStatus,
    errorKind: OfflineMediaErrorKind?,
    now: Long,
  ): Unit {
    // completed_at_ms and the byte counters are not changed here.
    val _sql: String = "UPDATE OfflineMedia SET status = ?, error_kind = ?, updated_at_ms = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, __OfflineMediaStatus_enumToString(status))
        // A null errorKind clears error_kind, so moving a row out of ERROR with null removes the
        // old error.
        if (errorKind == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindText(2, __OfflineMediaErrorKind_enumToString(errorKind))
        }
        _stmt.bindLong(3, now)
        _stmt.bindLong(4, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markDone(id: Long, now: Long): Unit {
    // Sets DONE, clears any error and stamps both timestamps with the same now.
    val _sql: String = "UPDATE OfflineMedia SET status = 'DONE', error_kind = NULL, updated_at_ms = ?, completed_at_ms = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions 1 and 2 both receive now, so updated_at_ms equals completed_at_ms for a
        // freshly finished row.
        _stmt.bindLong(1, now)
        _stmt.bindLong(2, now)
        _stmt.bindLong(3, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long): Unit {
    val _sql: String = "DELETE FROM OfflineMedia WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes in one statement with one placeholder per id. For ids [3, 7] the SQL is DELETE FROM
   * OfflineMedia WHERE id IN (?,?), with 3 and 7 bound at positions 1 and 2.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM OfflineMedia WHERE id IN (")
    val _inputSize: Int = ids.size
    // Appends exactly _inputSize placeholders. The bind loop below must bind the same count, in
    // list order.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Duplicate ids are harmless, because IN matches each row once.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllByMediaSource(mediaSourceId: Long): Unit {
    // Removes rows only. Files at target_path are not touched by this statement.
    val _sql: String = "DELETE FROM OfflineMedia WHERE mediaSourceId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    // Clears the whole table for every media source.
    val _sql: String = "DELETE FROM OfflineMedia"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // Resolves the OfflineMedia column positions in the order used by __readOfflineMediaEntity.
  private fun __offlineMediaEntityColumnIndices(_stmt: SQLiteStatement): IntArray = intArrayOf(
    getColumnIndexOrThrow(_stmt, "id"),
    getColumnIndexOrThrow(_stmt, "mediaSourceId"),
    getColumnIndexOrThrow(_stmt, "content_kind"),
    getColumnIndexOrThrow(_stmt, "stream_id"),
    getColumnIndexOrThrow(_stmt, "title"),
    getColumnIndexOrThrow(_stmt, "cover"),
    getColumnIndexOrThrow(_stmt, "container_extension"),
    getColumnIndexOrThrow(_stmt, "target_path"),
    getColumnIndexOrThrow(_stmt, "download_url"),
    getColumnIndexOrThrow(_stmt, "status"),
    getColumnIndexOrThrow(_stmt, "downloaded_bytes"),
    getColumnIndexOrThrow(_stmt, "total_bytes"),
    getColumnIndexOrThrow(_stmt, "created_at_ms"),
    getColumnIndexOrThrow(_stmt, "updated_at_ms"),
    getColumnIndexOrThrow(_stmt, "completed_at_ms"),
    getColumnIndexOrThrow(_stmt, "error_kind"),
    getColumnIndexOrThrow(_stmt, "program_series_id_base64"),
    getColumnIndexOrThrow(_stmt, "program_title_base64"),
    getColumnIndexOrThrow(_stmt, "programme_start_sec"),
    getColumnIndexOrThrow(_stmt, "serie_stream_id"),
    getColumnIndexOrThrow(_stmt, "season"),
    getColumnIndexOrThrow(_stmt, "episode_num"),
    getColumnIndexOrThrow(_stmt, "plot"),
    getColumnIndexOrThrow(_stmt, "rating"),
    getColumnIndexOrThrow(_stmt, "serie_title"),
    getColumnIndexOrThrow(_stmt, "serie_cover"),
  )

  /**
   * Reads one row using the positions from __offlineMediaEntityColumnIndices, so the two lists
   * must stay in the same order. Each nullable column is checked with isNull before reading.
   * Stored enum text that matches no constant throws IllegalArgumentException.
   */
  private fun __readOfflineMediaEntity(_stmt: SQLiteStatement, _columns: IntArray): OfflineMediaEntity = OfflineMediaEntity(
    id = _stmt.getLong(_columns[0]),
    mediaSourceId = _stmt.getLong(_columns[1]),
    contentKind = __OfflineMediaKind_stringToEnum(_stmt.getText(_columns[2])),
    streamId = _stmt.getLong(_columns[3]).toInt(),
    title = _stmt.getText(_columns[4]),
    cover = if (_stmt.isNull(_columns[5])) null else _stmt.getText(_columns[5]),
    containerExtension = if (_stmt.isNull(_columns[6])) null else _stmt.getText(_columns[6]),
    targetPath = _stmt.getText(_columns[7]),
    downloadUrl = _stmt.getText(_columns[8]),
    status = __OfflineMediaStatus_stringToEnum(_stmt.getText(_columns[9])),
    downloadedBytes = _stmt.getLong(_columns[10]),
    totalBytes = if (_stmt.isNull(_columns[11])) null else _stmt.getLong(_columns[11]),
    createdAtMs = _stmt.getLong(_columns[12]),
    updatedAtMs = _stmt.getLong(_columns[13]),
    completedAtMs = if (_stmt.isNull(_columns[14])) null else _stmt.getLong(_columns[14]),
    errorKind = if (_stmt.isNull(_columns[15])) null else __OfflineMediaErrorKind_stringToEnum(_stmt.getText(_columns[15])),
    programSeriesIdBase64 = if (_stmt.isNull(_columns[16])) null else _stmt.getText(_columns[16]),
    programTitleBase64 = if (_stmt.isNull(_columns[17])) null else _stmt.getText(_columns[17]),
    programmeStartSec = if (_stmt.isNull(_columns[18])) null else _stmt.getLong(_columns[18]),
    serieStreamId = if (_stmt.isNull(_columns[19])) null else _stmt.getLong(_columns[19]).toInt(),
    season = if (_stmt.isNull(_columns[20])) null else _stmt.getLong(_columns[20]).toInt(),
    episodeNum = if (_stmt.isNull(_columns[21])) null else _stmt.getLong(_columns[21]).toInt(),
    plot = if (_stmt.isNull(_columns[22])) null else _stmt.getText(_columns[22]),
    rating = if (_stmt.isNull(_columns[23])) null else _stmt.getText(_columns[23]),
    serieTitle = if (_stmt.isNull(_columns[24])) null else _stmt.getText(_columns[24]),
    serieCover = if (_stmt.isNull(_columns[25])) null else _stmt.getText(_columns[25]),
  )

  /**
   * Text that matches no constant throws. A row written with a constant name that no longer exists
   * makes every query that reads that row fail.
   */
  private fun __OfflineMediaKind_stringToEnum(_value: String): OfflineMediaKind = when (_value) {
    "VOD" -> OfflineMediaKind.VOD
    "EPISODE" -> OfflineMediaKind.EPISODE
    "LIVE_RECORDING" -> OfflineMediaKind.LIVE_RECORDING
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  private fun __OfflineMediaStatus_stringToEnum(_value: String): OfflineMediaStatus = when (_value) {
    "QUEUED" -> OfflineMediaStatus.QUEUED
    "DOWNLOADING" -> OfflineMediaStatus.DOWNLOADING
    "PAUSED" -> OfflineMediaStatus.PAUSED
    "ERROR" -> OfflineMediaStatus.ERROR
    "DONE" -> OfflineMediaStatus.DONE
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  private fun __OfflineMediaErrorKind_stringToEnum(_value: String): OfflineMediaErrorKind = when (_value) {
    "NETWORK" -> OfflineMediaErrorKind.NETWORK
    "HTTP" -> OfflineMediaErrorKind.HTTP
    "DISK_FULL" -> OfflineMediaErrorKind.DISK_FULL
    "CANCELLED" -> OfflineMediaErrorKind.CANCELLED
    "UNKNOWN" -> OfflineMediaErrorKind.UNKNOWN
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Must produce the same text as the stringToEnum mapping, and as the quoted literals in the
   * queries such as 'VOD', 'EPISODE' and 'LIVE_RECORDING'.
   */
  private fun __OfflineMediaKind_enumToString(_value: OfflineMediaKind): String = when (_value) {
    OfflineMediaKind.VOD -> "VOD"
    OfflineMediaKind.EPISODE -> "EPISODE"
    OfflineMediaKind.LIVE_RECORDING -> "LIVE_RECORDING"
  }

  /**
   * The queries compare against these texts directly ('QUEUED', 'DOWNLOADING', 'DONE'), so
   * renaming a constant requires changing those literals too.
   */
  private fun __OfflineMediaStatus_enumToString(_value: OfflineMediaStatus): String = when (_value) {
    OfflineMediaStatus.QUEUED -> "QUEUED"
    OfflineMediaStatus.DOWNLOADING -> "DOWNLOADING"
    OfflineMediaStatus.PAUSED -> "PAUSED"
    OfflineMediaStatus.ERROR -> "ERROR"
    OfflineMediaStatus.DONE -> "DONE"
  }

  private fun __OfflineMediaErrorKind_enumToString(_value: OfflineMediaErrorKind): String = when (_value) {
    OfflineMediaErrorKind.NETWORK -> "NETWORK"
    OfflineMediaErrorKind.HTTP -> "HTTP"
    OfflineMediaErrorKind.DISK_FULL -> "DISK_FULL"
    OfflineMediaErrorKind.CANCELLED -> "CANCELLED"
    OfflineMediaErrorKind.UNKNOWN -> "UNKNOWN"
  }

  /**
   * No column type converters or DAO return type converters are needed, because every column maps
   * to a primitive, text or an enum mapped by the helpers above.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
