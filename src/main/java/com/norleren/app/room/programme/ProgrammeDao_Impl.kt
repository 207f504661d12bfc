/*
 * Implements ProgrammeDao over a RoomDatabase, mapping ProgrammeEntity objects to rows of the
 * Programme table and back. Writes go through statement adapters built once in init. Each adapter
 * pairs a fixed SQL string with a bind method that maps entity fields to numbered placeholders,
 * and the write methods run them inside a write transaction through performSuspending. Each read
 * prepares a statement, binds its arguments by position, steps through the rows to rebuild
 * entities and closes the statement in a finally block. The search method instead returns a
 * PagingSource that joins Programme with Stream, and it is tied to both tables for invalidation.
 */
package com.norleren.app.room.programme

import androidx.paging.PagingSource
import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.stream.StreamEntity
import kotlin.reflect.KClass

/**
 * Every method reaches the database only through performSuspending. Its second and third arguments
 * choose read-only versus write access and whether a transaction wraps the block. Reads pass true,
 * false and writes pass false, true.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ProgrammeDao_Impl(
  __db: RoomDatabase,
) : ProgrammeDao {
  /**
   * Used by every performSuspending call and by the paging converter; it is set once in init from
   * the constructor argument of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Turns the search's RoomRawQuery into a PagingSource; as a property initializer it is created
   * before the init block runs.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter =
      PagingSourceDaoReturnTypeConverter()

  /**
   * Uses OR ABORT, so a key conflict raises an error instead of replacing the existing row.
   */
  private val __insertAdapterOfProgrammeEntity: EntityInsertAdapter<ProgrammeEntity>

  /**
   * Matches rows by id; an entity whose id has no row changes nothing and raises no error.
   */
  private val __updateAdapterOfProgrammeEntity: EntityDeleteOrUpdateAdapter<ProgrammeEntity>

  /**
   * Pairs a plain INSERT with an UPDATE by id; the upsert tries the insert and, on a unique-key
   * conflict, runs the update for that entity instead.
   */
  private val __upsertAdapterOfProgrammeEntity: EntityUpsertAdapter<ProgrammeEntity>
  init {
    // The constructor parameter has the same name as the field, so the qualified this.__db is what
    // stores it into the field.
    this.__db = __db
    this.__insertAdapterOfProgrammeEntity = object : EntityInsertAdapter<ProgrammeEntity>() {
      // nullif(?, 0) sends an id of 0 as NULL instead of the literal 0, so an entity built with id
      // 0 is not stored under key 0; any other id is written as given, e.g. id 42 stays 42.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `Programme` (`id`,`mediaSourceId`,`start`,`stop`,`epg_channel_id`,`title`,`description`,`categories`,`episodeNums`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Placeholders follow the column list: 1 id, 2 mediaSourceId, 3 start, 4 stop, 5
      // epg_channel_id, 6 to 9 the four nullable text fields, which bind SQL NULL when absent.
      // epg_channel_id is bound without a null check because the entity field is non-null.
      // Reordering columns in createQuery means changing these indices to match.
      public override fun bind(statement: SQLiteStatement, entity: ProgrammeEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        statement.bindLong(3, entity.start)
        statement.bindLong(4, entity.stop)
        statement.bindText(5, entity.epg_channel_id)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        val _tmpCategories: String? = entity.categories
        if (_tmpCategories == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategories)
        }
        val _tmpEpisodeNums: String? = entity.episodeNums
        if (_tmpEpisodeNums == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEpisodeNums)
        }
      }
    }
    this.__updateAdapterOfProgrammeEntity = object : EntityDeleteOrUpdateAdapter<ProgrammeEntity>()
        {
      // The id appears twice. Placeholder 1 rewrites it with the same value and placeholder 10
      // selects the row, so an update keeps the row under its existing key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `Programme` SET `id` = ?,`mediaSourceId` = ?,`start` = ?,`stop` = ?,`epg_channel_id` = ?,`title` = ?,`description` = ?,`categories` = ?,`episodeNums` = ? WHERE `id` = ?"

      // Indices 1 to 9 match the insert binding; the extra index 10 feeds the WHERE clause.
      public override fun bind(statement: SQLiteStatement, entity: ProgrammeEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        statement.bindLong(3, entity.start)
        statement.bindLong(4, entity.stop)
        statement.bindText(5, entity.epg_channel_id)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        val _tmpCategories: String? = entity.categories
        if (_tmpCategories == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategories)
        }
        val _tmpEpisodeNums: String? = entity.episodeNums
        if (_tmpEpisodeNums == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEpisodeNums)
        }
        // Selects the row to update, using the same id already bound at placeholder 1.
        statement.bindLong(10, entity.id)
      }
    }
    // The first adapter is the insert attempt and the second is the fallback update; each binds
    // its placeholders exactly as the standalone insert and update adapters above do.
    this.__upsertAdapterOfProgrammeEntity = EntityUpsertAdapter<ProgrammeEntity>(object :
        EntityInsertAdapter<ProgrammeEntity>() {
      // A plain INSERT uses SQLite's default ABORT conflict handling, so an existing id raises the
      // conflict that makes the upsert switch to the update.
      protected override fun createQuery(): String =
          "INSERT INTO `Programme` (`id`,`mediaSourceId`,`start`,`stop`,`epg_channel_id`,`title`,`description`,`categories`,`episodeNums`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: ProgrammeEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        statement.bindLong(3, entity.start)
        statement.bindLong(4, entity.stop)
        statement.bindText(5, entity.epg_channel_id)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        val _tmpCategories: String? = entity.categories
        if (_tmpCategories == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategories)
        }
        val _tmpEpisodeNums: String? = entity.episodeNums
        if (_tmpEpisodeNums == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEpisodeNums)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ProgrammeEntity>() {
      // Same SQL as the update adapter without OR ABORT; because ABORT is SQLite's default,
      // conflicts behave the same.
      protected override fun createQuery(): String =
          "UPDATE `Programme` SET `id` = ?,`mediaSourceId` = ?,`start` = ?,`stop` = ?,`epg_channel_id` = ?,`title` = ?,`description` = ?,`categories` = ?,`episodeNums` = ? WHERE `id` = ?"

      // Binds 1 to 9 like the insert, then the id again at 10 for the WHERE clause.
      public override fun bind(statement: SQLiteStatement, entity: ProgrammeEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.mediaSourceId)
        statement.bindLong(3, entity.start)
        statement.bindLong(4, entity.stop)
        statement.bindText(5, entity.epg_channel_id)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        val _tmpCategories: String? = entity.categories
        if (_tmpCategories == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategories)
        }
        val _tmpEpisodeNums: String? = entity.episodeNums
        if (_tmpEpisodeNums == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEpisodeNums)
        }
        statement.bindLong(10, entity.id)
      }
    })
  }

  /**
   * The whole list is written in one write transaction, so if any entity fails on a conflict the
   * exception propagates and none of the list stays committed; an empty list writes nothing.
   */
  public override suspend fun insertProgrammes(programmes: List<ProgrammeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProgrammeEntity.insert(_connection, programmes)
  }

  /**
   * handleMultiple runs the UPDATE once per entity inside the same transaction. Its affected-row
   * count is discarded, so a caller cannot tell which entities matched an existing id.
   */
  public override suspend fun updateProgrammes(programmes: List<ProgrammeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProgrammeEntity.handleMultiple(_connection, programmes)
  }

  /**
   * Keyset paging by id within one media source: each call returns up to limit rows with an id
   * strictly greater than afterId, in ascending order. Example: with ids 5, 9 and 14, afterId 0
   * and limit 2 give 5 and 9. The next call passes 9 and gets 14, and a further call returns an
   * empty list, which ends the scan.
   */
  public override suspend fun getRowsPage(
    mediaSourceId: Long,
    afterId: Long,
    limit: Int,
  ): List<ProgrammeEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM Programme WHERE mediaSourceId = ? AND id > ?
        |        ORDER BY id LIMIT ?
        |    
        """.trimMargin()
    // Read-only and outside a transaction, so pages fetched in separate calls may see writes made
    // between them.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, afterId)
        _argIndex = 3
        // SQLite treats a negative LIMIT as no limit, so a negative limit returns every remaining
        // row, while 0 returns none.
        _stmt.bindLong(_argIndex, limit.toLong())
        // SELECT * yields columns in table order, so their positions are looked up by name; a
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfStop: Int = getColumnIndexOrThrow(_stmt, "stop")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epg_channel_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfEpisodeNums: Int = getColumnIndexOrThrow(_stmt, "episodeNums")
        val _result: MutableList<ProgrammeEntity> = mutableListOf<ProgrammeEntity>()
        // step() returns false after the last row, so a query with no matches yields an empty list
        // rather than null.
        while (_stmt.step()) {
          val _item: ProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpStop: Long
          _tmpStop = _stmt.getLong(_columnIndexOfStop)
          val _tmpEpg_channel_id: String
          // epg_channel_id is read without a null check to fit the non-null String field; the four
          // text columns after it are checked and may come back null.
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCategories: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmpCategories = null
          } else {
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
          }
          val _tmpEpisodeNums: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNums)) {
            _tmpEpisodeNums = null
          } else {
            _tmpEpisodeNums = _stmt.getText(_columnIndexOfEpisodeNums)
          }
          _item = ProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpStart,_tmpStop,_tmpEpg_channel_id,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns programmes on one EPG channel and media source that overlap the window from
   * minTimestamp to maxTimestamp, both ends inclusive, sorted by start.
   */
  public override suspend fun getProgrammesForStream(
    mediaSourceId: Long,
    epgChannelId: String,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<ProgrammeEntity> {
    val _sql: String = """
        |
        |    SELECT *
        |    FROM Programme
        |    WHERE epg_channel_id = ?
        |      AND mediaSourceId   = ?
        |      AND start <= ?
        |      AND stop  >= ?
        |    ORDER BY start ASC
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, epgChannelId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaSourceId)
        // The bounds are bound crosswise: the upper bound caps start and the lower bound floors
        // stop. With min 1000 and max 2000, a programme from 900 to 1100 is kept, 2000 to 2100 is
        // kept because its start equals max, and 800 to 999 is dropped because it stops before
        // min.
        _argIndex = 3
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 4
        _stmt.bindLong(_argIndex, minTimestamp)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfStop: Int = getColumnIndexOrThrow(_stmt, "stop")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epg_channel_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfEpisodeNums: Int = getColumnIndexOrThrow(_stmt, "episodeNums")
        val _result: MutableList<ProgrammeEntity> = mutableListOf<ProgrammeEntity>()
        while (_stmt.step()) {
          val _item: ProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpStop: Long
          _tmpStop = _stmt.getLong(_columnIndexOfStop)
          val _tmpEpg_channel_id: String
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCategories: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmpCategories = null
          } else {
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
          }
          val _tmpEpisodeNums: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNums)) {
            _tmpEpisodeNums = null
          } else {
            _tmpEpisodeNums = _stmt.getText(_columnIndexOfEpisodeNums)
          }
          _item = ProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpStart,_tmpStop,_tmpEpg_channel_id,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Applies the same inclusive overlap window as getProgrammesForStream to several channels at
   * once; the SQL is built per call because the IN list length varies.
   */
  public override suspend fun getProgrammesForChannels(
    mediaSourceId: Long,
    epgChannelIds: List<String>,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<ProgrammeEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("    SELECT *")
    _stringBuilder.append("\n")
    _stringBuilder.append("    FROM Programme")
    _stringBuilder.append("\n")
    _stringBuilder.append("    WHERE epg_channel_id IN (")
    val _inputSize: Int = epgChannelIds.size
    // Appends one comma-separated ? per id, so the SQL text depends on the list size; an empty
    // list appends nothing and the fixed arguments then start at index 1.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND mediaSourceId = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND start <= ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("      AND stop >= ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    // Sorting by channel and then by start keeps each channel's programmes contiguous and in time
    // order.
    _stringBuilder.append("    ORDER BY epg_channel_id ASC, start ASC")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order; a duplicate id takes its own placeholder but cannot
        // duplicate rows, because IN only tests membership.
        for (_item: String in epgChannelIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // The fixed arguments follow the channel ids. With three ids, the ids take indices 1 to 3,
        // mediaSourceId goes to 4, maxTimestamp to 5 and minTimestamp to 6. Each id costs one
        // bound parameter, so the list size plus three must fit within SQLite's host-parameter
        // limit.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 3 + _inputSize
        _stmt.bindLong(_argIndex, minTimestamp)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "start")
        val _columnIndexOfStop: Int = getColumnIndexOrThrow(_stmt, "stop")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epg_channel_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "categories")
        val _columnIndexOfEpisodeNums: Int = getColumnIndexOrThrow(_stmt, "episodeNums")
        val _result: MutableList<ProgrammeEntity> = mutableListOf<ProgrammeEntity>()
        while (_stmt.step()) {
          val _item_1: ProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
          val _tmpStart: Long
          _tmpStart = _stmt.getLong(_columnIndexOfStart)
          val _tmpStop: Long
          _tmpStop = _stmt.getLong(_columnIndexOfStop)
          val _tmpEpg_channel_id: String
          _tmpEpg_channel_id = _stmt.getText(_columnIndexOfEpgChannelId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCategories: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmpCategories = null
          } else {
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
          }
          val _tmpEpisodeNums: String?
          if (_stmt.isNull(_columnIndexOfEpisodeNums)) {
            _tmpEpisodeNums = null
          } else {
            _tmpEpisodeNums = _stmt.getText(_columnIndexOfEpisodeNums)
          }
          _item_1 = ProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpStart,_tmpStop,_tmpEpg_channel_id,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds a PagingSource of programmes whose title contains textToSearch and that overlap the
   * inclusive range from floorTimestamp to horizonTimestamp. Each programme is paired with a
   * non-favourite Stream of the same channel and media source. No SQL runs here; it runs when the
   * paging source loads a page.
   */
  public override fun pagingSourceSearchProgrammes(
    mediaSourceId: Long,
    textToSearch: String,
    floorTimestamp: Long,
    horizonTimestamp: Long,
    excludeAdult: Boolean,
  ): PagingSource<Int, ProgrammeWithChannel> {
    // ROW_NUMBER() minus 1 gives each result a zero-based position in start and id order, which
    // becomes indexRow. Window functions run after GROUP BY, so positions stay contiguous with one
    // per programme. GROUP BY p.id keeps a single row when several streams share a channel id, and
    // the stream columns then come from one of the matching streams with no rule for which. The %
    // wrapping means an empty search matches every non-null title, while a NULL title never
    // matches.
    val _sql: String = """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY p.start ASC, p.id ASC) - 1 AS indexRow,
        |      p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |      p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |      p.categories AS p_categories, p.episodeNums AS p_episodeNums,
        |      s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |      s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |      s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |      s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |      s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |      s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder
        |    FROM Programme p
        |    INNER JOIN Stream s
        |      ON s.epg_channel_id = p.epg_channel_id
        |      AND s.mediaSourceId = p.mediaSourceId
        |      AND s.isfavorite = 0
        |    WHERE p.mediaSourceId = ?
        |      AND p.stop >= ?
        |      AND p.start <= ?
        |      AND p.title LIKE '%' || ? || '%'
        |      AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)
        |    GROUP BY p.id
        |    ORDER BY p.start ASC, p.id ASC
        |
        """.trimMargin()
    // The binding lambda runs when a statement is executed, so the converter can apply the same
    // arguments to whatever statement it prepares for each load.
    val _rawStmt: RoomRawQuery = RoomRawQuery(_sql, { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, floorTimestamp)
      _argIndex = 3
      _stmt.bindLong(_argIndex, horizonTimestamp)
      _argIndex = 4
      // Bound as text, so any % or _ in the search text acts as a LIKE wildcard; by default
      // SQLite's LIKE ignores case only for ASCII letters.
      _stmt.bindText(_argIndex, textToSearch)
      _argIndex = 5
      // With 0, the test ? = 0 is true and adult streams stay. With 1, only streams whose is_adult
      // is not 1 stay, and COALESCE counts a NULL is_adult as not adult.
      val _tmp: Int = if (excludeAdult) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
    })
    // Passing both table names makes a change to either one invalidate the PagingSource. The block
    // runs for each load with the query the converter hands in, so it prepares _converterQuery.sql
    // and replays that query's binding function instead of using _sql directly.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Programme", "Stream"), _rawStmt) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _result: MutableList<ProgrammeWithChannel> = mutableListOf<ProgrammeWithChannel>()
          // Columns are read by position, in the order of the SELECT list.
          while (_stmt.step()) {
            // Index 0 is indexRow, 1 to 9 are the programme columns and 10 to 26 are the stream
            // columns; adding a column to the SELECT shifts every later index.
            val _item: ProgrammeWithChannel
            val _tmpIndexRow: Int
            _tmpIndexRow = _stmt.getLong(0).toInt()
            val _tmpProgramme: ProgrammeEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(1)
            val _tmpMediaSourceId: Long
            _tmpMediaSourceId = _stmt.getLong(2)
            val _tmpStart: Long
            _tmpStart = _stmt.getLong(3)
            val _tmpStop: Long
            _tmpStop = _stmt.getLong(4)
            val _tmpEpg_channel_id: String
            _tmpEpg_channel_id = _stmt.getText(5)
            val _tmpTitle: String?
            if (_stmt.isNull(6)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(6)
            }
            val _tmpDescription: String?
            if (_stmt.isNull(7)) {
              _tmpDescription = null
            } else {
              _tmpDescription = _stmt.getText(7)
            }
            val _tmpCategories: String?
            if (_stmt.isNull(8)) {
              _tmpCategories = null
            } else {
              _tmpCategories = _stmt.getText(8)
            }
            val _tmpEpisodeNums: String?
            if (_stmt.isNull(9)) {
              _tmpEpisodeNums = null
            } else {
              _tmpEpisodeNums = _stmt.getText(9)
            }
            _tmpProgramme = ProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpStart,_tmpStop,_tmpEpg_channel_id,_tmpTitle,_tmpDescription,_tmpCategories,_tmpEpisodeNums)
            val _tmpChannel: StreamEntity
            val _tmpId_1: Long
            _tmpId_1 = _stmt.getLong(10)
            val _tmpMediaSourceId_1: Long
            _tmpMediaSourceId_1 = _stmt.getLong(11)
            val _tmpNum: Int?
            if (_stmt.isNull(12)) {
              _tmpNum = null
            } else {
              _tmpNum = _stmt.getLong(12).toInt()
            }
            val _tmpName: String?
            if (_stmt.isNull(13)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(13)
            }
            val _tmpStream_type: String?
            if (_stmt.isNull(14)) {
              _tmpStream_type = null
            } else {
              _tmpStream_type = _stmt.getText(14)
            }
            val _tmpStream_id: Int
            _tmpStream_id = _stmt.getLong(15).toInt()
            val _tmpStream_icon: String?
            if (_stmt.isNull(16)) {
              _tmpStream_icon = null
            } else {
              _tmpStream_icon = _stmt.getText(16)
            }
            val _tmpEpg_channel_id_1: String?
            if (_stmt.isNull(17)) {
              _tmpEpg_channel_id_1 = null
            } else {
              _tmpEpg_channel_id_1 = _stmt.getText(17)
            }
            val _tmpAdded: String?
            if (_stmt.isNull(18)) {
              _tmpAdded = null
            } else {
              _tmpAdded = _stmt.getText(18)
            }
            val _tmp: Int?
            if (_stmt.isNull(19)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(19).toInt()
            }
            // A NULL is_adult stays null rather than becoming false; any non-zero value maps to
            // true.
            val _tmpIs_adult: Boolean?
            _tmpIs_adult = _tmp?.let { it != 0 }
            val _tmpCategory_id: Long?
            if (_stmt.isNull(20)) {
              _tmpCategory_id = null
            } else {
              _tmpCategory_id = _stmt.getLong(20)
            }
            val _tmpCustom_sid: String?
            if (_stmt.isNull(21)) {
              _tmpCustom_sid = null
            } else {
              _tmpCustom_sid = _stmt.getText(21)
            }
            val _tmpTv_archive: Boolean
            val _tmp_1: Int
            // tv_archive here and isfavorite below are read as non-null integers, where 0 means
            // false and any other value true.
            _tmp_1 = _stmt.getLong(22).toInt()
            _tmpTv_archive = _tmp_1 != 0
            val _tmpDirect_source: String?
            if (_stmt.isNull(23)) {
              _tmpDirect_source = null
            } else {
              _tmpDirect_source = _stmt.getText(23)
            }
            val _tmpTv_archive_duration: Int?
            if (_stmt.isNull(24)) {
              _tmpTv_archive_duration = null
            } else {
              _tmpTv_archive_duration = _stmt.getLong(24).toInt()
            }
            val _tmpIsfavorite: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(25).toInt()
            // Reads false for every row here, because the join admits only streams with isfavorite
            // = 0.
            _tmpIsfavorite = _tmp_2 != 0
            val _tmpFeedOrder: Double
            _tmpFeedOrder = _stmt.getDouble(26)
            _tmpChannel = StreamEntity(_tmpId_1,_tmpMediaSourceId_1,_tmpNum,_tmpName,_tmpStream_type,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id_1,_tmpAdded,_tmpIs_adult,_tmpCategory_id,_tmpCustom_sid,_tmpTv_archive,_tmpDirect_source,_tmpTv_archive_duration,_tmpIsfavorite,_tmpFeedOrder)
            // Pairs the programme with the one stream row left for it after grouping and keeps the
            // row position for the paging layer.
            _item = ProgrammeWithChannel(_tmpIndexRow, _tmpProgramme, _tmpChannel)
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
   * Deletes every programme whose mediaSourceId matches, inside a write transaction; a source with
   * no programmes deletes nothing and does not fail.
   */
  public override suspend fun deleteAllByCredentialId(mediaSourceId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM Programme
        |        WHERE mediaSourceId = ?
        |    
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      // A single step() executes the DELETE; the statement returns no rows, so there is nothing
      // further to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Builds one DELETE with one IN placeholder per id, so the list size is bounded by SQLite's
   * host-parameter limit; ids with no matching row are ignored.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Programme WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // One step deletes all listed ids together within the surrounding write transaction.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears Programme for every media source with one statement inside a write transaction.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM Programme"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Both lists are empty: this DAO declares no column converters and no DAO return-type converters
   * for the database to supply.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
