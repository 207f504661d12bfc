/*
 * Implements OfflineMediaDao over the OfflineMedia table. Most methods prepare one SQL statement
 * on a connection lent by performSuspending, createFlow or the paging converter, bind arguments by
 * position, step through the rows and close the statement in a finally block. Row mapping has two
 * steps: __offlineMediaEntityColumnIndices looks up each column by name once per statement, then
 * __readOfflineMediaEntity builds an OfflineMediaEntity from the current row using those
 * positions, so full-row queries resolve the indices before stepping. Enum columns hold the
 * constant names and are converted by the stringToEnum and enumToString helpers. Flow and
 * PagingSource results watch the OfflineMedia table and reload after writes to it.
 */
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

/**
 * Each query method is self-contained and holds no per-call state, so the only shared state is the
 * database handle, the paging converter and the insert adapter set up at construction.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class OfflineMediaDao_Impl(
  __db: RoomDatabase,
) : OfflineMediaDao {
  /**
   * Database every statement runs against; assigned in init before any method can use it.
   */
  private val __db: RoomDatabase

  /**
   * Builds the PagingSource objects for the three paging queries and reloads them when the
   * OfflineMedia table is invalidated.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter = PagingSourceDaoReturnTypeConverter()

  /**
   * Writes a whole OfflineMediaEntity row and is only used by insert.
   */
  private val __insertAdapterOfOfflineMediaEntity: EntityInsertAdapter<OfflineMediaEntity>

  init {
    this.__db = __db
    // The adapter receives this DAO, so it must be created after __db is set, which is why both
    // assignments share one init block.
    this.__insertAdapterOfOfflineMediaEntity = OfflineMediaEntityInsertAdapter(this)
  }

  /**
   * Runs as a write inside a transaction (isReadOnly false, inTransaction true) and returns the
   * row id that insertAndReturnId reports for the new row.
   */
  public override suspend fun insert(entity: OfflineMediaEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOfflineMediaEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * Delegates to the interface's default body but wraps it in one transaction, so the reads and
   * writes that body makes against this DAO see a consistent table and cannot interleave with
   * another caller doing the same claim.
   */
  public override suspend fun claimNextQueued(nowMs: Long): OfflineMediaEntity? = performInTransactionSuspending(__db) {
    super@OfflineMediaDao_Impl.claimNextQueued(nowMs)
  }

  public override fun pagingSourceAll(): PagingSource<Int, OfflineMediaEntityWithIndex> {
    // ROW_NUMBER() starts at 1, so subtracting 1 makes indexRow zero-based: the oldest row gets 0,
    // the next 1, and so on, matching the outer ORDER BY.
    val _sql: String = "\n        SELECT ROW_NUMBER() OVER (ORDER BY created_at_ms ASC) - 1 AS indexRow, OfflineMedia.*\n        FROM OfflineMedia\n        ORDER BY created_at_ms ASC\n    "
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
    // The lambda receives the query the converter decides to run, which can differ from _rawQuery,
    // so it prepares _sql.sql and binds through that query's own binding function instead of
    // reusing _rawQuery.
    return __pagingSourceDaoReturnTypeConverter.convert(
        __db,
        buildList {
          // Table list the PagingSource observes; a write to OfflineMedia invalidates it and
          // triggers a reload.
          add("OfflineMedia")
        }.toTypedArray(),
        _rawQuery,
      ) { _sql ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql.sql)
        try {
          _sql.getBindingFunction().invoke(_stmt)
          // indexRow is not an entity column, so it is looked up separately by name; looking it up
          // by name also means its extra position does not shift the entity column indices.
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columns: IntArray = __offlineMediaEntityColumnIndices(_stmt)
          val _result: MutableList<OfflineMediaEntityWithIndex> = mutableListOf()
          while (_stmt.step()) {
            val _item: OfflineMediaEntityWithIndex = OfflineMediaEntityWithIndex(
              indexRow = _stmt.getLong(_columnIndexOfIndexRow).toInt(),
              offline = __readOfflineMediaEntity(_stmt, _columns),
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

  /**
   * Builds one "id:status" string per row, oldest first, for example row 7 in QUEUED gives
   * "7:QUEUED". Changes to other columns, such as downloaded_bytes, leave these strings unchanged.
   */
  public override fun observeStructureSignature(): Flow<List<String>> {
    val _sql: String = "SELECT id || ':' || status FROM OfflineMedia ORDER BY created_at_ms ASC"
    // createFlow re-runs this block whenever OfflineMedia is written, so each emission is a fresh
    // list read from the table.
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          // Column 0 is the concatenated expression, the only column in the SELECT list.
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
    // No ORDER BY, so SQL leaves the row order unspecified and callers must not depend on it.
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
        // Binds the single placeholder; a missing id yields no row and the method returns null.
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
    // LIMIT 1 returns at most one row even if several rows share the same source, kind and stream,
    // and SQL does not define which one.
    val _sql: String = "\n        SELECT * FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = ? AND stream_id = ?\n        LIMIT 1\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, mediaSourceId)
        // The kind is bound as its constant name because that is the text stored in content_kind,
        // so the comparison is string equality.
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
    // Same lookup as getByBusinessKey, but it re-queries on every OfflineMedia write and emits
    // null while no row matches.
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
    // Filters only on source and series id, with no condition on content_kind or status, so rows
    // in every state for that series are included.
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
    // Picks the oldest row still in QUEUED; ties on created_at_ms have no defined order.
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
    // SUM over zero rows is NULL, so COALESCE turns an empty table into 0 instead of a null that
    // getLong would read as 0 anyway.
    val _sql: String = "SELECT COALESCE(SUM(downloaded_bytes), 0) FROM OfflineMedia"
    return createFlow(__db, false, arrayOf("OfflineMedia")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // An aggregate without GROUP BY yields exactly one row, so the else branch is only a
        // fallback.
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
    // Only finished VOD rows for one source, newest first, so indexRow 0 is the most recently
    // created item.
    val _sql: String = "\n        SELECT ROW_NUMBER() OVER (ORDER BY created_at_ms DESC) - 1 AS indexRow, OfflineMedia.*\n        FROM OfflineMedia\n        WHERE mediaSourceId = ? AND content_kind = 'VOD' AND status = 'DONE'\n        ORDER BY created_at_ms DESC\n    "
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) {
      _stmt ->
      var _argIndex: Int = 1
      // The placeholder is bound inside the query's binding function so that the converter can
      // replay the binding on whatever statement it prepares.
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
              offline = __readOfflineMediaEntity(_stmt, _columns),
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
    // Collapses finished episodes into one row per serie_stream_id. ROW_NUMBER runs after
    // grouping, so indexRow numbers series, not episodes, newest series first by its latest
    // episode. MAX ignores NULLs, so serieTitle falls back to the largest episode title only when
    // no episode in the group has a serie_title; for example, NULL series titles with titles "Ep
    // 1" and "Ep 2" yield "Ep 2". The WHERE clause pins mediaSourceId, so selecting it beside
    // GROUP BY returns that bound value.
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
          // Binding happens before column reads; unlike the other paging queries there is no
          // column lookup by name, so reordering the SELECT list requires changing the positions
          // below.
          _sql.getBindingFunction().invoke(_stmt)
          // Columns follow the order of the SELECT list.
          val _result: MutableList<OfflineSerieRow> = mutableListOf()
          while (_stmt.step()) {
            // serieCover can be NULL when no episode in the group has a cover, hence the isNull
            // check; serie_stream_id is never NULL here because the WHERE clause excludes it.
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
    // Sorted by season then episode number; in SQLite NULLs sort first under ASC, so episodes
    // lacking these values come before numbered ones.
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
    // Same shape as the VOD paging query, restricted to finished LIVE_RECORDING rows for the
    // source.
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
              offline = __readOfflineMediaEntity(_stmt, _columns),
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
    // programme_start_sec separates recordings of the same stream, so the triple of source, stream
    // and start time identifies one recording.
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
    // COUNT(*) always returns one row, and its value equals the number of rows
    // pagingSourceOfflineVod pages through for the same source.
    val _sql: String = "SELECT COUNT(*) FROM OfflineMedia WHERE mediaSourceId = ? AND content_kind = 'VOD' AND status = 'DONE'"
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

  /**
   * Re-counts on each OfflineMedia write and emits the new total.
   */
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
    // Counts distinct series ids under the same filter as pagingSourceOfflineSeries, so it equals
    // the number of grouped rows that query returns.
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

  /**
   * Flow variant of getDoneSeriesCount, re-evaluated whenever OfflineMedia changes.
   */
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
    // Counts every finished LIVE_RECORDING row for the source, which equals the row total of
    // pagingSourceOfflineRecordings.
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

  /**
   * Flow variant of getDoneChannelCount, re-evaluated whenever OfflineMedia changes.
   */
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
    // Moves every DOWNLOADING row back to QUEUED in one statement; error_kind, downloaded_bytes
    // and updated_at_ms are left untouched.
    val _sql: String = "UPDATE OfflineMedia SET status = 'QUEUED' WHERE status = 'DOWNLOADING'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() executes the UPDATE; its Boolean result is discarded because an UPDATE yields no
        // rows.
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
    // Overwrites progress fields and the timestamp together; a row with an unknown id is silently
    // unaffected.
    val _sql: String = "UPDATE OfflineMedia SET downloaded_bytes = ?, total_bytes = ?, updated_at_ms = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, bytes)
        // A null total is written as SQL NULL, so passing null clears a previously known total
        // size.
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
    // Sets status and error together, so passing a null errorKind clears any earlier error for
    // that row.
    val _sql: String = "UPDATE OfflineMedia SET status = ?, error_kind = ?, updated_at_ms = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Stored as the constant name so __OfflineMediaStatus_stringToEnum can read it back.
        _stmt.bindText(1, __OfflineMediaStatus_enumToString(status))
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
    // error_kind is reset to NULL so a row that failed earlier shows no error once finished.
    val _sql: String = "UPDATE OfflineMedia SET status = 'DONE', error_kind = NULL, updated_at_ms = ?, completed_at_ms = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, now)
        // The same now value fills both updated_at_ms and completed_at_ms, so the two match for a
        // freshly finished row.
        _stmt.bindLong(2, now)
        _stmt.bindLong(3, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long): Unit {
    // Deleting an id that does not exist changes nothing and raises no error.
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
   * Builds one placeholder per id, for example ids [4, 9] produce "IN (?,?)" with 4 bound at index
   * 1 and 9 at index 2; each id uses one host parameter, so the list size is bounded by SQLite's
   * parameter limit.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM OfflineMedia WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding follows list order, and duplicate ids simply bind the same value twice.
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
    // Removes every row of one source regardless of kind or status.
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
    // Unconditional delete of every row in OfflineMedia.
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
  internal fun __offlineMediaEntityColumnIndices(_stmt: SQLiteStatement): IntArray = intArrayOf(
    getColumnIndexOrThrow(_stmt, "id"),
    getColumnIndexOrThrow(_stmt, "mediaSourceId"),
    getColumnIndexOrThrow(_stmt, "content_kind"),
    getColumnIndexOrThrow(_stmt, "stream_id"),
    getColumnIndexOrThrow(_stmt, "serie_stream_id"),
    getColumnIndexOrThrow(_stmt, "season"),
    getColumnIndexOrThrow(_stmt, "episode_num"),
    getColumnIndexOrThrow(_stmt, "programme_start_sec"),
    getColumnIndexOrThrow(_stmt, "programme_stop_sec"),
    getColumnIndexOrThrow(_stmt, "duration_min"),
    getColumnIndexOrThrow(_stmt, "serie_title"),
    getColumnIndexOrThrow(_stmt, "serie_cover"),
    getColumnIndexOrThrow(_stmt, "title"),
    getColumnIndexOrThrow(_stmt, "cover_url"),
    getColumnIndexOrThrow(_stmt, "container_extension"),
    getColumnIndexOrThrow(_stmt, "source_url"),
    getColumnIndexOrThrow(_stmt, "status"),
    getColumnIndexOrThrow(_stmt, "error_kind"),
    getColumnIndexOrThrow(_stmt, "downloaded_bytes"),
    getColumnIndexOrThrow(_stmt, "total_bytes"),
    getColumnIndexOrThrow(_stmt, "file_path"),
    getColumnIndexOrThrow(_stmt, "created_at_ms"),
    getColumnIndexOrThrow(_stmt, "updated_at_ms"),
    getColumnIndexOrThrow(_stmt, "completed_at_ms"),
  )

  /**
   * Reads the row the statement is currently on, using positions from
   * __offlineMediaEntityColumnIndices in the same order. Nullable columns are checked with isNull
   * first; non-null columns are read directly. Integer ids, seasons and episode numbers are
   * narrowed from Long to Int, and enum columns go through the stringToEnum helpers, which throw
   * on unknown text.
   */
  internal fun __readOfflineMediaEntity(_stmt: SQLiteStatement, _columns: IntArray): OfflineMediaEntity = OfflineMediaEntity(
    id = _stmt.getLong(_columns[0]),
    mediaSourceId = _stmt.getLong(_columns[1]),
    content_kind = __OfflineMediaKind_stringToEnum(_stmt.getText(_columns[2])),
    stream_id = _stmt.getLong(_columns[3]).toInt(),
    serie_stream_id = if (_stmt.isNull(_columns[4])) null else _stmt.getLong(_columns[4]).toInt(),
    season = if (_stmt.isNull(_columns[5])) null else _stmt.getLong(_columns[5]).toInt(),
    episode_num = if (_stmt.isNull(_columns[6])) null else _stmt.getLong(_columns[6]).toInt(),
    programme_start_sec = if (_stmt.isNull(_columns[7])) null else _stmt.getLong(_columns[7]),
    programme_stop_sec = if (_stmt.isNull(_columns[8])) null else _stmt.getLong(_columns[8]),
    duration_min = if (_stmt.isNull(_columns[9])) null else _stmt.getLong(_columns[9]),
    serie_title = if (_stmt.isNull(_columns[10])) null else _stmt.getText(_columns[10]),
    serie_cover = if (_stmt.isNull(_columns[11])) null else _stmt.getText(_columns[11]),
    title = _stmt.getText(_columns[12]),
    cover_url = if (_stmt.isNull(_columns[13])) null else _stmt.getText(_columns[13]),
    container_extension = _stmt.getText(_columns[14]),
    source_url = if (_stmt.isNull(_columns[15])) null else _stmt.getText(_columns[15]),
    status = __OfflineMediaStatus_stringToEnum(_stmt.getText(_columns[16])),
    error_kind = if (_stmt.isNull(_columns[17])) null else __OfflineMediaErrorKind_stringToEnum(_stmt.getText(_columns[17])),
    downloaded_bytes = _stmt.getLong(_columns[18]),
    total_bytes = if (_stmt.isNull(_columns[19])) null else _stmt.getLong(_columns[19]),
    file_path = _stmt.getText(_columns[20]),
    created_at_ms = _stmt.getLong(_columns[21]),
    updated_at_ms = _stmt.getLong(_columns[22]),
    completed_at_ms = if (_stmt.isNull(_columns[23])) null else _stmt.getLong(_columns[23]),
  )

  /**
   * Maps stored content_kind text back to the enum; any text other than the three names throws
   * IllegalArgumentException, which aborts the whole query.
   */
  internal fun __OfflineMediaKind_stringToEnum(_value: String): OfflineMediaKind = when (_value) {
    "VOD" -> OfflineMediaKind.VOD
    "EPISODE" -> OfflineMediaKind.EPISODE
    "LIVE_RECORDING" -> OfflineMediaKind.LIVE_RECORDING
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Inverse of __OfflineMediaStatus_enumToString; unrecognised status text throws
   * IllegalArgumentException.
   */
  internal fun __OfflineMediaStatus_stringToEnum(_value: String): OfflineMediaStatus = when (_value) {
    "QUEUED" -> OfflineMediaStatus.QUEUED
    "DOWNLOADING" -> OfflineMediaStatus.DOWNLOADING
    "PAUSED" -> OfflineMediaStatus.PAUSED
    "ERROR" -> OfflineMediaStatus.ERROR
    "DONE" -> OfflineMediaStatus.DONE
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Used only after the isNull check on error_kind, so it never sees NULL; unknown text throws
   * IllegalArgumentException.
   */
  internal fun __OfflineMediaErrorKind_stringToEnum(_value: String): OfflineMediaErrorKind = when (_value) {
    "NETWORK" -> OfflineMediaErrorKind.NETWORK
    "HTTP" -> OfflineMediaErrorKind.HTTP
    "DISK_FULL" -> OfflineMediaErrorKind.DISK_FULL
    "CANCELLED" -> OfflineMediaErrorKind.CANCELLED
    "UNKNOWN" -> OfflineMediaErrorKind.UNKNOWN
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * The when has no else, so adding a constant to OfflineMediaKind stops compilation until a
   * mapping is added here.
   */
  internal fun __OfflineMediaKind_enumToString(_value: OfflineMediaKind): String = when (_value) {
    OfflineMediaKind.VOD -> "VOD"
    OfflineMediaKind.EPISODE -> "EPISODE"
    OfflineMediaKind.LIVE_RECORDING -> "LIVE_RECORDING"
  }

  /**
   * Must stay in step with the string literals used in the SQL, such as 'QUEUED', 'DOWNLOADING'
   * and 'DONE'.
   */
  internal fun __OfflineMediaStatus_enumToString(_value: OfflineMediaStatus): String = when (_value) {
    OfflineMediaStatus.QUEUED -> "QUEUED"
    OfflineMediaStatus.DOWNLOADING -> "DOWNLOADING"
    OfflineMediaStatus.PAUSED -> "PAUSED"
    OfflineMediaStatus.ERROR -> "ERROR"
    OfflineMediaStatus.DONE -> "DONE"
  }

  /**
   * Exhaustive over OfflineMediaErrorKind, so a new constant fails compilation until it gets a
   * stored name.
   */
  internal fun __OfflineMediaErrorKind_enumToString(_value: OfflineMediaErrorKind): String = when (_value) {
    OfflineMediaErrorKind.NETWORK -> "NETWORK"
    OfflineMediaErrorKind.HTTP -> "HTTP"
    OfflineMediaErrorKind.DISK_FULL -> "DISK_FULL"
    OfflineMediaErrorKind.CANCELLED -> "CANCELLED"
    OfflineMediaErrorKind.UNKNOWN -> "UNKNOWN"
  }

  public companion object {
    /**
     * Returns an empty list, so this DAO needs no extra column converters.
     */
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    /**
     * Also empty: building the PagingSource results relies only on the converter instance the
     * class creates itself.
     */
    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
