/*
 * Reads and writes films in the Vod table, where a user's favourite is a separate row with
 * isfavorite = 1 beside the provider's row of the same stream_id. Provider import and search
 * filter on isfavorite = 0, but the category grids, the category count and the category deletes do
 * not. Every paging query numbers its rows with ROW_NUMBER() OVER the same ORDER BY as the outer
 * query, minus 1, so indexRow is the zero-based position in the result. Text filters use name LIKE
 * '%' || text || '%', so an empty text matches every film with a non-null name.
 */
package com.norleren.app.room.vod

import androidx.paging.PagingSource
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteConnection
import com.norleren.app.room.generic.AdultCategoryRow
import com.norleren.app.room.generic.ProviderItemKey
import com.norleren.app.room.stream.updateFeedOrder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass

/**
 * Implements VodDao on the Vod table. One-shot reads and all writes go through performSuspending;
 * the paging methods bind their arguments into a RoomRawQuery and hand it, with the tables to
 * watch, to the paging converter. Rows are read by the query functions beside this file.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class VodDao_Impl(
  __db: RoomDatabase,
) : VodDao {
  /**
   * Set once in init and used by every call.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfVodEntity: EntityInsertAdapter<VodEntity> = VodInsertOrReplaceAdapter()

  /**
   * The upsert adapter tries the insert adapter first and falls back to the update adapter when
   * the insert hits a unique-key conflict.
   */
  private val __upsertAdapterOfVodEntity: EntityUpsertAdapter<VodEntity> =
      EntityUpsertAdapter<VodEntity>(VodInsertAdapter(), VodUpdateAdapter())

  /**
   * Turns a RoomRawQuery into a PagingSource that is invalidated when one of the tables passed
   * with it changes.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter =
      PagingSourceDaoReturnTypeConverter()
  init {
    this.__db = __db
  }

  public override suspend fun upsertVod(vod: VodEntity): Long = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfVodEntity.upsertAndReturnId(_connection, vod)
  }

  /**
   * The whole list is written in one transaction, so a failure part way leaves none of this batch
   * stored.
   */
  public override suspend fun insertProviderItemsReplace(vods: List<VodEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVodEntity.insert(_connection, vods)
  }

  /** Provider rows only: favourites are the user's copies and are left out. */
  public override suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey> {
    // The aliases name the columns itemId and categoryId; itemId is the film's stream_id.
    val _sql: String = "SELECT id, stream_id AS itemId, category_id AS categoryId FROM Vod WHERE mediaSourceId = ? AND isfavorite = 0"
    return performSuspending(__db, true, false) { _connection ->
      getProviderItemKeys2(_connection, _sql, mediaSourceId)
    }
  }

  /** Keyset paging by id over the provider rows: pass the last id of a page as the next afterId. */
  public override suspend fun getProviderRowsPage(
    mediaSourceId: Long,
    afterId: Long,
    limit: Int,
  ): List<VodEntity> {
    // Keyset paging means a row inserted or deleted below afterId between calls does not shift
    // later pages, as an OFFSET would. Example: afterId 0 and limit 2 over ids 4, 7, 9 gives 4 and
    // 7; the next call with afterId 7 gives 9.
    val _sql: String = "SELECT * FROM Vod WHERE mediaSourceId = ? AND isfavorite = 0 AND id > ? ORDER BY id LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      getProviderRowsPage2(_connection, _sql, mediaSourceId, afterId, limit)
    }
  }

  public override suspend fun updateFeedOrder(rowId: Long, feedOrder: Double) {
    val _sql: String = "UPDATE Vod SET feedOrder = ? WHERE id = ?"
    // The shared updateFeedOrder helper receives feedOrder before rowId, the order of the
    // placeholders.
    performSuspending(__db, false, true) { _connection ->
      updateFeedOrder(_connection, _sql, feedOrder, rowId)
    }
  }

  public override suspend fun deleteByIds(ids: List<Long>) {
    // Builds one placeholder per id; for example, three ids give DELETE FROM Vod WHERE id IN
    // (?,?,?), and the helper then binds the ids.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Vod WHERE id IN (")
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      _connection.deleteByIdsStatement(_sql, ids)
    }
  }

  /** One (mediaSourceId, categoryId) pair per category holding at least one adult film. */
  public override suspend fun getAdultCategoryRows(): List<AdultCategoryRow> {
    // DISTINCT collapses many adult films of one category to a single pair, and films with no
    // category are left out.
    val _sql: String = "SELECT DISTINCT mediaSourceId, category_id AS categoryId FROM Vod WHERE is_adult = 1 AND category_id IS NOT NULL"
    return performSuspending(__db, true, false) { _connection ->
      _connection.getAdultCategoryRowsStatement(_sql)
    }
  }

  public override suspend fun selectVodByCategoryId(mediaSourceId: Long, categoryId: Long): List<VodEntity> {
    // There is no isfavorite filter here, so favourite copies filed under the category come back
    // too.
    val _sql: String = "SELECT * FROM Vod WHERE mediaSourceId = ? AND category_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      // The row reader is a ready-made suspend lambda; it is run here with this call's continuation.
      suspendCoroutineUninterceptedOrReturn { _continuation ->
        SelectVodByCategoryIdLambda(_sql, mediaSourceId, categoryId, null).invoke(_connection, _continuation)
      }
    }
  }

  public override suspend fun deleteFavoriteById(mediaSourceId: Long, streamId: Int, categoryId: Long) {
    // Only the favourite copy is removed; the provider row with the same stream_id stays.
    val _sql: String = "DELETE FROM Vod WHERE mediaSourceId = ? AND category_id = ? AND stream_id = ? AND isfavorite = 1"
    performSuspending(__db, false, true) { _connection ->
      _connection.deleteFavoriteByIdStatement(_sql, mediaSourceId, categoryId, streamId)
    }
  }

  public override suspend fun deleteVodByCategoryId(mediaSourceId: Long, categoryId: Long) {
    // Removes provider rows and favourite copies of the category alike.
    val _sql: String = "DELETE FROM Vod WHERE mediaSourceId = ? AND category_id = ?"
    performSuspending(__db, false, true) { _connection ->
      _connection.deleteVodByCategoryIdStatement(_sql, mediaSourceId, categoryId)
    }
  }

  public override suspend fun deleteAllByCredentialId(mediaSourceId: Long) {
    // Removes every film row of the source, favourites included.
    val _sql: String = "DELETE FROM Vod WHERE mediaSourceId = ?"
    performSuspending(__db, false, true) { _connection ->
      _connection.deleteAllByCredentialIdStatement(_sql, mediaSourceId)
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM Vod"
    performSuspending(__db, false, true) { _connection ->
      _connection.deleteAllStatement(_sql)
    }
  }

  public override suspend fun getCountVodByCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): Int {
    // Uses the same filter as the pagingByCategory grids, so the count matches the number of rows
    // they page. SQLite LIKE ignores case for ASCII letters, and a % or _ typed in the search text
    // acts as a wildcard.
    val _sql: String = "SELECT COUNT(*) FROM Vod WHERE mediaSourceId = ? AND category_id = ? AND name LIKE '%' || ? || '%'"
    return performSuspending(__db, true, false) { _connection ->
      getCountVodByCategory2(_connection, _sql, mediaSourceId, categoryId, textToSearchGrid)
    }
  }

  /**
   * Each sort ends with Vod.id ASC, so films with equal keys keep a fixed order and indexRow.
   */
  public override fun pagingSourceVodByCategoryWithIndexSortDefault(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): PagingSource<Int, VodEntityWithIndex> =
      pagingByCategory(mediaSourceId, categoryId, textToSearchGrid, "Vod.feedOrder ASC, Vod.id ASC") { c, q ->
        pagingSourceVodByCategoryWithIndexSortDefault(c, q)
      }

  public override fun pagingSourceVodByCategoryWithIndexSortAsc(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): PagingSource<Int, VodEntityWithIndex> =
      pagingByCategory(mediaSourceId, categoryId, textToSearchGrid, "Vod.name ASC, Vod.id ASC") { c, q ->
        pagingSourceVodByCategoryWithIndexSortAsc(c, q)
      }

  public override fun pagingSourceVodByCategoryWithIndexSortDesc(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): PagingSource<Int, VodEntityWithIndex> =
      pagingByCategory(mediaSourceId, categoryId, textToSearchGrid, "Vod.name DESC, Vod.id ASC") { c, q ->
        pagingSourceVodByCategoryWithIndexSortDesc(c, q)
      }

  /**
   * SQLite sorts NULL lowest, so films with no my_rating come last here.
   */
  public override fun pagingSourceVodByCategoryWithIndexSortHighestScore(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): PagingSource<Int, VodEntityWithIndex> =
      pagingByCategory(mediaSourceId, categoryId, textToSearchGrid, "Vod.my_rating DESC, Vod.id ASC") { c, q ->
        queryVodByCategoryWithIndexSortHighestScore(c, q)
      }

  /**
   * Films with no my_rating come first in this ascending order.
   */
  public override fun pagingSourceVodByCategoryWithIndexSortLowestScore(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): PagingSource<Int, VodEntityWithIndex> =
      pagingByCategory(mediaSourceId, categoryId, textToSearchGrid, "Vod.my_rating ASC, Vod.id ASC") { c, q ->
        PagingSourceVodByCategoryWithIndexSortLowestScoreQuery_(c, q)
      }

  /**
   * Films last played first (PlayedStats rows of contentType 1 for the same source); never played
   * films follow in id order.
   */
  public override fun pagingSourceVodByCategoryWithIndexSortLastPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
  ): PagingSource<Int, VodEntityWithIndex> {
    // mediaSourceId is bound twice: once inside the PlayedStats subquery and once for Vod. The
    // subquery keeps only the latest play per itemId so that several plays of a film don't
    // duplicate it, and COALESCE ranks never-played films at 0. Example: A last played at 500, B
    // at 900 and C never gives indexRow 0 for B, 1 for A and 2 for C.
    val _sql: String = """
        |SELECT ROW_NUMBER() OVER (ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Vod.id ASC) - 1 AS indexRow, Vod.*
        |FROM Vod
        |LEFT JOIN (
        |  SELECT itemId, MAX(lastTimePlayed) AS lastTimePlayed FROM PlayedStats
        |  WHERE contentType = 1 AND mediaSourceId = ? GROUP BY itemId
        |) AS stats ON stats.itemId = Vod.stream_id
        |WHERE Vod.mediaSourceId = ? AND Vod.category_id = ? AND Vod.name LIKE '%' || ? || '%'
        |ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Vod.id ASC
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      _stmt.bindLong(2, mediaSourceId)
      _stmt.bindLong(3, categoryId)
      _stmt.bindText(4, textToSearchGrid)
    }
    // PlayedStats is watched too, so a new play invalidates the paging source and the order
    // refreshes.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Vod", "PlayedStats"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> queryVodByCategoryWithIndexSortLastPlayed(_connection, _converterQuery) }
    }
  }

  /** The 20 films of the source played last, newest first; excludeAdult drops adult films. */
  public override fun pagingSourceVodRecentlyPlayed(
    mediaSourceId: Long,
    textToSearchGrid: String,
    excludeAdult: Boolean,
  ): PagingSource<Int, VodEntityWithIndex> {
    // The inner join keeps only films with a play of contentType 1 in the same source. GROUP BY
    // v.stream_id gives one row per film however many plays or copies it has, and LIMIT 20 caps
    // the whole result, not one page. is_adult is compared as the text '1', with NULL counting as
    // '0'.
    val _sql: String = """
        |SELECT ROW_NUMBER() OVER (ORDER BY MAX(stats.lastTimePlayed) DESC, v.id ASC) - 1 AS indexRow, v.*
        |FROM Vod v
        |INNER JOIN PlayedStats AS stats
        |  ON stats.itemId = v.stream_id AND stats.contentType = 1 AND stats.mediaSourceId = v.mediaSourceId
        |WHERE v.mediaSourceId = ? AND v.name LIKE '%' || ? || '%'
        |  AND (? = 0 OR COALESCE(v.is_adult, '0') != '1')
        |GROUP BY v.stream_id
        |ORDER BY MAX(stats.lastTimePlayed) DESC, v.id ASC
        |LIMIT 20
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      _stmt.bindText(2, textToSearchGrid)
      // 1 turns the adult filter on; 0 makes (? = 0 OR ...) true for every row.
      _stmt.bindLong(3, if (excludeAdult) 1L else 0L)
    }
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Vod", "PlayedStats"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> PagingSourceVodRecentlyPlayedQuery_(_connection, _converterQuery) }
    }
  }

  /** Films of the whole source whose name contains the text, one row per stream_id, by name. */
  public override fun pagingSourceSearchAccountWide(
    mediaSourceId: Long,
    textToSearch: String,
    excludeAdult: Boolean,
  ): PagingSource<Int, VodEntityWithIndex> {
    // The window runs after GROUP BY, so indexRow counts films, one per stream_id, even when
    // several provider rows share a stream_id.
    val _sql: String = """
        |SELECT ROW_NUMBER() OVER (ORDER BY Vod.name ASC, Vod.id ASC) - 1 AS indexRow, Vod.*
        |FROM Vod
        |WHERE mediaSourceId = ? AND isfavorite = 0 AND name LIKE '%' || ? || '%'
        |  AND (? = 0 OR COALESCE(is_adult, '0') != '1')
        |GROUP BY Vod.stream_id
        |ORDER BY Vod.name ASC, Vod.id ASC
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      _stmt.bindText(2, textToSearch)
      _stmt.bindLong(3, if (excludeAdult) 1L else 0L)
    }
    // Only Vod is watched, since this query reads no other table.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Vod"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> pagingSourceSearchAccountWide11(_connection, _converterQuery) }
    }
  }

  public override fun pagingSourceSearchAccountWideInCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearch: String,
    excludeAdult: Boolean,
  ): PagingSource<Int, VodEntityWithIndex> {
    // Same query as pagingSourceSearchAccountWide with category_id added, so the placeholders run:
    // source, category, text, adult flag.
    val _sql: String = """
        |SELECT ROW_NUMBER() OVER (ORDER BY Vod.name ASC, Vod.id ASC) - 1 AS indexRow, Vod.*
        |FROM Vod
        |WHERE mediaSourceId = ? AND category_id = ? AND isfavorite = 0 AND name LIKE '%' || ? || '%'
        |  AND (? = 0 OR COALESCE(is_adult, '0') != '1')
        |GROUP BY Vod.stream_id
        |ORDER BY Vod.name ASC, Vod.id ASC
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      _stmt.bindLong(2, categoryId)
      _stmt.bindText(3, textToSearch)
      _stmt.bindLong(4, if (excludeAdult) 1L else 0L)
    }
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Vod"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> pagingSourceSearchAccountWideInCategory(_connection, _converterQuery) }
    }
  }

  /** Film categories of the source whose name, or the name of one of their films, contains the text. */
  public override suspend fun searchCategoryIdsWithMatch(
    mediaSourceId: Long,
    textToSearch: String,
    excludeAdult: Boolean,
  ): List<Long> {
    // A category of contentType 1 matches either by its own name or through EXISTS on one of its
    // non-favourite films from the same source, and DISTINCT keeps each category_id once. Example:
    // the text "star" returns a category named "Drama" that holds a film named "Star Trail".
    val _sql: String = """
        |SELECT DISTINCT c.category_id
        |FROM Category c
        |WHERE c.mediaSourceId = ?
        |  AND c.contentType = 1
        |  AND (c.category_name LIKE '%' || ? || '%'
        |    OR EXISTS (
        |      SELECT 1 FROM Vod v
        |      WHERE v.category_id = c.category_id
        |        AND v.mediaSourceId = c.mediaSourceId
        |        AND v.name LIKE '%' || ? || '%'
        |        AND v.isfavorite = 0
        |        AND (? = 0 OR COALESCE(v.is_adult, '0') != '1')))
        """.trimMargin()
    // The SQL has four placeholders: source, text for the category name, the same text again for
    // the film name, then the adult flag.
    return performSuspending(__db, true, false) { _connection ->
      SearchCategoryIdsWithMatchQuery_(_connection, _sql, mediaSourceId, textToSearch, excludeAdult)
    }
  }

  /** The films of one category in the given order, each with its zero-based indexRow. */
  private fun pagingByCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String,
    orderBy: String,
    readRows: suspend (SQLiteConnection, RoomRawQuery) -> List<VodEntityWithIndex>,
  ): PagingSource<Int, VodEntityWithIndex> {
    // orderBy is written into the SQL text rather than bound; the callers pass only the fixed
    // strings above. Using it in both OVER and the outer ORDER BY keeps indexRow in step with the
    // row order: "Alien" and "Brazil" sorted by name ASC get indexRow 0 and 1.
    val _sql: String = """
        |SELECT ROW_NUMBER() OVER (ORDER BY $orderBy) - 1 AS indexRow, Vod.*
        |FROM Vod
        |WHERE mediaSourceId = ? AND category_id = ? AND name LIKE '%' || ? || '%'
        |ORDER BY $orderBy
        """.trimMargin()
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      _stmt.bindLong(1, mediaSourceId)
      _stmt.bindLong(2, categoryId)
      _stmt.bindText(3, textToSearchGrid)
    }
    // readRows is the reader chosen by the calling sort method, and it runs read-only.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf("Vod"), _statement) { _converterQuery ->
      performSuspending(__db, true, false) { _connection -> readRows(_connection, _converterQuery) }
    }
  }

  public companion object {
    /**
     * Both lists are empty, so no extra converter class is required.
     */
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
