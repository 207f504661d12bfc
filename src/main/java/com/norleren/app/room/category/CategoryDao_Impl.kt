/*
 * Reads and writes rows of the Category table for one media source and content type. Most methods
 * are suspending and run their SQL on a connection from performSuspending, read-only without a
 * transaction for queries and inside a write transaction for changes; the two observe methods
 * instead return a Flow that runs the count again when a watched table changes. The three paging
 * methods and the all-types search build their SQL at call time, because the exclusion lists
 * change the number of placeholders, and bind values by position, so the binding order must follow
 * the SQL text exactly. The database, the paging converter and the upsert adapter are created once
 * in init and shared by all calls.
 */
package com.norleren.app.room.category

import androidx.paging.PagingSource
import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.coroutines.createFlow
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  /**
   * The database every query runs against; set once in init and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Turns a RoomRawQuery into a PagingSource; shared by all four paging methods.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter

  /**
   * Pairs an insert adapter with an update adapter, so upserts try an insert first and update the
   * existing row when the insert hits a key conflict.
   */
  private val __upsertAdapterOfCategoryEntity: EntityUpsertAdapter<CategoryEntity>
  init {
    this.__db = __db
    this.__pagingSourceDaoReturnTypeConverter = PagingSourceDaoReturnTypeConverter()
    // Both adapters are created here, so every upsert call reuses the same pair.
    this.__upsertAdapterOfCategoryEntity = EntityUpsertAdapter<CategoryEntity>(CategoryEntityInsertAdapter(),
        CategoryEntityUpdateAdapter())
  }

  /**
   * Writes one category inside a write transaction (read-only false, transaction true) and returns
   * the Long the upsert adapter reports for that row.
   */
  public override suspend fun upsertCategory(category: CategoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfCategoryEntity.upsertAndReturnId(_connection, category)
    _result
  }

  /**
   * Upserts the whole list in one write transaction, so a failure partway rolls back the rows
   * already written; an empty list writes nothing.
   */
  public override suspend fun upsertCategories(categories: List<CategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCategoryEntity.upsert(_connection, categories)
  }

  /**
   * Returns the categories of one source and content type, favorites first (favorite DESC puts 1
   * before 0), then by name. GROUP BY category_id yields one row per category_id, even if several
   * rows share that id.
   */
  public override suspend fun selectCategories(mediaSourceId: Long, contentType: Int): List<CategoryEntity> {
    val _sql: String = "\n        SELECT * FROM Category\n        WHERE mediaSourceId = ?\n        AND contentType = ?\n        GROUP BY category_id\n        ORDER BY favorite DESC, category_name ASC\n    "
    // Read-only access with no transaction, since the query changes nothing.
    return performSuspending(__db, true, false) { _connection ->
      querySelectCategories(_connection, _sql, mediaSourceId, contentType)
    }
  }

  /**
   * Looks up one category by its three key columns; the query object is built from the SQL and the
   * three arguments and then called with the connection.
   */
  public override suspend fun getCategoryById(
    mediaSourceId: Long,
    contentType: Int,
    categoryId: Long,
  ): CategoryEntity? {
    val _sql: String = "\n        SELECT * FROM Category\n        WHERE mediaSourceId = ?\n        AND contentType = ?\n        AND category_id = ?\n    "
    return performSuspending(__db, true, false) { _connection ->
      GetCategoryByIdQuery(_sql, mediaSourceId, contentType, categoryId)(_connection)
    }
  }

  /**
   * Returns only rows with favorite = 1 for the given source and type, sorted by name; the result
   * is empty when there are none.
   */
  public override suspend fun getAllFavorites(mediaSourceId: Long, contentType: Int): List<CategoryEntity> {
    val _sql: String = "\n        SELECT * FROM Category\n        WHERE favorite = 1\n        AND mediaSourceId = ?\n        AND contentType = ?\n        ORDER BY category_name ASC\n    "
    return performSuspending(__db, true, false) { _connection ->
      GetAllFavoritesQuery(_sql, mediaSourceId, contentType)(_connection)
    }
  }

  /**
   * Counts the categories of one source and type whose name contains textToSearch.
   */
  public override suspend fun getCountCategoriesAllRowsWithSearch(
    mediaSourceId: Long,
    contentType: Int,
    textToSearch: String?,
  ): Int {
    // IFNULL turns a null search into '', so the pattern becomes '%%' and every row with a
    // non-null name matches. A search of "news" gives '%news%'. SQLite's LIKE ignores case for
    // ASCII letters, so "News" also matches.
    val _sql: String = "\nSELECT COUNT(*)\nFROM Category\nWHERE mediaSourceId = ?\nAND contentType=?\nAND `category_name` LIKE '%' || IFNULL(?, '') || '%'\n"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        // A null search is bound as SQL NULL, which the IFNULL in the SQL turns into an empty
        // pattern.
        if (textToSearch == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, textToSearch)
        }
        val _result: Int
        // COUNT(*) always returns one row; the 0 fallback only applies if step reports no row.
        if (_stmt.step()) {
          val _tmp: Int
          // SQLite returns the count as a Long, which is narrowed to Int here.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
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
   * Tests for an exact name match with =, which uses the column's collation, so unlike the LIKE
   * search a differently cased name may not count as a match.
   */
  public override suspend fun checkCategoryExists(
    mediaSourceId: Long,
    contentType: Int,
    categoryName: String,
  ): Boolean {
    val _sql: String = "\n        SELECT EXISTS (\n            SELECT 1 FROM Category\n            WHERE mediaSourceId = ?\n            AND contentType = ?\n            AND category_name = ?\n        )\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, categoryName)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          // EXISTS yields 1 or 0, and any nonzero value becomes true.
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Tells whether the item with streamId in the given category is marked favorite, in the item
   * table that matches contentType.
   */
  public override suspend fun checkIfFavoriteIsPresentOnCategoryWithStreamId(
    mediaSourceId: Long,
    contentType: Int,
    categoryId: Long,
    streamId: Int,
  ): Boolean {
    // contentType picks the table: 0 checks Stream, 1 Vod, 2 Serie (matched on series_id rather
    // than stream_id) and 4 Playlist. Any other value, 3 included, falls to ELSE 0 and the method
    // returns false. Each branch has its own four placeholders, and SQLite numbers them from left
    // to right, so the statement takes 16 bound values.
    val _sql: String =
        "\n    SELECT CASE \n        WHEN ? = 0 THEN EXISTS (\n            SELECT 1 FROM Stream\n            WHERE mediaSourceId = ?\n              AND category_id = ?\n              AND stream_id = ?\n              AND isfavorite = 1\n        )\n        WHEN ? = 1 THEN EXISTS (\n            SELECT 1 FROM Vod\n            WHERE mediaSourceId = ?\n              AND category_id = ?\n              AND stream_id = ?\n              AND isfavorite = 1\n        )\n        WHEN ? = 2 THEN EXISTS (\n            SELECT 1 FROM Serie\n            WHERE mediaSourceId = ?\n              AND category_id = ?\n              AND series_id = ?\n              AND isfavorite = 1\n        )\n        WHEN ? = 4 THEN EXISTS (\n            SELECT 1 FROM Playlist\n            WHERE mediaSourceId = ?\n              AND category_id = ?\n              AND stream_id = ?\n              AND isfavorite = 1\n        )\n        ELSE 0\n    END\n"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The values are bound in the order contentType, mediaSourceId, categoryId, streamId, and
        // that group repeats once for each CASE branch. Moving a group or changing the order
        // inside one makes a branch compare the wrong columns.
        _stmt.bindLong(1, contentType.toLong())
        _stmt.bindLong(2, mediaSourceId)
        _stmt.bindLong(3, categoryId)
        _stmt.bindLong(4, streamId.toLong())
        _stmt.bindLong(5, contentType.toLong())
        _stmt.bindLong(6, mediaSourceId)
        _stmt.bindLong(7, categoryId)
        _stmt.bindLong(8, streamId.toLong())
        _stmt.bindLong(9, contentType.toLong())
        _stmt.bindLong(10, mediaSourceId)
        _stmt.bindLong(11, categoryId)
        _stmt.bindLong(12, streamId.toLong())
        _stmt.bindLong(13, contentType.toLong())
        _stmt.bindLong(14, mediaSourceId)
        _stmt.bindLong(15, categoryId)
        _stmt.bindLong(16, streamId.toLong())
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts distinct played items of one content type for a source, capped at 20.
   */
  public override suspend fun getRecentlyPlayedItemCount(
    mediaSourceId: Long,
    contentType: Int,
    excludeAdult: Boolean,
  ): Int {
    // Each branch joins the item table to PlayedStats on source and item id, so an item with
    // several PlayedStats rows counts once thanks to COUNT(DISTINCT). MIN caps the count: 35
    // played streams give 20, and 7 give 7. The Stream branch compares is_adult as a number and
    // the Vod branch as the text '1'. The Serie branch joins on parentItemId and has no adult
    // filter. A contentType outside 0 to 2 gives 0.
    val _sql: String =
        "\nSELECT CASE\n  WHEN ? = 0 THEN MIN(20, (\n    SELECT COUNT(DISTINCT s.stream_id) FROM Stream s\n    INNER JOIN PlayedStats st ON st.itemId = s.stream_id AND st.contentType = 0 AND st.mediaSourceId = s.mediaSourceId\n    WHERE s.mediaSourceId = ?\n      AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)))\n  WHEN ? = 1 THEN MIN(20, (\n    SELECT COUNT(DISTINCT v.stream_id) FROM Vod v\n    INNER JOIN PlayedStats st ON st.itemId = v.stream_id AND st.contentType = 1 AND st.mediaSourceId = v.mediaSourceId\n    WHERE v.mediaSourceId = ?\n      AND (? = 0 OR COALESCE(v.is_adult, '0') != '1')))\n  WHEN ? = 2 THEN MIN(20, (\n    SELECT COUNT(DISTINCT se.series_id) FROM Serie se\n    INNER JOIN PlayedStats st ON st.parentItemId = se.series_id AND st.contentType = 2 AND st.mediaSourceId = se.mediaSourceId\n    WHERE se.mediaSourceId = ?))\n  ELSE 0\nEND\n"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Eight placeholders in order: contentType, mediaSourceId, adult flag for Stream; the same
        // three for Vod; then contentType and mediaSourceId for Serie.
        _stmt.bindLong(1, contentType.toLong())
        _stmt.bindLong(2, mediaSourceId)
        // The Boolean becomes 0 or 1. With 0, the clause "? = 0 OR ..." is true for every row, so
        // adult items are counted too.
        val _tmp: Int = if (excludeAdult) 1 else 0
        _stmt.bindLong(3, _tmp.toLong())
        _stmt.bindLong(4, contentType.toLong())
        _stmt.bindLong(5, mediaSourceId)
        val _tmp_1: Int = if (excludeAdult) 1 else 0
        _stmt.bindLong(6, _tmp_1.toLong())
        _stmt.bindLong(7, contentType.toLong())
        _stmt.bindLong(8, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(0).toInt()
          _result = _tmp_2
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
   * Same SQL and binding as getRecentlyPlayedItemCount, but wrapped in a Flow that emits the count
   * again after writes to the listed tables.
   */
  public override fun observeRecentlyPlayedItemCount(
    mediaSourceId: Long,
    contentType: Int,
    excludeAdult: Boolean,
  ): Flow<Int> {
    val _sql: String =
        "\nSELECT CASE\n  WHEN ? = 0 THEN MIN(20, (\n    SELECT COUNT(DISTINCT s.stream_id) FROM Stream s\n    INNER JOIN PlayedStats st ON st.itemId = s.stream_id AND st.contentType = 0 AND st.mediaSourceId = s.mediaSourceId\n    WHERE s.mediaSourceId = ?\n      AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)))\n  WHEN ? = 1 THEN MIN(20, (\n    SELECT COUNT(DISTINCT v.stream_id) FROM Vod v\n    INNER JOIN PlayedStats st ON st.itemId = v.stream_id AND st.contentType = 1 AND st.mediaSourceId = v.mediaSourceId\n    WHERE v.mediaSourceId = ?\n      AND (? = 0 OR COALESCE(v.is_adult, '0') != '1')))\n  WHEN ? = 2 THEN MIN(20, (\n    SELECT COUNT(DISTINCT se.series_id) FROM Serie se\n    INNER JOIN PlayedStats st ON st.parentItemId = se.series_id AND st.contentType = 2 AND st.mediaSourceId = se.mediaSourceId\n    WHERE se.mediaSourceId = ?))\n  ELSE 0\nEND\n"
    // createFlow runs the block again when any of these four tables is invalidated. A table that
    // the SQL reads but is missing from this list would not cause a new emission when it changes.
    // false means the block runs outside a transaction.
    return createFlow(__db, false, arrayOf("Stream", "PlayedStats", "Vod", "Serie")) { _connection
        ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, contentType.toLong())
        _stmt.bindLong(2, mediaSourceId)
        val _tmp: Int = if (excludeAdult) 1 else 0
        _stmt.bindLong(3, _tmp.toLong())
        _stmt.bindLong(4, contentType.toLong())
        _stmt.bindLong(5, mediaSourceId)
        val _tmp_1: Int = if (excludeAdult) 1 else 0
        _stmt.bindLong(6, _tmp_1.toLong())
        _stmt.bindLong(7, contentType.toLong())
        _stmt.bindLong(8, mediaSourceId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(0).toInt()
          _result = _tmp_2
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
   * Counts played playlist entries (PlayedStats contentType 4) that are classed as video, or as
   * non-video, from their URL, capped at 20.
   */
  public override suspend fun getM3uRecentlyPlayedItemCount(mediaSourceId: Long, isVideos: Boolean):
      Int {
    // base lowercases direct_source and cuts it at the first '?', so "/Movie/A.MKV?x=1" becomes
    // "/movie/a.mkv". classified sets is_video to 1 when the URL ends in one of the listed media
    // extensions. It also sets 1 when the URL has none of the listed extensions (.ts, .m3u8 and
    // .mpd included) but has a /movie/ or /series/ segment; wrapping the URL in '/' lets a segment
    // match at the start or the end. "/series/ep1" gives 1 and "/live/ch1.m3u8" gives 0. A NULL
    // direct_source makes every test NULL, so the CASE gives 0.
    val _sql: String =
        "\nWITH base AS (\n  SELECT Playlist.stream_id AS sid,\n    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl\n  FROM Playlist\n  INNER JOIN PlayedStats AS stats\n    ON stats.itemId = Playlist.stream_id AND stats.contentType = 4 AND stats.mediaSourceId = Playlist.mediaSourceId\n  WHERE Playlist.mediaSourceId = ?\n), classified AS (\n  SELECT sid, CASE WHEN (\n    nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'\n    OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'\n    OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'\n             OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'\n             OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')\n        AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%'))\n  ) THEN 1 ELSE 0 END AS is_video\n  FROM base\n)\nSELECT MIN(20, COUNT(DISTINCT sid)) FROM classified WHERE is_video = ?\n"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        // isVideos true counts the rows classed 1, and false counts the rows classed 0.
        val _tmp: Int = if (isVideos) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: Int
        if (_stmt.step()) {
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(0).toInt()
          _result = _tmp_1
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
   * Flow version of getM3uRecentlyPlayedItemCount. The query reads only Playlist and PlayedStats,
   * so only those two tables are watched.
   */
  public override fun observeM3uRecentlyPlayedItemCount(mediaSourceId: Long, isVideos: Boolean):
      Flow<Int> {
    val _sql: String =
        "\nWITH base AS (\n  SELECT Playlist.stream_id AS sid,\n    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl\n  FROM Playlist\n  INNER JOIN PlayedStats AS stats\n    ON stats.itemId = Playlist.stream_id AND stats.contentType = 4 AND stats.mediaSourceId = Playlist.mediaSourceId\n  WHERE Playlist.mediaSourceId = ?\n), classified AS (\n  SELECT sid, CASE WHEN (\n    nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'\n    OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'\n    OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'\n             OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'\n             OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')\n        AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%'))\n  ) THEN 1 ELSE 0 END AS is_video\n  FROM base\n)\nSELECT MIN(20, COUNT(DISTINCT sid)) FROM classified WHERE is_video = ?\n"
    return createFlow(__db, false, arrayOf("Playlist", "PlayedStats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        val _tmp: Int = if (isVideos) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: Int
        if (_stmt.step()) {
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(0).toInt()
          _result = _tmp_1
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
   * Pages the categories of one source and type. Each row carries indexRow, its zero-based
   * position in the full sorted result.
   */
  public override fun pagingSourceByDefault(
    mediaSourceId: Long,
    contentType: Int,
    textToSearch: String?,
    recentlyPlayedCategoryId: Long,
    recentlyPlayedVideosCategoryId: Long,
    downloadsCategoryId: Long,
    excludedCategoryIds: List<Long>,
  ): PagingSource<Int, CategoryEntityWithIndex> {
    // The SQL is built at call time because the NOT IN list needs one placeholder per excluded id.
    // The total is 7 + n + 3: with n = 2 there are 12 placeholders, and the second rank block uses
    // 10 to 12.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("SELECT")
    _stringBuilder.append("\n")
    // ROW_NUMBER over the same ordering as the outer ORDER BY, minus 1, gives each row its
    // zero-based position. If the two orderings ever differ, indexRow no longer matches where the
    // row appears.
    _stringBuilder.append("  ROW_NUMBER() OVER (")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ORDER BY")
    _stringBuilder.append("\n")
    // Rank groups: category_id equal to either of the first two bound values sorts first (0),
    // equal to the third comes next (1), then favorites (2), then the rest (3). Ties are broken by
    // id.
    _stringBuilder.append("      CASE WHEN category_id IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(") THEN 0 WHEN category_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" THEN 1 WHEN favorite = 1 THEN 2 ELSE 3 END,")
    _stringBuilder.append("\n")
    _stringBuilder.append("      id")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ) - 1 AS indexRow,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  *")
    _stringBuilder.append("\n")
    _stringBuilder.append("FROM Category")
    _stringBuilder.append("\n")
    _stringBuilder.append("WHERE mediaSourceId  = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND contentType   = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND (")
    // The search text fills two placeholders. NULL in the first makes the IS NULL test true and
    // turns the name filter off; otherwise the second builds the '%text%' pattern.
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR category_name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%')")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND category_id NOT IN (")
    // appendPlaceholders writes n comma-separated '?' marks. With an empty list SQLite accepts
    // "NOT IN ()", which excludes nothing.
    val _inputSize: Int = excludedCategoryIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("  CASE WHEN category_id IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(") THEN 0 WHEN category_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" THEN 1 WHEN favorite = 1 THEN 2 ELSE 3 END,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  id")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    // RoomRawQuery keeps the SQL together with a bind lambda. The lambda runs each time the
    // statement is prepared, so it must bind every placeholder in text order.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 2
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 3
      _stmt.bindLong(_argIndex, -424244L)
      _argIndex = 4
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 5
      _stmt.bindLong(_argIndex, contentType.toLong())
      _argIndex = 6
      if (textToSearch == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearch)
      }
      _argIndex = 7
      if (textToSearch == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearch)
      }
      _argIndex = 8
      for (_item: Long in excludedCategoryIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _argIndex = 8 + _inputSize
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 9 + _inputSize
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 10 + _inputSize
      _stmt.bindLong(_argIndex, -424244L)
    })
    // The converter builds a PagingSource that watches the Category table. For each page load it
    // hands the lambda a query, which runs on a read-only connection through the
    // pagingSourceByDefault function of this package.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Category"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> com.norleren.app.room.category.pagingSourceByDefault(_connection, _converterQuery) }
    }
  }

  /**
   * Same filters, binding and rank groups as pagingSourceByDefault. Inside each rank group rows
   * are sorted by name, ignoring case, before id.
   */
  public override fun pagingSourceByNameAsc(
    mediaSourceId: Long,
    contentType: Int,
    textToSearch: String?,
    recentlyPlayedCategoryId: Long,
    recentlyPlayedVideosCategoryId: Long,
    downloadsCategoryId: Long,
    excludedCategoryIds: List<Long>,
  ): PagingSource<Int, CategoryEntityWithIndex> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("SELECT")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ROW_NUMBER() OVER (")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("      CASE WHEN category_id IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(") THEN 0 WHEN category_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" THEN 1 WHEN favorite = 1 THEN 2 ELSE 3 END,")
    _stringBuilder.append("\n")
    // COLLATE NOCASE folds ASCII case only, so "apple" and "Apple" sort together. The same term is
    // repeated in the outer ORDER BY so that indexRow stays in line.
    _stringBuilder.append("      category_name COLLATE NOCASE ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("      id")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ) - 1 AS indexRow,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  *")
    _stringBuilder.append("\n")
    _stringBuilder.append("FROM Category")
    _stringBuilder.append("\n")
    _stringBuilder.append("WHERE mediaSourceId  = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND contentType   = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR category_name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%')")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND category_id NOT IN (")
    val _inputSize: Int = excludedCategoryIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("  CASE WHEN category_id IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(") THEN 0 WHEN category_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" THEN 1 WHEN favorite = 1 THEN 2 ELSE 3 END,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  category_name COLLATE NOCASE ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  id")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 2
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 3
      _stmt.bindLong(_argIndex, -424244L)
      _argIndex = 4
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 5
      _stmt.bindLong(_argIndex, contentType.toLong())
      _argIndex = 6
      if (textToSearch == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearch)
      }
      _argIndex = 7
      if (textToSearch == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearch)
      }
      _argIndex = 8
      for (_item: Long in excludedCategoryIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _argIndex = 8 + _inputSize
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 9 + _inputSize
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 10 + _inputSize
      _stmt.bindLong(_argIndex, -424244L)
    })
    // Page loads run on a read-only connection through the pagingSourceByNameAsc function of this
    // package.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Category"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> com.norleren.app.room.category.pagingSourceByNameAsc(_connection, _converterQuery) }
    }
  }

  /**
   * Same as pagingSourceByNameAsc, but inside each rank group names and ids are in descending
   * order. The rank CASE is still ascending, so the group order does not change.
   */
  public override fun pagingSourceByNameDesc(
    mediaSourceId: Long,
    contentType: Int,
    textToSearch: String?,
    recentlyPlayedCategoryId: Long,
    recentlyPlayedVideosCategoryId: Long,
    downloadsCategoryId: Long,
    excludedCategoryIds: List<Long>,
  ): PagingSource<Int, CategoryEntityWithIndex> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("SELECT")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ROW_NUMBER() OVER (")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("      CASE WHEN category_id IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(") THEN 0 WHEN category_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" THEN 1 WHEN favorite = 1 THEN 2 ELSE 3 END,")
    _stringBuilder.append("\n")
    // Only the tiebreakers are reversed, and they are reversed the same way in the outer ORDER BY
    // so that indexRow keeps matching the row order.
    _stringBuilder.append("      category_name COLLATE NOCASE DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("      id DESC")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ) - 1 AS indexRow,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  *")
    _stringBuilder.append("\n")
    _stringBuilder.append("FROM Category")
    _stringBuilder.append("\n")
    _stringBuilder.append("WHERE mediaSourceId  = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND contentType   = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND (")
    _stringBuilder.append("?")
    _stringBuilder.append(" IS NULL OR category_name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%')")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND category_id NOT IN (")
    val _inputSize: Int = excludedCategoryIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("  CASE WHEN category_id IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(") THEN 0 WHEN category_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" THEN 1 WHEN favorite = 1 THEN 2 ELSE 3 END,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  category_name COLLATE NOCASE DESC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  id DESC")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 2
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 3
      _stmt.bindLong(_argIndex, -424244L)
      _argIndex = 4
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 5
      _stmt.bindLong(_argIndex, contentType.toLong())
      _argIndex = 6
      if (textToSearch == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearch)
      }
      _argIndex = 7
      if (textToSearch == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearch)
      }
      _argIndex = 8
      for (_item: Long in excludedCategoryIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _argIndex = 8 + _inputSize
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 9 + _inputSize
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 10 + _inputSize
      _stmt.bindLong(_argIndex, -424244L)
    })
    // Page loads for the descending order run through queryPagingSourceByNameDesc on a read-only
    // connection.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Category"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> queryPagingSourceByNameDesc(_connection, _converterQuery) }
    }
  }

  /**
   * LIMIT 1 returns at most one row even if several match. The parameters are bound in SQL order,
   * categoryId before contentType, which differs from getCategoryById.
   */
  public override suspend fun getByCategoryId(
    mediaSourceId: Long,
    categoryId: Long,
    contentType: Int,
  ): CategoryEntity? {
    val _sql: String =
        "\nSELECT * FROM Category\nWHERE mediaSourceId = ?\n  AND category_id = ?\n  AND contentType = ?\nLIMIT 1\n"
    return performSuspending(__db, true, false) { _connection ->
      GetByCategoryIdQuery(_sql, mediaSourceId, categoryId, contentType)(_connection)
    }
  }

  /**
   * Searches category names across every content type of one source and pages the matches, sorted
   * by content type, then name ignoring case, then id.
   */
  public override fun pagingSourceSearchAllContentTypes(
    mediaSourceId: Long,
    textToSearch: String,
    recentlyPlayedCategoryId: Long,
    recentlyPlayedVideosCategoryId: Long,
    downloadsCategoryId: Long,
    excludedLiveCategoryIds: List<Long>,
    excludedVodCategoryIds: List<Long>,
  ): PagingSource<Int, CategoryEntityWithIndex> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("SELECT")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ROW_NUMBER() OVER (")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ORDER BY")
    _stringBuilder.append("\n")
    // This window ordering must stay the same as the outer ORDER BY further down so that indexRow
    // matches each row's position.
    _stringBuilder.append("      contentType ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("      category_name COLLATE NOCASE ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("      id")
    _stringBuilder.append("\n")
    _stringBuilder.append("  ) - 1 AS indexRow,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  *")
    _stringBuilder.append("\n")
    _stringBuilder.append("FROM Category")
    _stringBuilder.append("\n")
    _stringBuilder.append("WHERE mediaSourceId  = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    // Three fixed values bound at positions 2 to 4 are left out of the results whatever their
    // content type.
    _stringBuilder.append("  AND category_id NOT IN (")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(", ")
    _stringBuilder.append("?")
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    // textToSearch is not nullable here, so the name filter always applies; an empty string gives
    // '%%', which matches every non-null name.
    _stringBuilder.append("  AND category_name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%'")
    _stringBuilder.append("\n")
    // Live exclusions apply only to rows with contentType 0 and VOD exclusions only to contentType
    // 1, so one id can be hidden in one type and still shown in another. An empty list gives "IN
    // ()", which is false, so NOT(...) keeps every row.
    _stringBuilder.append("  AND NOT (contentType = 0 AND category_id IN (")
    val _liveInputSize: Int = excludedLiveCategoryIds.size
    appendPlaceholders(_stringBuilder, _liveInputSize)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("  AND NOT (contentType = 1 AND category_id IN (")
    val _vodInputSize: Int = excludedVodCategoryIds.size
    appendPlaceholders(_stringBuilder, _vodInputSize)
    _stringBuilder.append("))")
    _stringBuilder.append("\n")
    _stringBuilder.append("ORDER BY")
    _stringBuilder.append("\n")
    _stringBuilder.append("  contentType ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  category_name COLLATE NOCASE ASC,")
    _stringBuilder.append("\n")
    _stringBuilder.append("  id")
    _stringBuilder.append("\n")
    val _sql: String = _stringBuilder.toString()
    // Placeholder count is 5 + live + vod. With two live ids and one VOD id, the live ids go to 6
    // and 7 and the VOD id to 8.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, -424242L)
      _argIndex = 3
      _stmt.bindLong(_argIndex, -424243L)
      _argIndex = 4
      _stmt.bindLong(_argIndex, -424244L)
      _argIndex = 5
      _stmt.bindText(_argIndex, textToSearch)
      _argIndex = 6
      for (_item: Long in excludedLiveCategoryIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _argIndex = 6 + _liveInputSize
      for (_item_1: Long in excludedVodCategoryIds) {
        _stmt.bindLong(_argIndex, _item_1)
        _argIndex++
      }
    })
    // Watches only Category; page loads run through queryPagingSourceSearchAllContentTypes on a
    // read-only connection.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Category"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> queryPagingSourceSearchAllContentTypes(_connection, _converterQuery) }
    }
  }

  /**
   * Deletes every category of one source, across all content types, inside a write transaction;
   * one step runs the DELETE.
   */
  public override suspend fun deleteAllByCredentialId(mediaSourceId: Long) {
    val _sql: String = "\n        DELETE FROM Category\n        WHERE mediaSourceId = ?\n    "
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the whole Category table for every source.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM Category"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows matching all three keys; when nothing matches, nothing changes and no error
   * is raised.
   */
  public override suspend fun deleteCategoryById(
    mediaSourceId: Long,
    contentType: Int,
    categoryId: Long,
  ) {
    val _sql: String = "\n        DELETE FROM Category\n        WHERE mediaSourceId = ?\n        AND contentType = ?\n        AND category_id = ?\n    "
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, categoryId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the categories of one source and type except favorites. A row whose favorite is NULL
   * also survives, because NULL = 0 is not true.
   */
  public override suspend fun deleteProviderCategoriesByCredentialAndContentType(mediaSourceId:
      Long, contentType: Int) {
    val _sql: String =
        "\n    DELETE FROM Category\n    WHERE mediaSourceId = ?\n    AND contentType = ?\n    AND favorite = 0\n"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The new name is bound first because the SET placeholder comes before the three WHERE
   * placeholders in the SQL.
   */
  public override suspend fun updateNameById(
    categoryId: Long,
    mediaSourceId: Long,
    contentType: Int,
    categoryName: String,
  ) {
    val _sql: String = "\n        UPDATE Category\n        SET category_name = ?\n        WHERE category_id = ?\n        AND mediaSourceId = ?\n        AND contentType = ?\n    "
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, categoryName)
        _argIndex = 2
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, contentType.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Recounts itemCount for one category from the item table that contentType selects.
   */
  public override suspend fun updateAutomaticItemCountForCategory(
    mediaSourceId: Long,
    categoryId: Long,
    contentType: Int,
  ) {
    // The table is chosen as in the favorite check: 0 Stream, 1 Vod, 2 Serie, 4 Playlist. Any
    // other type, 3 included, sets itemCount to 0. The CASE takes three values per branch and the
    // WHERE three more, 15 in all.
    val _sql: String =
        "\n    UPDATE Category\n    SET itemCount = (\n        CASE \n            WHEN ? = 0 THEN (SELECT COUNT(*) FROM Stream WHERE mediaSourceId = ? AND category_id = ?)\n            WHEN ? = 1 THEN (SELECT COUNT(*) FROM Vod WHERE mediaSourceId = ? AND category_id = ?)\n            WHEN ? = 2 THEN (SELECT COUNT(*) FROM Serie WHERE mediaSourceId = ? AND category_id = ?)\n            WHEN ? = 4 THEN (SELECT COUNT(*) FROM Playlist WHERE mediaSourceId = ? AND category_id = ?)\n            ELSE 0\n        END\n    )\n    WHERE mediaSourceId = ? \n    AND category_id = ? \n    AND contentType = ?\n"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The order is contentType, mediaSourceId, categoryId for each of the four branches, then
        // mediaSourceId, categoryId, contentType for the WHERE clause.
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 6
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 7
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 8
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 9
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 10
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 11
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 12
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 13
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 14
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 15
        _stmt.bindLong(_argIndex, contentType.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores a caller-supplied itemCount instead of counting rows.
   */
  public override suspend fun updateManualItemCountForCategory(
    mediaSourceId: Long,
    categoryId: Long,
    contentType: Int,
    itemCount: Int,
  ) {
    val _sql: String = "\n    UPDATE Category\n    SET itemCount = ?\n    WHERE mediaSourceId = ?\n      AND category_id = ?\n      AND contentType = ?\n"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, itemCount.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, contentType.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Recounts itemCount from Stream for every category of the given type that has at least one
   * Stream row in the bound source. The subquery is tied to each Category row, so every category
   * gets its own count. Because of the EXISTS filter, a category with no matching Stream rows
   * keeps its old itemCount instead of dropping to 0.
   */
  public override suspend fun updateItemCountForAllStreamCategoryByCredential(mediaSourceId: Long,
      contentType: Int) {
    val _sql: String =
        "\n        UPDATE Category\n        SET itemCount = (\n            SELECT COUNT(*)\n            FROM Stream\n            WHERE Stream.mediaSourceId = Category.mediaSourceId\n              AND Stream.category_id = Category.category_id\n              AND Stream.mediaSourceId = ?\n        )\n        WHERE contentType = ?\n        AND EXISTS (\n            SELECT 1\n            FROM Stream\n            WHERE Stream.mediaSourceId = Category.mediaSourceId\n              AND Stream.category_id = Category.category_id\n              AND Stream.mediaSourceId = ?\n        )\n    "
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // mediaSourceId fills both the count subquery and the EXISTS subquery; contentType sits
        // between them in the SQL, so it is bound second.
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same recount as the Stream version, done on Vod. Categories with no Vod rows keep their old
   * count.
   */
  public override suspend fun updateItemCountForAllVodCategoryByCredential(mediaSourceId: Long,
      contentType: Int) {
    val _sql: String =
        "\n        UPDATE Category\n        SET itemCount = (\n            SELECT COUNT(*)\n            FROM Vod\n            WHERE Vod.mediaSourceId = Category.mediaSourceId\n              AND Vod.category_id = Category.category_id\n              AND Vod.mediaSourceId = ?\n        )\n        WHERE contentType = ?\n        AND EXISTS (\n            SELECT 1\n            FROM Vod\n            WHERE Vod.mediaSourceId = Category.mediaSourceId\n              AND Vod.category_id = Category.category_id\n              AND Vod.mediaSourceId = ?\n        )\n    "
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same recount done on Serie, matched on category_id. Categories with no Serie rows keep their
   * old count.
   */
  public override suspend fun updateItemCountForAllSerieCategoryByCredential(mediaSourceId: Long,
      contentType: Int) {
    val _sql: String =
        "\n        UPDATE Category\n        SET itemCount = (\n            SELECT COUNT(*)\n            FROM Serie\n            WHERE Serie.mediaSourceId = Category.mediaSourceId\n              AND Serie.category_id = Category.category_id\n              AND Serie.mediaSourceId = ?\n        )\n        WHERE contentType = ?\n        AND EXISTS (\n            SELECT 1\n            FROM Serie\n            WHERE Serie.mediaSourceId = Category.mediaSourceId\n              AND Serie.category_id = Category.category_id\n              AND Serie.mediaSourceId = ?\n        )\n    "
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both lists are empty, so this DAO asks for no extra column converters and no extra return-type
   * converters.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
