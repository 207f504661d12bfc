/*
 * Implements the SerieDao contract over the Serie table with explicit SQL, running every call
 * through a suspending connection block borrowed from the shared RoomDatabase. Writes (bulk
 * insert, upsert, deletes, feed-order updates) run on a writable connection inside a transaction.
 * Lookups run read-only. The category grid, the recently-played row and the name searches are
 * returned as PagingSource objects, each built from a RoomRawQuery plus a per-page loader. Each of
 * those queries numbers its rows from zero so items can be addressed by position. The provider
 * helpers return keys and id-ordered pages of non-favorite rows, so a caller can walk one media
 * source's catalogue in batches.
 */
package com.norleren.app.room.serie

import androidx.paging.PagingSource
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.performSuspending

import com.norleren.app.room.generic.ProviderItemKey

import kotlin.reflect.KClass

/**
 * Holds one database handle plus the adapters and converter built once in init; every DAO call
 * reuses them and carries no other state between calls.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
class SerieDao_Impl(
  __db: RoomDatabase,
) : SerieDao {
  /**
   * Database that every query runs against; performSuspending borrows a connection from it for the
   * length of each block.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfSerieEntity: EntityInsertAdapter<SerieEntity>

  /**
   * Pairs an insert adapter with an update adapter. An upsert first tries the insert and falls
   * back to the update when the row conflicts on a unique key, so an existing row is changed in
   * place rather than the call failing.
   */
  private val __upsertAdapterOfSerieEntity: EntityUpsertAdapter<SerieEntity>

  /**
   * Turns a raw query and a page loader into a PagingSource that is invalidated whenever one of
   * the table names passed with it changes.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter
  init {
    this.__db = __db
    this.__insertAdapterOfSerieEntity = SerieInsertAdapter()
    this.__upsertAdapterOfSerieEntity = EntityUpsertAdapter<SerieEntity>(SerieInsertAdapter(),
        SerieUpdateAdapter())
    this.__pagingSourceDaoReturnTypeConverter = PagingSourceDaoReturnTypeConverter()
  }

  /**
   * Inserts the whole list on one connection inside a single write transaction, so an exception
   * partway rolls back the entire batch; an empty list writes nothing.
   */
  override suspend fun insertProviderItemsReplace(series: List<SerieEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSerieEntity.insert(_connection, series)
  }

  /**
   * Upserts a single row in its own write transaction.
   */
  override suspend fun upsertSerie(serie: SerieEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSerieEntity.upsert(_connection, serie)
  }

  /**
   * Returns id, series_id and category_id of every non-favorite row of one media source, with the
   * last two aliased as itemId and categoryId.
   */
  override suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey> {
    val _sql: String = """
        |
        |        SELECT id, series_id AS itemId, category_id AS categoryId FROM Serie
        |        WHERE mediaSourceId = ? AND isfavorite = 0
        |    
        """.trimMargin()
    // Read-only block with no transaction; mediaSourceId is the only bound value.
    return performSuspending(__db, true, false) { _connection ->
      getProviderItemKeys(_connection, _sql,mediaSourceId)
    }
  }

  /**
   * Keyset page over non-favorite rows: only ids strictly above afterId, in id order, at most
   * limit rows. For example, afterId 0 with limit 500 returns the 500 lowest ids, and the next
   * call passes the last id returned. A page shorter than limit means nothing is left. Because the
   * cursor is an id rather than an offset, rows deleted before the cursor do not shift later
   * pages.
   */
  override suspend fun getProviderRowsPage(
    mediaSourceId: Long,
    afterId: Long,
    limit: Int,
  ): List<SerieEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM Serie WHERE mediaSourceId = ? AND isfavorite = 0 AND id > ?
        |        ORDER BY id LIMIT ?
        |    
        """.trimMargin()
    // Binds mediaSourceId, afterId and limit in that order, matching the three placeholders as
    // written.
    return performSuspending(__db, true, false) { _connection ->
      getProviderRowsPage(_connection, _sql,mediaSourceId, afterId, limit)
    }
  }

  /**
   * Every row of one category of one media source, favorites included, in no fixed order since the
   * query has no ORDER BY.
   */
  override suspend fun selectSerieByCategory(mediaSourceId: Long, categoryId: Long):
      List<SerieEntity> {
    val _sql: String = "SELECT * FROM Serie WHERE mediaSourceId = ? AND category_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      SelectSerieByCategoryQuery(_sql,mediaSourceId, categoryId).invoke(_connection)
    }
  }

  /**
   * Counts rows of a category whose name contains the text anywhere. SQLite's LIKE ignores case
   * only for ASCII letters, and a % or _ inside the text acts as a wildcard because nothing
   * escapes it.
   */
  override suspend fun getCountSerieByCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchForGrid: String?,
  ): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*)
        |        FROM Serie
        |        WHERE mediaSourceId = ?
        |        AND category_id = ?
        |        AND name LIKE '%' || ? || '%'
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      getCountSerieByCategory(_connection, _sql,mediaSourceId, categoryId, textToSearchForGrid)
    }
  }

  /**
   * Pages one category ordered by feedOrder, with id breaking ties so rows with equal feedOrder
   * keep a stable order. ROW_NUMBER over the same ordering minus 1 gives indexRow as a zero-based
   * position, so the third row gets 2. The search clause needs the text twice. With null, the IS
   * NULL test is true and the filter is off. With "abc", only names containing abc remain, and
   * indexRow is counted after that filtering.
   */
  override
      fun pagingSourceSeriesByCategoryWithIndexSortDefault(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.feedOrder ASC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.feedOrder ASC, Serie.id ASC
        |
        """.trimMargin()

    // Placeholders are bound by position in the order they appear in the SQL: mediaSourceId,
    // categoryId, then the search text for the IS NULL test and again for the LIKE. Reordering the
    // WHERE clause means reordering these indexes.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      // Null has to be bound as SQL NULL for the IS NULL test to switch the filter off. An empty
      // string keeps the filter on, but '%' || '' || '%' matches every name, so the result is the
      // same.
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    // Serie is the table watched for invalidation. The lambda performs each page load on a
    // read-only connection, using the query the converter hands it for that page.
    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        __serieDaoImplPagingSourceSeriesByCategoryWithIndexSortDefault(_converterQuery, _connection)
      }
    }
  }

  /**
   * Same as the default sort but ordered by name from A to Z, with id breaking ties between equal
   * names.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortAsc(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.name ASC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.name ASC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        __serieDaoImplPagingSourceSeriesByCategoryWithIndexSortAsc(_converterQuery, _connection)
      }
    }
  }

  /**
   * Name from Z to A; the id tiebreak stays ascending, so two series with the same name still
   * appear lowest id first.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortDesc(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.name DESC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.name DESC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        seriesByCategoryWithIndexSortDescQuery(_connection, _converterQuery)
      }
    }
  }

  /**
   * Highest my_rating first. SQLite orders NULL below every value, so rows without a rating come
   * last here.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortHighestScore(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.my_rating DESC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.my_rating DESC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        seriesByCategoryWithIndexSortHighestScoreQuery(_connection, _converterQuery)
      }
    }
  }

  /**
   * Lowest my_rating first. Because of SQLite's NULL ordering, rows without a rating come before
   * every rated one.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortLowestScore(mediaSourceId: Long,
      categoryId: Long, textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.my_rating ASC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.my_rating ASC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        seriesByCategoryWithIndexSortDescQuery(_connection, _converterQuery)
      }
    }
  }

  /**
   * Latest releaseDate first; rows with a NULL releaseDate fall to the end because SQLite sorts
   * NULL lowest.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortRecent(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.releaseDate DESC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.releaseDate DESC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        seriesByCategoryWithIndexSortDescQuery(_connection, _converterQuery)
      }
    }
  }

  /**
   * Earliest releaseDate first, so rows with a NULL releaseDate lead the list.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortOldest(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.releaseDate ASC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id  = ?
        |      AND (? IS NULL OR name LIKE '%' || ? || '%')
        |    ORDER BY Serie.releaseDate ASC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        seriesByCategoryWithIndexSortDescQuery(_connection, _converterQuery)
      }
    }
  }

  /**
   * Orders a category by the most recent play of any episode of each series. The subquery
   * collapses PlayedStats to one MAX(lastTimePlayed) per parentItemId, so the LEFT JOIN adds at
   * most one match per series and never duplicates a row. A series with no stats gets NULL, which
   * COALESCE turns into 0, so it sorts after every series with a positive timestamp, then by id.
   */
  override fun pagingSourceSeriesByCategoryWithIndexSortLastPlayed(mediaSourceId: Long, categoryId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Serie.id ASC) - 1 AS indexRow,
        |  Serie.*
        |FROM Serie
        |-- Historique d'une série = stats de ses ÉPISODES (itemId = streamId d'épisode, parentItemId =
        |-- series_id, cf. PlayerRepository) — jamais de stat portée par series_id lui-même. Agrégat MAX
        |-- par série, scopé compte : même sémantique que pagingSourceSeriesRecentlyPlayed. Une jointure
        |-- directe sur PlayedStats dupliquerait la série (une ligne par épisode joué) — le GROUP BY du
        |-- sous-select garantit 1 ligne par série.
        |LEFT JOIN (
        |  SELECT parentItemId, MAX(lastTimePlayed) AS lastTimePlayed
        |  FROM PlayedStats
        |  WHERE contentType = 2 AND parentItemId IS NOT NULL AND mediaSourceId = ?
        |  GROUP BY parentItemId
        |) AS stats ON stats.parentItemId = Serie.series_id
        |WHERE Serie.category_id  = ?
        |  AND Serie.mediaSourceId = ?
        |  AND (? IS NULL OR Serie.name LIKE '%' || ? || '%')
        |ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Serie.id ASC
        |
        """.trimMargin()

    // Bind order follows the placeholders as written: the subquery's mediaSourceId first, then
    // categoryId, then the outer mediaSourceId, then the search text twice. That makes five
    // values, one more than the other category sorts.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 5
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    // PlayedStats is watched as well, so recording a play invalidates the pages and the grid
    // reorders.
    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie", "PlayedStats"),
        _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        seriesByCategoryWithIndexSortDescQuery(_connection, _converterQuery)
      }
    }
  }

  /**
   * Lists the series of one media source that have at least one played episode, most recently
   * played first, capped at 20 rows. The INNER JOIN drops series without stats. GROUP BY
   * Serie.series_id keeps one row when the same series_id appears in several categories. Window
   * functions run after grouping, so indexRow counts the grouped rows and stays within 0 to 19.
   */
  override fun pagingSourceSeriesRecentlyPlayed(mediaSourceId: Long,
      textToSearchGrid: String?): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY agg.m DESC, Serie.id ASC) - 1 AS indexRow,
        |  Serie.*
        |FROM Serie
        |INNER JOIN (
        |  SELECT parentItemId, MAX(lastTimePlayed) AS m
        |  FROM PlayedStats
        |  WHERE contentType = 2 AND parentItemId IS NOT NULL AND mediaSourceId = ?
        |  GROUP BY parentItemId
        |) AS agg ON agg.parentItemId = Serie.series_id
        |WHERE Serie.mediaSourceId = ?
        |  AND (? IS NULL OR Serie.name LIKE '%' || ? || '%')
        |GROUP BY Serie.series_id
        |ORDER BY agg.m DESC, Serie.id ASC
        |LIMIT 20
        |
        """.trimMargin()

    // mediaSourceId is bound twice, once for the stats subquery and once for the outer filter,
    // before the two search-text slots.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie", "PlayedStats"),
        _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        PagingSourceSeriesRecentlyPlayedQuery(_converterQuery).invoke(_connection)
      }
    }
  }

  /**
   * Searches all non-favorite series of a media source by name. Rows are grouped to one per
   * series_id, so a series filed under several categories appears once, ordered by name then id.
   * The text is bound as given and is never null; an empty string matches every name.
   */
  override
      fun pagingSourceSearchAccountWide(mediaSourceId: Long, textToSearch: String):
      PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.name ASC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND isfavorite = 0
        |      AND name LIKE '%' || ? || '%'
        |    GROUP BY Serie.series_id
        |    ORDER BY Serie.name ASC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindText(_argIndex, textToSearch)
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        PagingSourceSearchAccountWideQuery(_converterQuery).invoke(_connection)
      }
    }
  }

  /**
   * Same search limited to one category; the GROUP BY still collapses rows inside that category
   * that share a series_id.
   */
  override fun pagingSourceSearchAccountWideInCategory(mediaSourceId: Long, categoryId: Long,
      textToSearch: String): PagingSource<Int, SerieEntityWithIndex> {
    val _sql: String =
        """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY Serie.name ASC, Serie.id ASC) - 1 AS indexRow,
        |      Serie.*
        |    FROM Serie
        |    WHERE mediaSourceId = ?
        |      AND category_id = ?
        |      AND isfavorite = 0
        |      AND name LIKE '%' || ? || '%'
        |    GROUP BY Serie.series_id
        |    ORDER BY Serie.name ASC, Serie.id ASC
        |
        """.trimMargin()

    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      _stmt.bindText(_argIndex, textToSearch)
    }

    return __pagingSourceDaoReturnTypeConverter.convert(__db,arrayOf("Serie"), _rawQuery) { _converterQuery ->
      performSuspending(__db, true, false) { _connection ->
        PagingSourceSearchAccountWideInCategoryQuery(_converterQuery).invoke(_connection)
      }
    }
  }

  /**
   * Returns the ids of categories of one media source, with contentType 2, where the category name
   * contains the text or at least one non-favorite series in it does. EXISTS stops at the first
   * matching series, and DISTINCT removes repeated ids. INDEXED BY forces
   * idx_serie_cred_cat_name_id, and SQLite refuses to prepare the statement if that index does not
   * exist, so renaming or dropping the index breaks this method.
   */
  override
      suspend fun searchCategoryIdsWithMatch(mediaSourceId: Long, textToSearch: String):
      List<Long> {
    val _sql: String =
        """
        |
        |    SELECT DISTINCT c.category_id
        |    FROM Category c
        |    WHERE c.mediaSourceId = ?
        |      AND c.contentType = 2
        |      AND (c.category_name LIKE '%' || ? || '%'
        |        OR EXISTS (
        |          SELECT 1
        |          FROM Serie x INDEXED BY idx_serie_cred_cat_name_id
        |          WHERE x.mediaSourceId = c.mediaSourceId
        |            AND x.category_id = c.category_id
        |            AND x.name LIKE '%' || ? || '%'
        |            AND x.isfavorite = 0))
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      SearchCategoryIdsWithMatchQuery(_sql,mediaSourceId, textToSearch).invoke(_connection)
    }
  }

  /**
   * Removes every row of one media source, favorites included, in one write transaction.
   */
  override suspend fun deleteAllByCredentialId(mediaSourceId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM Serie WHERE mediaSourceId = ?"
    deleteAllSeriesByCredentialId(_connection, _sql,mediaSourceId)
  }

  /**
   * Sets feedOrder on one row by primary key. feedOrder is bound before rowId because SET precedes
   * WHERE. An unknown id updates nothing and raises no error.
   */
  override suspend fun updateFeedOrder(rowId: Long, feedOrder: Double): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE Serie SET feedOrder = ? WHERE id = ?"
    _connection.updateFeedOrder(_sql,feedOrder, rowId)
  }

  /**
   * Builds the IN list with one placeholder per id; for example, three ids give DELETE FROM Serie
   * WHERE id IN (?,?,?). The SQL is assembled before the write transaction starts, and the ids are
   * then bound by position.
   */
  override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Serie WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      deleteSeriesByIds(_connection, _sql,ids)
    }
  }

  /**
   * Deletes only favorite rows. streamId is matched against series_id, and isFavorite and
   * isfavorite refer to the same column because SQLite column names ignore case. Non-favorite rows
   * with the same series_id are left in place.
   */
  override suspend fun deleteFavoriteById(
    mediaSourceId: Long,
    streamId: Int,
    categoryId: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM Serie
        |        WHERE mediaSourceId = ?
        |        AND isFavorite = 1
        |        AND series_id = ?
        |        AND category_id = ?
        |    
        """.trimMargin()
    deleteFavoriteSerie(_connection, _sql,mediaSourceId, streamId, categoryId)
  }

  /**
   * Empties the table for every media source in one transaction.
   */
  override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM Serie"
    deleteAllSeries(_connection, _sql)
  }

  /**
   * Clears one category of one media source, favorites included, since the favorite flag is not
   * checked.
   */
  override suspend fun deleteSerieByCategoryId(mediaSourceId: Long, categoryId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM Serie
        |        WHERE mediaSourceId = ?
        |        AND category_id = ?
        |    
        """.trimMargin()
    deleteSerieByCategory(_connection, _sql,mediaSourceId, categoryId)
  }

  /**
   * Reports that this DAO needs no custom column converters and no return-type converters; both
   * lists are empty.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
