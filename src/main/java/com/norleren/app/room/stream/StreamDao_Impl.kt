/*
 * Implements StreamDao on a Room database by pairing each method with fixed SQL over the Stream
 * table and its joins to Programme, PlayedStats and Category. One-shot reads and all writes go
 * through performSuspending: reads on a read-only connection without a transaction, writes on a
 * writable connection inside a transaction. The paging methods run no query when called. They bind
 * their arguments into a RoomRawQuery and hand it, with the tables to watch, to a
 * PagingSourceDaoReturnTypeConverter. The PagingSource it returns runs the query on each load. Row
 * reading for one-shot calls happens in the query classes called inside each block.
 */
package com.norleren.app.room.stream

import androidx.paging.PagingSource
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.performSuspending

import com.norleren.app.room.generic.AdultCategoryRow
import com.norleren.app.room.serie.getCountSerieByCategory
import com.norleren.app.room.serie.getProviderItemKeys
import com.norleren.app.room.vod.getAdultCategoryRowsStatement
import com.norleren.app.room.generic.ProviderItemKey
import com.norleren.app.room.streamWithCurrentProgramme.StreamWithCurrentProgramme

import kotlin.reflect.KClass

/**
 * Keeps no mutable state besides its database and three helpers built once per instance, so
 * concurrent calls share only __db. Every method gets its connection from __db through
 * performSuspending or the paging converter, never from a field.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class StreamDao_Impl(
  __db: RoomDatabase,
) : StreamDao {
  /**
   * Assigned once in init from the constructor argument of the same name. It is the only source of
   * connections and the database that paging sources watch for table changes.
   */
  private val __db: RoomDatabase

  /**
   * Writes every element of the list passed to insertProviderItemsReplace; a row that clashes on
   * a unique key is replaced (StreamInsertOrReplaceAdapter).
   */
  private val __insertAdapterOfStreamEntity: EntityInsertAdapter<StreamEntity> =
      StreamInsertOrReplaceAdapter()

  /**
   * Pairs an insert adapter with an update adapter. upsertStream tries the insert first and falls
   * back to the update when the insert hits a uniqueness conflict with an existing row.
   */
  private val __upsertAdapterOfStreamEntity: EntityUpsertAdapter<StreamEntity> = EntityUpsertAdapter<StreamEntity>(StreamInsertAdapter(),
      StreamUpdateAdapter())

  /**
   * Reused by every PagingSource method to turn a bound RoomRawQuery plus a table list into a
   * PagingSource.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter =
      PagingSourceDaoReturnTypeConverter()
  init {
    this.__db = __db
  }

  /**
   * The flags mean writable and in a transaction, so the whole list is written as one unit. An
   * exception on any element rolls back the rows already written in this call.
   */
  public override suspend fun insertProviderItemsReplace(streams: List<StreamEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStreamEntity.insert(_connection, streams)
  }

  /**
   * Returns the id that upsertAndReturnId reports for the single entity, within its own write
   * transaction.
   */
  public override suspend fun upsertStream(stream: StreamEntity): Long = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfStreamEntity.upsertAndReturnId(_connection, stream)
  }

  /**
   * Returns only three key columns (id, stream_id as itemId, category_id as categoryId) instead of
   * whole StreamEntity rows. It covers one media source and skips rows whose isfavorite is 1.
   */
  public override suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey> {
    val _sql: String = """
        |
        |        SELECT id, stream_id AS itemId, category_id AS categoryId FROM Stream
        |        WHERE mediaSourceId = ? AND isfavorite = 0
        |    
        """.trimMargin()
    // The flags true, false mean a read-only connection with no transaction, as in every read
    // method below.
    return performSuspending(__db, true, false) { _connection ->
      getProviderItemKeys(_connection, _sql, mediaSourceId)
    }
  }

  /**
   * Keyset paging by primary key: each call returns up to limit non-favorite rows with id greater
   * than afterId, in ascending id order. To walk every row, pass the last id of each page as the
   * next afterId. For example, limit 500 returning ids up to 812 means the next call uses afterId
   * 812. A short or empty page means nothing is left. Deleting rows between calls does not shift
   * later pages, as OFFSET would.
   */
  public override suspend fun getProviderRowsPage(
    mediaSourceId: Long,
    afterId: Long,
    limit: Int,
  ): List<StreamEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM Stream WHERE mediaSourceId = ? AND isfavorite = 0 AND id > ?
        |        ORDER BY id LIMIT ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      providerRowsPage(_connection, _sql, mediaSourceId, afterId, limit)
    }
  }

  /**
   * Scans all media sources. DISTINCT folds the many adult streams of one category into a single
   * (mediaSourceId, categoryId) pair. Rows with a null category_id are left out, so no pair from
   * this query has a null categoryId.
   */
  public override suspend fun getAdultCategoryRows(): List<AdultCategoryRow> {
    val _sql: String = """
        |
        |        SELECT DISTINCT mediaSourceId, category_id AS categoryId FROM Stream
        |        WHERE is_adult = 1 AND category_id IS NOT NULL
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      _connection.getAdultCategoryRowsStatement(_sql)
    }
  }

  /**
   * Returns every row of the category, favorites included. The SQL has no ORDER BY, so the row
   * order is not fixed.
   */
  public override suspend fun selectStreamByCategoryId(mediaSourceId: Long, categoryId: Long):
      List<StreamEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM Stream
        |        WHERE mediaSourceId = ?
        |        AND category_id = ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      selectStreamByCategoryId(_connection, _sql, mediaSourceId, categoryId)
    }
  }

  /**
   * Counts rows of the category whose name contains textToSearchForGrid anywhere. The parameter is
   * non-null here, unlike the nullable grid filter, so the LIKE always applies. SQLite's LIKE
   * ignores case for ASCII letters by default, and % or _ inside the search text act as wildcards.
   * Rows with a null name never match.
   */
  public override suspend fun getCountStreamByCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchForGrid: String,
  ): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*)
        |        FROM Stream
        |        WHERE mediaSourceId = ?
        |        AND category_id = ?
        |        AND name LIKE '%' || ? || '%'
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      getCountSerieByCategory(_connection, _sql, mediaSourceId, categoryId, textToSearchForGrid)
    }
  }

  /**
   * indexRow is the zero-based position in feedOrder-then-id order; ROW_NUMBER starts at 1, hence
   * the -1. Example: rows (feedOrder 1.0, id 5), (1.0, id 3) and (2.0, id 9) get indexRow 0 for id
   * 3, 1 for id 5 and 2 for id 9, because id breaks the tie. The window and the outer ORDER BY use
   * the same key, so indexRow rises with the row order.
   */
  public override fun pagingStreamsOnly(mediaSourceId: Long, categoryId: Long):
      PagingSource<Int, StreamEntityWithIndex> {
    val _sql: String = """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY feedOrder ASC, id ASC) - 1 AS indexRow,
        |      Stream.*
        |    FROM Stream
        |    WHERE mediaSourceId = ?
        |      AND category_id = ?
        |    ORDER BY feedOrder ASC, id ASC
        |
        """.trimMargin()
    // Binding is deferred: onBindStatement runs whenever the paging source executes the statement.
    // The captured mediaSourceId and categoryId are therefore rebound on every load.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      _stmt.bindLong(2, categoryId)
    })
    // Only Stream is listed, so only writes to Stream invalidate this source. Each load runs the
    // converter's query on a read-only connection.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream"), _statement) {
        _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      PagingStreamsOnlyQuery(_connection2, _converterQuery)
    } }
  }

  /**
   * INNER JOIN keeps only streams with at least one PlayedStats row for the same media source.
   * GROUP BY stream_id folds several stats rows, or several Stream rows sharing a stream_id, into
   * one, ranked by the latest lastTimePlayed. Example: stream A played at 300 and 100 ranks by 300
   * and gets indexRow 0 ahead of stream B played at 200. LIMIT 20 caps the list however many pages
   * are requested.
   */
  public override fun pagingStreamsOnlyRecentlyPlayed(mediaSourceId: Long, excludeAdult: Boolean):
      PagingSource<Int, StreamEntityWithIndex> {
    val _sql: String = """
        |
        |    SELECT
        |      ROW_NUMBER() OVER (ORDER BY MAX(stats.lastTimePlayed) DESC, s.id ASC) - 1 AS indexRow,
        |      s.*
        |    FROM Stream s
        |    INNER JOIN PlayedStats AS stats
        |      ON stats.itemId = s.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = s.mediaSourceId
        |    WHERE s.mediaSourceId = ?
        |      AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)
        |    GROUP BY s.stream_id
        |    ORDER BY MAX(stats.lastTimePlayed) DESC, s.id ASC
        |    LIMIT 20
        |
        """.trimMargin()
    // excludeAdult becomes 1 or 0 for the "? = 0 OR …" test. 0 turns the adult filter off. 1 drops
    // rows whose is_adult is 1; a null is_adult counts as 0 through COALESCE and is kept.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      val _tmp: Long = if (excludeAdult) 1L else 0L
      _stmt.bindLong(2, _tmp)
    })
    // PlayedStats is listed with Stream, so a new play invalidates the source and the ranking is
    // reloaded.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "PlayedStats"),
        _statement) {
        _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      PagingStreamsOnlyRecentlyPlayedQuery(_connection2, _converterQuery)
    } }
  }

  /**
   * Takes the largest tv_archive_duration among played streams of the source that have tv_archive
   * = 1. MAX over no rows yields SQL NULL, hence Int?: with no played archive streams the result
   * is null, not 0. Unlike the paged recently played list there is no LIMIT 20, so every played
   * stream counts.
   */
  public override suspend fun getMaxArchiveRetentionDaysRecentlyPlayed(mediaSourceId: Long): Int? {
    val _sql: String = """
        |
        |    SELECT MAX(s.tv_archive_duration)
        |    FROM Stream s
        |    INNER JOIN PlayedStats AS stats
        |      ON stats.itemId = s.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = s.mediaSourceId
        |    WHERE s.mediaSourceId = ?
        |      AND s.tv_archive = 1
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      MaxArchiveRetentionDaysRecentlyPlayedQuery(_connection, _sql, mediaSourceId)
    }
  }

  /**
   * Same MAX rule limited to one category: a category with no tv_archive = 1 rows gives null.
   */
  public override suspend fun getMaxArchiveRetentionDays(mediaSourceId: Long, categoryId: Long):
      Int? {
    val _sql: String = """
        |
        |    SELECT MAX(tv_archive_duration)
        |    FROM Stream
        |    WHERE mediaSourceId = ?
        |      AND category_id = ?
        |      AND tv_archive = 1
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      MaxArchiveRetentionDaysQuery(_connection, _sql, mediaSourceId, categoryId)
    }
  }

  /**
   * Same MAX rule across every category of the media source, played or not.
   */
  public override suspend fun getMaxArchiveRetentionDaysAccountWide(mediaSourceId: Long): Int? {
    val _sql: String = """
        |
        |    SELECT MAX(tv_archive_duration)
        |    FROM Stream
        |    WHERE mediaSourceId = ?
        |      AND tv_archive = 1
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      MaxArchiveRetentionDaysAccountWideQuery(_connection, _sql, mediaSourceId)
    }
  }

  /**
   * The numbering must happen in the subquery. Filtering by stream_id in the same SELECT would run
   * before ROW_NUMBER and always give 0. Example: a category whose streams in feedOrder-then-id
   * order have stream_ids 42, 7 and 13 returns 2 for streamId 13. The ordering matches
   * pagingStreamsOnly and the default-sort grid, so with no text filter the result lines up with
   * their indexRow.
   */
  public override suspend fun getChannelIndexInCategory(
    mediaSourceId: Long,
    categoryId: Long,
    streamId: Int,
  ): Int {
    val _sql: String = """
        |
        |    SELECT idx FROM (
        |      SELECT stream_id, ROW_NUMBER() OVER (ORDER BY feedOrder ASC, id ASC) - 1 AS idx
        |      FROM Stream
        |      WHERE mediaSourceId = ?
        |        AND category_id = ?
        |    )
        |    WHERE stream_id = ?
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      ChannelIndexInCategoryQuery(_connection, _sql, mediaSourceId, categoryId, streamId)
    }
  }

  /**
   * Lists one category, favorites included, with the programme airing at currentTimestamp. The
   * LEFT JOIN keeps streams with no matching programme, leaving their p_ columns null. The time
   * window is half-open: with start 1000 and stop 2000, timestamps 1000 to 1999 match and 2000
   * does not, so back-to-back programmes are not both matched at their shared boundary. The s_ and
   * p_ prefixes keep same-named columns such as id, mediaSourceId and epg_channel_id apart.
   */
  public override fun pagingSourceWithCurrentProgrammeSortDefault(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY s.feedOrder ASC, s.id ASC) - 1 AS indexRow,
        |  -- stream fields
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |
        |  -- programme fields
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.category_id  = ?
        |  AND s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |ORDER BY s.feedOrder ASC, s.id ASC
        |
        """.trimMargin()
    // currentTimestamp fills both time placeholders and the search text fills both the IS NULL
    // test and the LIKE, so six placeholders take four distinct values. A null textToSearchGrid
    // binds NULL to both, which makes "? IS NULL" true and turns the name filter off. indexRow is
    // computed after WHERE, so it numbers only the rows that pass the filter.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, categoryId)
      _stmt.bindLong(4, mediaSourceId)
      if (textToSearchGrid == null) {
        _stmt.bindNull(5)
      } else {
        _stmt.bindText(5, textToSearchGrid)
      }
      if (textToSearchGrid == null) {
        _stmt.bindNull(6)
      } else {
        _stmt.bindText(6, textToSearchGrid)
      }
    })
    // Programme is listed with Stream, so writing guide data invalidates the source. The timestamp
    // stays fixed in _statement for this source's life; a later time needs a new call.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "Programme"),
        _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      readStreamsWithCurrentProgrammeSortDefault(_connection2, _converterQuery)
    } }
  }

  /**
   * Same joins, filter and bindings as the default sort. Only the ordering, and the key indexRow
   * follows, change to name ascending.
   */
  public override fun pagingSourceWithCurrentProgrammeSortAsc(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY s.name ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.category_id  = ?
        |  AND s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |ORDER BY s.name ASC
        |
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, categoryId)
      _stmt.bindLong(4, mediaSourceId)
      if (textToSearchGrid == null) {
        _stmt.bindNull(5)
      } else {
        _stmt.bindText(5, textToSearchGrid)
      }
      if (textToSearchGrid == null) {
        _stmt.bindNull(6)
      } else {
        _stmt.bindText(6, textToSearchGrid)
      }
    })
    // Watches the same two tables as the default sort, since both joined tables feed the rows.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "Programme"),
        _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      readSortAscStreams(_connection2, _converterQuery)
    } }
  }

  /**
   * Searches every category of the media source but skips favorite rows. GROUP BY stream_id
   * returns one row per stream_id even when it sits in several categories: stream_id 7 in
   * categories 1 and 2 appears once. textToSearch is non-null, so the name filter always applies.
   */
  public override fun pagingSourceSearchAccountWide(
    mediaSourceId: Long,
    textToSearch: String,
    currentTimestamp: Long,
    excludeAdult: Boolean,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY s.name ASC, s.id ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.mediaSourceId = ?
        |  AND s.isfavorite = 0
        |  AND s.name LIKE '%' || ? || '%'
        |  AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)
        |GROUP BY s.stream_id
        |ORDER BY s.name ASC, s.id ASC
        |
        """.trimMargin()
    // Five placeholders here, not six: the search text has no IS NULL test and is bound once, and
    // excludeAdult comes last as 1 or 0.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, mediaSourceId)
      _stmt.bindText(4, textToSearch)
      val _tmp: Long = if (excludeAdult) 1L else 0L
      _stmt.bindLong(5, _tmp)
    })
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "Programme"),
        _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      pagingSourceSearchAccountWideRows_RawQuery(_converterQuery, _connection2)
    } }
  }

  /**
   * Adds a category_id condition to the account-wide search. Favorites stay excluded, and GROUP BY
   * still folds duplicate stream_ids within the category.
   */
  public override fun pagingSourceSearchAccountWideInCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearch: String,
    currentTimestamp: Long,
    excludeAdult: Boolean,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY s.name ASC, s.id ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.category_id = ?
        |  AND s.mediaSourceId = ?
        |  AND s.isfavorite = 0
        |  AND s.name LIKE '%' || ? || '%'
        |  AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)
        |GROUP BY s.stream_id
        |ORDER BY s.name ASC, s.id ASC
        |
        """.trimMargin()
    // The added category shifts every later placeholder by one: mediaSourceId is 4, the text 5 and
    // the adult flag 6.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, categoryId)
      _stmt.bindLong(4, mediaSourceId)
      _stmt.bindText(5, textToSearch)
      val _tmp: Long = if (excludeAdult) 1L else 0L
      _stmt.bindLong(6, _tmp)
    })
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "Programme"),
        _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      pagingSourceSearchAccountWideInCategoryRows_RawQuery(_converterQuery, _connection2)
    } }
  }

  /**
   * A category qualifies if its own name contains the text, or if at least one of its non-favorite
   * streams does after the adult filter; EXISTS stops at the first such stream. The adult test
   * sits only in the stream branch, so a category whose name matches is returned even when
   * excludeAdult is true. contentType = 0 is the same value the PlayedStats joins use.
   */
  public override suspend fun searchCategoryIdsWithMatch(
    mediaSourceId: Long,
    textToSearch: String,
    excludeAdult: Boolean,
  ): List<Long> {
    // SQLite refuses to prepare a statement whose INDEXED BY names an index that does not exist.
    // Renaming or dropping idx_category_cred_name_id therefore makes this call fail rather than
    // fall back to a scan.
    val _sql: String = """
        |
        |SELECT DISTINCT c.category_id
        |FROM Category c
        |WHERE c.mediaSourceId = ?
        |  AND c.contentType = 0
        |  AND (c.category_name LIKE '%' || ? || '%'
        |    OR EXISTS (
        |      SELECT 1
        |      FROM Stream s INDEXED BY idx_category_cred_name_id
        |      WHERE s.category_id = c.category_id
        |        AND s.mediaSourceId = c.mediaSourceId
        |        AND s.name LIKE '%' || ? || '%'
        |        AND s.isfavorite = 0
        |        AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)))
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      SearchCategoryIdsWithMatchQuery(_connection, _sql, mediaSourceId, textToSearch, excludeAdult)
    }
  }

  /**
   * Mirror of the ascending sort: names run Z to A and the first name in that order gets indexRow
   * 0.
   */
  public override fun pagingSourceWithCurrentProgrammeSortDesc(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY s.name DESC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.category_id  = ?
        |  AND s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |ORDER BY s.name DESC
        |
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, categoryId)
      _stmt.bindLong(4, mediaSourceId)
      if (textToSearchGrid == null) {
        _stmt.bindNull(5)
      } else {
        _stmt.bindText(5, textToSearchGrid)
      }
      if (textToSearchGrid == null) {
        _stmt.bindNull(6)
      } else {
        _stmt.bindText(6, textToSearchGrid)
      }
    })
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "Programme"),
        _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      readStreamsWithCurrentProgrammeSortDesc(_connection2, _converterQuery)
    } }
  }

  /**
   * The LEFT JOIN to PlayedStats keeps streams never played. COALESCE gives them a counter of 0,
   * so they follow all played streams and are ordered among themselves by id. Example: counters 5,
   * none and 2 for ids 10, 11 and 12 give the order 10, 12, 11 with indexRow 0, 1, 2.
   */
  public override fun pagingSourceWithCurrentProgrammeSortMostPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY COALESCE(stats.counterPlayed, 0) DESC, s.id ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        | p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN PlayedStats AS stats
        |  ON stats.itemId = s.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = s.mediaSourceId
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.category_id  = ?
        |  AND s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |ORDER BY COALESCE(stats.counterPlayed, 0) DESC, s.id ASC
        |
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, categoryId)
      _stmt.bindLong(4, mediaSourceId)
      if (textToSearchGrid == null) {
        _stmt.bindNull(5)
      } else {
        _stmt.bindText(5, textToSearchGrid)
      }
      if (textToSearchGrid == null) {
        _stmt.bindNull(6)
      } else {
        _stmt.bindText(6, textToSearchGrid)
      }
    })
    // All three joined tables are listed, so a play, a stream change or a guide change each
    // invalidate the source.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "PlayedStats",
        "Programme"), _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      queryStreamsSortMostPlayed(_connection2, _converterQuery)
    } }
  }

  /**
   * Same shape as the most-played sort, keyed on lastTimePlayed. A stream never played counts as
   * time 0 and falls behind every played one; ties fall back to id.
   */
  public override fun pagingSourceWithCurrentProgrammeSortLastPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, s.id ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        | p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |LEFT JOIN PlayedStats AS stats
        |  ON stats.itemId = s.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = s.mediaSourceId
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.category_id  = ?
        |  AND s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, s.id ASC
        |
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, categoryId)
      _stmt.bindLong(4, mediaSourceId)
      if (textToSearchGrid == null) {
        _stmt.bindNull(5)
      } else {
        _stmt.bindText(5, textToSearchGrid)
      }
      if (textToSearchGrid == null) {
        _stmt.bindNull(6)
      } else {
        _stmt.bindText(6, textToSearchGrid)
      }
    })
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "PlayedStats",
        "Programme"), _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      queryStreamsSortLastPlayed(_connection2, _converterQuery)
    } }
  }

  /**
   * Covers all categories of the source but only played streams, grouped by stream_id, ranked by
   * latest play and capped at 20. The search text is optional here, unlike the account-wide
   * search.
   */
  public override fun pagingSourceWithCurrentProgrammeRecentlyPlayed(
    mediaSourceId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
    excludeAdult: Boolean,
  ): PagingSource<Int, StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY MAX(stats.lastTimePlayed) DESC, s.id ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |INNER JOIN PlayedStats AS stats
        |  ON stats.itemId = s.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = s.mediaSourceId
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |  AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)
        |GROUP BY s.stream_id
        |ORDER BY MAX(stats.lastTimePlayed) DESC, s.id ASC
        |LIMIT 20
        |
        """.trimMargin()
    // With no category, the placeholder numbers shift: the search text takes 4 and 5 and the adult
    // flag 6. Both text slots get NULL together so the IS NULL test can switch the filter off.
    val _statement: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
      _stmt.bindLong(1, currentTimestamp)
      _stmt.bindLong(2, currentTimestamp)
      _stmt.bindLong(3, mediaSourceId)
      if (textToSearchGrid == null) {
        _stmt.bindNull(4)
      } else {
        _stmt.bindText(4, textToSearchGrid)
      }
      if (textToSearchGrid == null) {
        _stmt.bindNull(5)
      } else {
        _stmt.bindText(5, textToSearchGrid)
      }
      val _tmp: Long = if (excludeAdult) 1L else 0L
      _stmt.bindLong(6, _tmp)
    })
    // Lists PlayedStats so a new play reorders the list, and Programme so the current programme
    // columns follow guide changes.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Stream", "PlayedStats",
        "Programme"), _statement) { _converterQuery -> performSuspending(__db, true, false) { _connection2 ->
      readRecentlyPlayedStreams(_connection2, _converterQuery)
    } }
  }

  /**
   * Same SQL as pagingSourceWithCurrentProgrammeRecentlyPlayed, returned as one list of at most 20
   * rows. It watches no table, so the caller must call again to see new plays or a new time.
   */
  public override suspend fun getStreamsWithProgrammeRecentlyPlayed(
    mediaSourceId: Long,
    textToSearchGrid: String?,
    currentTimestamp: Long,
    excludeAdult: Boolean,
  ): List<StreamWithCurrentProgramme> {
    val _sql: String = """
        |
        |SELECT
        |  ROW_NUMBER() OVER (ORDER BY MAX(stats.lastTimePlayed) DESC, s.id ASC) - 1 AS indexRow,
        |  s.id AS s_id, s.mediaSourceId AS s_mediaSourceId, s.num AS s_num, s.name AS s_name,
        |  s.stream_type AS s_stream_type, s.stream_id AS s_stream_id, s.stream_icon AS s_stream_icon,
        |  s.epg_channel_id AS s_epg_channel_id, s.added AS s_added, s.is_adult AS s_is_adult,
        |  s.category_id AS s_category_id, s.custom_sid AS s_custom_sid, s.tv_archive AS s_tv_archive,
        |  s.direct_source AS s_direct_source, s.tv_archive_duration AS s_tv_archive_duration,
        |  s.isfavorite AS s_isfavorite, s.feedOrder AS s_feedOrder,
        |  p.id AS p_id, p.mediaSourceId AS p_mediaSourceId, p.start AS p_start, p.stop AS p_stop,
        |  p.epg_channel_id AS p_epg_channel_id, p.title AS p_title, p.description AS p_description,
        |  p.categories AS p_categories, p.episodeNums AS p_episodeNums
        |FROM Stream s
        |INNER JOIN PlayedStats AS stats
        |  ON stats.itemId = s.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = s.mediaSourceId
        |LEFT JOIN Programme p
        |  ON p.epg_channel_id = s.epg_channel_id
        |  AND p.mediaSourceId = s.mediaSourceId
        |  AND p.start <= ?
        |  AND p.stop  >  ?
        |WHERE s.mediaSourceId = ?
        |  AND (? IS NULL OR s.name LIKE '%' || ? || '%')
        |  AND (? = 0 OR COALESCE(s.is_adult, 0) != 1)
        |GROUP BY s.stream_id
        |ORDER BY MAX(stats.lastTimePlayed) DESC, s.id ASC
        |LIMIT 20
        |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      streamsWithProgrammeRecentlyPlayed(_connection, _sql, currentTimestamp, mediaSourceId,
          textToSearchGrid, excludeAdult)
    }
  }

  /**
   * Removes every Stream row of the media source, favorites included, in one write transaction.
   */
  public override suspend fun deleteAllByCredentialId(mediaSourceId: Long): Unit {
    val _sql: String = """
        |
        |        DELETE FROM Stream
        |        WHERE mediaSourceId = ?
        |    
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      deleteAllStreamsByCredentialId(_connection, _sql, mediaSourceId)
    }
  }

  /**
   * Sets feedOrder on one row by primary key; an unknown rowId changes nothing. The category
   * orderings sort by feedOrder and then id, so setting 1.5 moves a row between neighbours at 1.0
   * and 2.0 without touching them.
   */
  public override suspend fun updateFeedOrder(rowId: Long, feedOrder: Double): Unit {
    val _sql: String = "UPDATE Stream SET feedOrder = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      updateFeedOrder(_connection, _sql, feedOrder, rowId)
    }
  }

  /**
   * The SQL is built per call because the IN list grows with ids. appendPlaceholders writes one
   * comma-separated "?" per id: three ids give "DELETE FROM Stream WHERE id IN (?,?,?)". That is
   * why this is the only statement not held as a fixed string.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Stream WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      deleteStreamsByIds(_connection, _sql, ids)
    }
  }

  /**
   * Deletes only rows flagged isfavorite = 1 that match the media source, stream_id and
   * category_id. A non-favorite row with the same stream_id is kept.
   */
  public override suspend fun deleteFavoriteById(
    mediaSourceId: Long,
    streamId: Int,
    categoryId: Long,
  ): Unit {
    val _sql: String = """
        |
        |        DELETE FROM Stream
        |        WHERE mediaSourceId = ?
        |        AND isfavorite = 1
        |        AND stream_id = ?
        |        AND category_id = ?
        |    
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      deleteFavoriteStreamById(_connection, _sql, mediaSourceId, streamId, categoryId)
    }
  }

  /**
   * Removes every row of the category in the source. Favorites are not exempt, since the SQL does
   * not test isfavorite.
   */
  public override suspend fun deleteStreamByCategoryId(mediaSourceId: Long, categoryId: Long):
      Unit {
    val _sql: String = """
        |
        |        DELETE FROM Stream
        |        WHERE mediaSourceId = ?
        |        AND category_id = ?
        |    
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      deleteStreamsByCategoryId(_connection, _sql, mediaSourceId, categoryId)
    }
  }

  /**
   * Empties Stream for every media source at once. Paging sources that list Stream are invalidated
   * by the write.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM Stream"
    return performSuspending(__db, false, true) { _connection ->
      deleteAllStreams(_connection, _sql)
    }
  }

  /**
   * Both lists are empty: none of these queries needs a column type converter or a DAO return type
   * converter supplied from outside.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
