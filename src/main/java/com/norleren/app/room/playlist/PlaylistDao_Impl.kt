/*
 * Implements PlaylistDao by running SQL against the Playlist table of a RoomDatabase, sometimes
 * joined with PlayedStats or combined by UNION with Category. The one-shot suspend methods each
 * prepare a statement, bind arguments in the order their placeholders appear in the SQL text, step
 * through the rows and map each one into a PlaylistEntity, a ProviderItemKey or a plain number,
 * then close the statement in a finally block. The paging methods wrap their SQL and binding
 * lambda in a RoomRawQuery and pass it, with a row-mapping lambda, to one shared
 * PagingSourceDaoReturnTypeConverter; the pages it loads yield PlaylistEntityWithIndex items that
 * carry a zero-based position. Reads go through performSuspending as read-only without a
 * transaction, and writes go through it as writable inside a transaction. Several queries share
 * one URL test that splits rows into a video set and a stream set.
 */
package com.norleren.app.room.playlist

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
import com.norleren.app.room.generic.ProviderItemKey
import kotlin.reflect.KClass

/**
 * Every field is a val set at construction and no method stores per-call data, so the methods may
 * be called in any order and from several coroutines without changing one another's results.
 */
@Suppress("ktlint")
public class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao {
  /**
   * Every statement in the class runs on a connection taken from this database through
   * performSuspending, and each paging source also receives it so that its page loads run against
   * the same database.
   */
  private val db: RoomDatabase = __db

  /**
   * One converter instance serves all paging methods; each convert call builds a new PagingSource
   * from the RoomRawQuery and mapping lambda it is given, and watches the table names passed with
   * them for invalidation.
   */
  private val pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter =
      PagingSourceDaoReturnTypeConverter()

  // An id of 0 lets SQLite assign a new row id.
  private val insertAdapterOfPlaylistEntity: EntityInsertAdapter<PlaylistEntity> = PlaylistInsertOrReplaceAdapter()

  /**
   * Pairs an insert adapter with an update adapter: an upsert first tries the insert and, when
   * that insert fails on a unique-constraint conflict, applies the update to the row already
   * present.
   */
  private val upsertAdapterOfPlaylistEntity: EntityUpsertAdapter<PlaylistEntity> =
      EntityUpsertAdapter<PlaylistEntity>(PlaylistInsertAdapter(), PlaylistUpdateAdapter())

  /**
   * Writes the whole list inside one write transaction, so if any insert throws, the transaction
   * is rolled back and none of this call's items remain; an empty list writes nothing.
   */
  override suspend fun insertProviderItemsReplace(items: List<PlaylistEntity>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapterOfPlaylistEntity.insert(_connection, items)
  }

  /**
   * Runs the insert-then-update fallback for a single item in a write transaction and returns the
   * Long that upsertAndReturnId produces for it.
   */
  override suspend fun upsertPlaylist(item: PlaylistEntity): Long = performSuspending(db, false, true) { _connection ->
    upsertAdapterOfPlaylistEntity.upsertAndReturnId(_connection, item)
  }

  /**
   * Returns a key triple for each non-favorite row of one media source. Columns are read by
   * position instead of by name because the SELECT fixes their order as id, itemId, categoryId.
   * There is no ORDER BY, so rows arrive in whatever order SQLite scans them, and a source with no
   * rows yields an empty list.
   */
  override suspend fun getProviderItemKeys(mediaSourceId: Long): List<ProviderItemKey> {
    val _sql: String = """
        SELECT id, stream_id AS itemId, category_id AS categoryId FROM Playlist
        WHERE mediaSourceId = ? AND isfavorite = 0
    """
    // Read-only connection with no transaction; the list built inside the block becomes the return
    // value of the method.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The only placeholder, mediaSourceId, is bound at index 1, because SQLite numbers bind
        // positions from 1, not 0.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        buildList {
          while (_stmt.step()) {
            val _tmpId: Long = _stmt.getLong(0)
            // stream_id is read as a Long and narrowed to Int, the type ProviderItemKey takes for
            // its item id here.
            val _tmpItemId: Int = _stmt.getLong(1).toInt()
            // category_id can be NULL, so isNull is checked first; getLong on a NULL column would
            // return 0, which would hide the difference between no category and a category with id
            // 0.
            val _tmpCategoryId: Long? = if (_stmt.isNull(2)) null else _stmt.getLong(2)
            add(ProviderItemKey(_tmpId, _tmpItemId, _tmpCategoryId))
          }
        }
      } finally {
        // Closing in finally releases the prepared statement whether the mapping finished normally
        // or threw.
        _stmt.close()
      }
    }
  }

  /**
   * Returns one page of full non-favorite rows for a media source by keyset paging on id: only ids
   * strictly greater than afterId, in ascending order, at most limit rows. The caller walks the
   * table by passing the largest id of the previous page. For example, with ids 4, 7, 9 and 12,
   * afterId 0 and limit 3 return 4, 7 and 9, then afterId 9 returns 12, and afterId 12 returns an
   * empty list, which marks the end.
   */
  override suspend fun getProviderRowsPage(
    mediaSourceId: Long,
    afterId: Long,
    limit: Int,
  ): List<PlaylistEntity> {
    val _sql: String = """
        SELECT * FROM Playlist WHERE mediaSourceId = ? AND isfavorite = 0 AND id > ?
        ORDER BY id LIMIT ?
    """
    // A single read-only statement is enough for one page, so no transaction is opened.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders bind in text order: mediaSourceId first, then the exclusive lower bound
        // afterId, then the LIMIT value.
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, afterId)
        _argIndex = 3
        // limit is widened to Long for binding; SQLite treats a negative LIMIT as no limit at all,
        // so such a call would return every remaining row.
        _stmt.bindLong(_argIndex, limit.toLong())
        // SELECT * leaves column order to the table definition, so each position is looked up by
        // name once before the loop; getColumnIndexOrThrow throws when a named column is missing
        // from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
        val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
        buildList {
          while (_stmt.step()) {
            val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
            // num is nullable in the entity, so a NULL column maps to null instead of 0.
            val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
            val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
            val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
            val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
            val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
            val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
            // Unlike the nullable columns around it, direct_source is read without an isNull check
            // and becomes a non-null String.
            val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
            // Any nonzero stored value maps to true, so 1 and 2 both read as favorite and only 0
            // reads as false.
            val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
            // feedOrder is read as a Double; pagingSourceSortDefault uses it as its first sort
            // key.
            val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
            // The arguments are positional, so their order here must follow the PlaylistEntity
            // constructor; a reordered constructor would shift values into the wrong fields
            // without any error.
            add(PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName, _tmpStreamType, _tmpStreamId,
                _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite, _tmpFeedOrder))
          }
        }
      } finally {
        // Released on every path, including a throw from getColumnIndexOrThrow before the loop
        // starts.
        _stmt.close()
      }
    }
  }

  /**
   * Counts the rows of one media source and category whose name contains the search text;
   * favorites are counted too because isfavorite is not filtered. The pattern is '%' || text ||
   * '%', so 'news' matches 'Evening News' under SQLite's default LIKE, which ignores case for
   * ASCII letters. A null text makes the whole pattern NULL, so no row passes and the count is 0.
   * Rows whose name is NULL never match.
   */
  override suspend fun getCountByCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchForGrid: String?,
  ): Int {
    val _sql: String = """
        SELECT COUNT(*)
        FROM Playlist
        WHERE mediaSourceId = ?
        AND category_id = ?
        AND name LIKE '%' || ? || '%'
    """
    // A single aggregate read, so it runs read-only without a transaction.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 3
        // A null text is bound as SQL NULL rather than skipped, so placeholder 3 is still filled
        // and the statement still runs.
        if (textToSearchForGrid == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, textToSearchForGrid)
        }
        val _result: Int
        if (_stmt.step()) {
          // COUNT(*) returns one row even when nothing matches; its value is read as Long and
          // narrowed to Int.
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
   * Returns every row of one media source and category, favorites included, with no ORDER BY, so
   * the list order is whatever SQLite produces. A row whose category_id is NULL never equals the
   * bound value, so uncategorised rows are not returned.
   */
  override suspend fun selectByCategory(mediaSourceId: Long, categoryId: Long): List<PlaylistEntity> {
    val _sql: String = """
        SELECT * FROM Playlist
        WHERE mediaSourceId = ?
        AND category_id = ?
    """
    // Read-only and outside a transaction, like the other one-shot reads.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, categoryId)
        // Same by-name lookup as in getProviderRowsPage; both methods map the same eleven Playlist
        // columns into PlaylistEntity.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
        val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
        val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
        buildList {
          while (_stmt.step()) {
            val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
            val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
            val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
            val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
            val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
            val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
            val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
            // A NULL category_id stays null here, though the WHERE clause already limits the
            // result to rows equal to categoryId.
            val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
            val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
            val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
            val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
            // One PlaylistEntity per stepped row; an empty category gives an empty list, not an
            // error.
            add(PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName, _tmpStreamType, _tmpStreamId,
                _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite, _tmpFeedOrder))
          }
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds a PagingSource over one category of one media source, ordered by feedOrder with
   * ascending id as the tie breaker, optionally narrowed to names that contain textToSearchGrid.
   * The method itself touches no database; the SQL runs only when the paging library asks the
   * source for pages. Each item carries indexRow, the zero-based position of the row in the whole
   * filtered and ordered list.
   */
  override
      fun pagingSourceSortDefault(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // ROW_NUMBER counts from 1, so subtracting 1 gives the first row index 0. Window functions are
    // evaluated before any LIMIT or OFFSET of this SELECT, so a row keeps the same index whichever
    // page loads it: with pages of 20, the first row of the third page has indexRow 40. The window
    // uses the same ORDER BY as the outer query, so indexRow rises by one along the returned rows.
    val _sql: String = """
    SELECT
      ROW_NUMBER() OVER (ORDER BY Playlist.feedOrder ASC, Playlist.id ASC) - 1 AS indexRow,
      Playlist.*
    FROM Playlist
    WHERE category_id  = ?
      AND mediaSourceId = ?
      AND (? IS NULL OR name LIKE '%' || ? || '%')
    ORDER BY Playlist.feedOrder ASC, Playlist.id ASC
"""
    // The binding lambda is stored with the query instead of running now, so the same bindings can
    // be applied to every statement the paging source prepares. Numbers follow placeholder order
    // in the SQL: category_id comes first here, then mediaSourceId, then the search text twice.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 3
      // The search text fills both the IS NULL test and the LIKE pattern. When it is null, the
      // first test is true for every row and the name filter is switched off; otherwise only names
      // containing the text pass, so 'sport' keeps 'Sport 1' and 'Motorsport'.
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      // The value is bound a second time because each ? is a separate parameter, even when both
      // carry the same text.
      _argIndex = 4
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }
    // The converter runs the query it is given, bound by that query's own binding function.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          // The stored lambda binds the arguments captured when the PagingSource was built, so
          // each later load reuses the same categoryId, mediaSourceId and search text.
          _converterQuery.getBindingFunction().invoke(_stmt)
          // indexRow is the extra column produced by the window function; the lookups after it
          // find the Playlist columns selected through Playlist.*.
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              // The entity is built first and then paired with its index, which is what the paging
              // source emits.
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              // indexRow is read as a Long and narrowed to Int; its largest value is the number of
              // matching rows minus one.
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          // Closed on every path, so a page load that throws does not leave the statement open.
          _stmt.close()
        }
      }
    }
  }

  /**
   * Same shape as pagingSourceSortDefault but ordered by name ascending, with ascending id
   * breaking ties so that rows with equal names keep a stable order between loads. SQLite sorts
   * NULL before any text in ascending order, so rows without a name come first and take the lowest
   * indexRow values.
   */
  override
      fun pagingSourceSortNameAsc(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // Example: names 'b', 'a' and 'a' with ids 5, 9 and 3 give indexRow 0 to ('a', 3), 1 to ('a',
    // 9) and 2 to ('b', 5).
    val _sql: String = """
    SELECT
      ROW_NUMBER() OVER (ORDER BY Playlist.name ASC, Playlist.id ASC) - 1 AS indexRow,
      Playlist.*
    FROM Playlist
    WHERE category_id  = ?
      AND mediaSourceId = ?
      AND (? IS NULL OR name LIKE '%' || ? || '%')
    ORDER BY Playlist.name ASC, Playlist.id ASC
"""
    // Same binding order as the default sort: category, media source, then the search text for
    // both of its placeholders.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 3
      // A null text disables the name filter through the IS NULL test instead of matching nothing.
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
    // Only Playlist is watched, because name and id both come from that table.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          // Binds the captured arguments before the column lookups and the row loop run.
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              // Each emitted item pairs the mapped entity with its rank in name order.
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Reverses the name order but keeps id ascending for ties, so equal names still list the lower
   * id first. In descending order SQLite puts NULL names last, so unnamed rows take the highest
   * indexRow values.
   */
  override
      fun pagingSourceSortNameDesc(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // Example: names 'a', 'b' and 'b' with ids 1, 4 and 2 give indexRow 0 to ('b', 2), 1 to ('b',
    // 4) and 2 to ('a', 1).
    val _sql: String = """
    SELECT
      ROW_NUMBER() OVER (ORDER BY Playlist.name DESC, Playlist.id ASC) - 1 AS indexRow,
      Playlist.*
    FROM Playlist
    WHERE category_id  = ?
      AND mediaSourceId = ?
      AND (? IS NULL OR name LIKE '%' || ? || '%')
    ORDER BY Playlist.name DESC, Playlist.id ASC
"""
    // Placeholder order matches the other category sorts: category, media source, then the search
    // text twice.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, categoryId)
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
    // Only Playlist is watched, since the ordering reads no other table.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Orders one category's rows by play count from PlayedStats, highest first. The LEFT JOIN keeps
   * rows with no matching stats row, and COALESCE turns their missing counter into 0, so they sort
   * after every row with a positive count and, among themselves, by id. Both Playlist and
   * PlayedStats are watched, so recording a play also invalidates the list.
   */
  override
      fun pagingSourceSortMostPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // The join matches stream_id against itemId, the fixed contentType 4 and the same
    // mediaSourceId. Columns carry the Playlist prefix because PlayedStats has its own
    // mediaSourceId. Example: counts 7, none and 2 for ids 3, 1 and 8 give indexRow 0 to id 3, 1
    // to id 8 and 2 to id 1.
    val _sql: String = """
    SELECT
      ROW_NUMBER() OVER (ORDER BY COALESCE(stats.counterPlayed, 0) DESC, Playlist.id ASC) - 1 AS indexRow,
      Playlist.*
    FROM Playlist
    LEFT JOIN PlayedStats AS stats
      ON stats.itemId = Playlist.stream_id AND stats.contentType = 4 AND stats.mediaSourceId = Playlist.mediaSourceId
    WHERE Playlist.category_id  = ?
      AND Playlist.mediaSourceId = ?
      AND (? IS NULL OR Playlist.name LIKE '%' || ? || '%')
    ORDER BY COALESCE(stats.counterPlayed, 0) DESC, Playlist.id ASC
"""
    // The WHERE placeholders keep the same order as the other category sorts; the join condition
    // has no placeholders.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, categoryId)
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
    // Two tables are watched because the ordering depends on PlayedStats as well as Playlist.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist", "PlayedStats")	,
        _rawQuery) { _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          // Only Playlist columns and indexRow are looked up; the stats columns are used for
          // ordering and are not part of the mapped row.
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              // indexRow here is the rank by play count, so 0 is the most played row in the
              // category.
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Same as pagingSourceSortMostPlayed but ordered by lastTimePlayed, most recent first. Rows that
   * were never played get 0 through COALESCE and fall to the end in id order.
   */
  override
      fun pagingSourceSortLastPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearchGrid: String?,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // Example: lastTimePlayed values 300, 100 and none for ids 2, 5 and 9 give the order 2, 5, 9
    // with indexRow 0, 1 and 2.
    val _sql: String = """
    SELECT
      ROW_NUMBER() OVER (ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Playlist.id ASC) - 1 AS indexRow,
      Playlist.*
    FROM Playlist
    LEFT JOIN PlayedStats AS stats
      ON stats.itemId = Playlist.stream_id AND stats.contentType = 4 AND stats.mediaSourceId = Playlist.mediaSourceId
    WHERE Playlist.category_id  = ?
      AND Playlist.mediaSourceId = ?
      AND (? IS NULL OR Playlist.name LIKE '%' || ? || '%')
    ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Playlist.id ASC
"""
    // Binding order is category, media source, then the search text twice, as in the other
    // category sorts.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, categoryId)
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
    // PlayedStats is watched because a new play time can move a row to the top.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist", "PlayedStats")	,
        _rawQuery) { _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Lists at most 20 recently played items of one media source, across all its categories, that
   * the shared URL test classes as video. Because of the INNER JOIN, only rows with a stats row
   * take part. Rows are grouped by stream_id, so a stream stored in several rows shows once, with
   * lp as its latest play time, and the list is sorted newest first with id breaking ties.
   */
  override fun pagingSourceVideosRecentlyPlayed(mediaSourceId: Long,
      textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex> {
    // nurl is direct_source cut at the first '?' and lowercased. INSTR gives the 1-based position
    // of '?', so for 'Dir/Clip.MKV?a=1', with '?' at 13, SUBSTR keeps 12 characters and the result
    // is 'dir/clip.mkv'; without a '?' the whole string is kept. A row is video when nurl ends in
    // one of the ten listed extensions, or ends in none of those nor .ts, .m3u8 or .mpd and has a
    // movie or series path segment. MAX being the only aggregate makes SQLite take the other
    // columns from the latest-played row.
    val _sql: String = """
WITH rp AS (
  SELECT Playlist.*,
    MAX(stats.lastTimePlayed) AS lp,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  INNER JOIN PlayedStats AS stats
    ON stats.itemId = Playlist.stream_id AND stats.contentType = 4 AND stats.mediaSourceId = Playlist.mediaSourceId
  WHERE Playlist.mediaSourceId = ?
    AND (? IS NULL OR Playlist.name LIKE '%' || ? || '%')
  GROUP BY Playlist.stream_id
)
SELECT ROW_NUMBER() OVER (ORDER BY lp DESC, id ASC) - 1 AS indexRow,
  id, mediaSourceId, num, name, stream_type, stream_id, stream_icon, category_id, direct_source, isfavorite, feedOrder
FROM rp
WHERE ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
ORDER BY lp DESC, id ASC
LIMIT 20
"""
    // mediaSourceId takes placeholder 1 and the search text takes 2 and 3, in the order they
    // appear in the CTE; a null text disables the name filter.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }
    // PlayedStats is watched as well, so a new play reorders the list; the LIMIT 20 inside the SQL
    // caps how many items the source can ever load.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist", "PlayedStats")	,
        _rawQuery) { _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Counterpart of pagingSourceVideosRecentlyPlayed: the same CTE, grouping, order and cap of 20,
   * but the outer WHERE negates the video test, so it keeps recently played items classed as
   * streams. For a non-null nurl each row passes exactly one of the two tests, so the two lists
   * never share an item; a NULL nurl makes both tests NULL, and such a row appears in neither
   * list.
   */
  override fun pagingSourceStreamsRecentlyPlayed(mediaSourceId: Long,
      textToSearchGrid: String?): PagingSource<Int, PlaylistEntityWithIndex> {
    // Example: 'live/chan.m3u8' ends in no listed file extension and has no movie or series
    // segment, so it lands here; 'movie/42/feed.ts' lands here too, because the .ts ending turns
    // the path rule off, while 'movie/42/feed' goes to the video list.
    val _sql: String = """
WITH rp AS (
  SELECT Playlist.*,
    MAX(stats.lastTimePlayed) AS lp,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  INNER JOIN PlayedStats AS stats
    ON stats.itemId = Playlist.stream_id AND stats.contentType = 4 AND stats.mediaSourceId = Playlist.mediaSourceId
  WHERE Playlist.mediaSourceId = ?
    AND (? IS NULL OR Playlist.name LIKE '%' || ? || '%')
  GROUP BY Playlist.stream_id
)
SELECT ROW_NUMBER() OVER (ORDER BY lp DESC, id ASC) - 1 AS indexRow,
  id, mediaSourceId, num, name, stream_type, stream_id, stream_icon, category_id, direct_source, isfavorite, feedOrder
FROM rp
WHERE NOT ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
ORDER BY lp DESC, id ASC
LIMIT 20
"""
    // Same three placeholders as the video list: media source, then the search text for the IS
    // NULL test and for the pattern.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
      _argIndex = 3
      if (textToSearchGrid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, textToSearchGrid)
      }
    }
    // Both tables are watched, matching the tables that the query reads.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist", "PlayedStats")	,
        _rawQuery) { _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Searches a whole media source, across categories, for non-favorite items whose name contains
   * textToSearch and which the URL test classes as streams, sorted by name and then id. Here the
   * text is non-null and always applied, and the SQL has no LIMIT, so the paging source can walk
   * every match. GROUP BY stream_id without an aggregate keeps one row per stream id, and the
   * query does not fix which duplicate supplies the other columns.
   */
  override fun pagingSourceSearchStreams(mediaSourceId: Long,
      textToSearch: String): PagingSource<Int, PlaylistEntityWithIndex> {
    // The window and the outer ORDER BY both rank by name then id, so indexRow is the zero-based
    // rank of each match: matches named 'Alpha' and 'Beta' get 0 and 1. A % or _ inside
    // textToSearch acts as a LIKE wildcard, because the pattern has no ESCAPE clause.
    val _sql: String = """
WITH search AS (
  SELECT Playlist.*,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  WHERE Playlist.mediaSourceId = ?
    AND Playlist.isfavorite = 0
    AND Playlist.name LIKE '%' || ? || '%'
  GROUP BY Playlist.stream_id
)
SELECT ROW_NUMBER() OVER (ORDER BY name ASC, id ASC) - 1 AS indexRow,
  id, mediaSourceId, num, name, stream_type, stream_id, stream_icon, category_id, direct_source, isfavorite, feedOrder
FROM search
WHERE NOT ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
ORDER BY name ASC, id ASC
"""
    // Two placeholders only, mediaSourceId and then the search text, each bound once.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindText(_argIndex, textToSearch)
    }
    // Only Playlist is watched, since this query reads no other table.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          // Each match becomes one PlaylistEntityWithIndex; a search with no hits produces empty
          // pages.
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Same search as pagingSourceSearchStreams, except that the outer WHERE keeps rows that pass the
   * video test rather than its negation, so a match with a non-null nurl appears in only one of
   * the two searches.
   */
  override fun pagingSourceSearchVideos(mediaSourceId: Long,
      textToSearch: String): PagingSource<Int, PlaylistEntityWithIndex> {
    // Example: 'films/Intro.MP4?sig=1' becomes 'films/intro.mp4' and passes through its .mp4
    // ending, whatever its path segments are.
    val _sql: String = """
WITH search AS (
  SELECT Playlist.*,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  WHERE Playlist.mediaSourceId = ?
    AND Playlist.isfavorite = 0
    AND Playlist.name LIKE '%' || ? || '%'
  GROUP BY Playlist.stream_id
)
SELECT ROW_NUMBER() OVER (ORDER BY name ASC, id ASC) - 1 AS indexRow,
  id, mediaSourceId, num, name, stream_type, stream_id, stream_icon, category_id, direct_source, isfavorite, feedOrder
FROM search
WHERE ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
ORDER BY name ASC, id ASC
"""
    // Binding order follows the CTE: media source first, then the search text.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindText(_argIndex, textToSearch)
    }
    // Only Playlist is watched; favorites are excluded by the SQL, not by the paging source.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Narrows pagingSourceSearchStreams to one category. Placeholders run mediaSourceId, categoryId
   * and then the text, matching their order in the WHERE clause of the CTE.
   */
  override fun pagingSourceSearchStreamsInCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearch: String,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // A row whose category_id is NULL fails the equality test and is never returned here, though
    // the searches across categories can return it.
    val _sql: String = """
WITH search AS (
  SELECT Playlist.*,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  WHERE Playlist.mediaSourceId = ?
    AND Playlist.category_id = ?
    AND Playlist.isfavorite = 0
    AND Playlist.name LIKE '%' || ? || '%'
  GROUP BY Playlist.stream_id
)
SELECT ROW_NUMBER() OVER (ORDER BY name ASC, id ASC) - 1 AS indexRow,
  id, mediaSourceId, num, name, stream_type, stream_id, stream_icon, category_id, direct_source, isfavorite, feedOrder
FROM search
WHERE NOT ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
ORDER BY name ASC, id ASC
"""
    // Three placeholders bound once each; none of them accepts NULL here because textToSearch is a
    // non-null String.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      _stmt.bindText(_argIndex, textToSearch)
    }
    // The row mapping below matches the other search methods, so every search source emits the
    // same item shape.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Narrows pagingSourceSearchVideos to one category, with the same placeholder order as the
   * stream version: media source, category, text.
   */
  override fun pagingSourceSearchVideosInCategory(
    mediaSourceId: Long,
    categoryId: Long,
    textToSearch: String,
  ): PagingSource<Int, PlaylistEntityWithIndex> {
    // Only the outer WHERE differs from the stream version in the same category, so the two
    // sources split the category's matches by the URL test.
    val _sql: String = """
WITH search AS (
  SELECT Playlist.*,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  WHERE Playlist.mediaSourceId = ?
    AND Playlist.category_id = ?
    AND Playlist.isfavorite = 0
    AND Playlist.name LIKE '%' || ? || '%'
  GROUP BY Playlist.stream_id
)
SELECT ROW_NUMBER() OVER (ORDER BY name ASC, id ASC) - 1 AS indexRow,
  id, mediaSourceId, num, name, stream_type, stream_id, stream_icon, category_id, direct_source, isfavorite, feedOrder
FROM search
WHERE ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
ORDER BY name ASC, id ASC
"""
    // The category id is bound at index 2 because its placeholder follows mediaSourceId in the
    // WHERE clause of the CTE.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, mediaSourceId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, categoryId)
      _argIndex = 3
      _stmt.bindText(_argIndex, textToSearch)
    }
    // Only Playlist is watched, so edits to favorites or feed order elsewhere in the table also
    // trigger a reload.
    return pagingSourceDaoReturnTypeConverter.convert(db, arrayOf("Playlist")	, _rawQuery) {
        _converterQuery ->
      performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_converterQuery.sql)
        try {
          _converterQuery.getBindingFunction().invoke(_stmt)
          val _columnIndexOfIndexRow: Int = getColumnIndexOrThrow(_stmt, "indexRow")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
          val _columnIndexOfNum: Int = getColumnIndexOrThrow(_stmt, "num")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "stream_type")
          val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "stream_id")
          val _columnIndexOfStreamIcon: Int = getColumnIndexOrThrow(_stmt, "stream_icon")
          val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
          val _columnIndexOfDirectSource: Int = getColumnIndexOrThrow(_stmt, "direct_source")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isfavorite")
          val _columnIndexOfFeedOrder: Int = getColumnIndexOrThrow(_stmt, "feedOrder")
          buildList {
            while (_stmt.step()) {
              val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
              val _tmpMediaSourceId: Long = _stmt.getLong(_columnIndexOfMediaSourceId)
              val _tmpNum: Int? = if (_stmt.isNull(_columnIndexOfNum)) null else _stmt.getLong(_columnIndexOfNum).toInt()
              val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
              val _tmpStreamType: String? = if (_stmt.isNull(_columnIndexOfStreamType)) null else _stmt.getText(_columnIndexOfStreamType)
              val _tmpStreamId: Int = _stmt.getLong(_columnIndexOfStreamId).toInt()
              val _tmpStreamIcon: String? = if (_stmt.isNull(_columnIndexOfStreamIcon)) null else _stmt.getText(_columnIndexOfStreamIcon)
              val _tmpCategoryId: Long? = if (_stmt.isNull(_columnIndexOfCategoryId)) null else _stmt.getLong(_columnIndexOfCategoryId)
              val _tmpDirectSource: String = _stmt.getText(_columnIndexOfDirectSource)
              val _tmpIsFavorite: Boolean = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
              val _tmpFeedOrder: Double = _stmt.getDouble(_columnIndexOfFeedOrder)
              val _tmpPlaylist: PlaylistEntity = PlaylistEntity(_tmpId, _tmpMediaSourceId, _tmpNum, _tmpName,
                  _tmpStreamType, _tmpStreamId, _tmpStreamIcon, _tmpCategoryId, _tmpDirectSource, _tmpIsFavorite,
                  _tmpFeedOrder)
              add(PlaylistEntityWithIndex(_stmt.getLong(_columnIndexOfIndexRow).toInt(), _tmpPlaylist))
            }
          }
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Returns the ids of categories that a stream search should show: categories of content type 4
   * whose own name matches, plus categories holding at least one non-favorite, stream-classed row
   * whose name matches. UNION merges the two parts and drops duplicates, so a category that
   * matches both ways appears once; the order of the ids is not fixed by the query.
   */
  override suspend fun searchStreamCategoryIdsWithMatch(mediaSourceId: Long,
      textToSearch: String): List<Long> {
    // The CTE carries only category_id and nurl, which is all the outer test needs. The IS NOT
    // NULL check stops uncategorised matches from adding a NULL id to the result.
    val _sql: String = """
WITH search AS (
  SELECT Playlist.category_id,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  WHERE Playlist.mediaSourceId = ?
    AND Playlist.isfavorite = 0
    AND Playlist.name LIKE '%' || ? || '%'
)
SELECT category_id FROM Category
WHERE mediaSourceId = ?
  AND contentType = 4
  AND category_name LIKE '%' || ? || '%'
UNION
SELECT DISTINCT category_id FROM search
WHERE category_id IS NOT NULL AND NOT ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
"""
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The media source and the text are each bound twice, because the CTE and the Category
        // part use separate placeholders: 1 and 2 for the CTE, 3 and 4 for Category.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindText(_argIndex, textToSearch)
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 4
        _stmt.bindText(_argIndex, textToSearch)
        buildList {
          while (_stmt.step()) {
            val _item: Long
            // Both halves of the UNION select only category_id, so column 0 is the whole row.
            _item = _stmt.getLong(0)
            add(_item)
          }
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same as searchStreamCategoryIdsWithMatch except that the second part keeps video-classed rows.
   * The Category part is identical in both, so a category whose name matches is returned by both
   * methods.
   */
  override suspend fun searchVideoCategoryIdsWithMatch(mediaSourceId: Long,
      textToSearch: String): List<Long> {
    // The only difference from the stream version is the missing NOT in front of the URL test.
    val _sql: String = """
WITH search AS (
  SELECT Playlist.category_id,
    LOWER(SUBSTR(Playlist.direct_source, 1, CASE WHEN INSTR(Playlist.direct_source, '?') > 0 THEN INSTR(Playlist.direct_source, '?') - 1 ELSE LENGTH(Playlist.direct_source) END)) AS nurl
  FROM Playlist
  WHERE Playlist.mediaSourceId = ?
    AND Playlist.isfavorite = 0
    AND Playlist.name LIKE '%' || ? || '%'
)
SELECT category_id FROM Category
WHERE mediaSourceId = ?
  AND contentType = 4
  AND category_name LIKE '%' || ? || '%'
UNION
SELECT DISTINCT category_id FROM search
WHERE category_id IS NOT NULL AND ((nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
       OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a')
   OR (NOT (nurl LIKE '%.mp4' OR nurl LIKE '%.mkv' OR nurl LIKE '%.avi' OR nurl LIKE '%.mov' OR nurl LIKE '%.webm'
            OR nurl LIKE '%.mp3' OR nurl LIKE '%.aac' OR nurl LIKE '%.flac' OR nurl LIKE '%.ogg' OR nurl LIKE '%.m4a'
            OR nurl LIKE '%.ts' OR nurl LIKE '%.m3u8' OR nurl LIKE '%.mpd')
       AND (('/' || nurl || '/') LIKE '%/movie/%' OR ('/' || nurl || '/') LIKE '%/series/%')))
"""
    // Read-only without a transaction; the list is built from all UNION rows before the statement
    // is closed.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindText(_argIndex, textToSearch)
        _argIndex = 3
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 4
        _stmt.bindText(_argIndex, textToSearch)
        buildList {
          while (_stmt.step()) {
            val _item: Long
            _item = _stmt.getLong(0)
            add(_item)
          }
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of the media source, favorites included, in one write transaction; a source
   * with no rows leaves the table unchanged.
   */
  override suspend fun deleteAllByCredentialId(mediaSourceId: Long): Unit {
    val _sql: String = """
        DELETE FROM Playlist
        WHERE mediaSourceId = ?
    """
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        // One step runs the DELETE; it returns no rows, so nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets feedOrder on one row by id. An id that matches no row changes nothing and raises no
   * error. Because pagingSourceSortDefault orders by feedOrder and watches Playlist, a write here
   * makes those sources reload in the new order.
   */
  override suspend fun updateFeedOrder(rowId: Long, feedOrder: Double) {
    val _sql: String = "UPDATE Playlist SET feedOrder = ? WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The new value binds at index 1 because its placeholder, in SET, comes before the id in
        // WHERE.
        _stmt.bindDouble(_argIndex, feedOrder)
        _argIndex = 2
        _stmt.bindLong(_argIndex, rowId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds the IN list at call time with one placeholder per id, so for three ids the SQL reads
   * DELETE FROM Playlist WHERE id IN (?,?,?). The ids are bound in list order from index 1; ids
   * that match no row are ignored, and a repeated id binds the same value twice.
   */
  override suspend fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Playlist WHERE id IN (")
    val _inputSize: Int = ids.size
    // The statement text depends on the list size, so it is built and prepared anew on every call.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Incrementing after each bind pairs parameter n with the list element at index n - 1.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex ++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of one category in one media source, favorites included, since isfavorite is
   * not filtered.
   */
  override suspend fun deleteByCategory(mediaSourceId: Long, categoryId: Long) {
    val _sql: String = """
        DELETE FROM Playlist
        WHERE mediaSourceId = ?
        AND category_id = ?
    """
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, categoryId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only rows flagged as favorite that match all three of media source, stream id and
   * category, so a non-favorite row for the same stream stays.
   */
  override suspend fun deleteFavoriteById(
    mediaSourceId: Long,
    streamId: Int,
    categoryId: Long,
  ) {
    val _sql: String = """
        DELETE FROM Playlist
        WHERE mediaSourceId = ?
        AND isfavorite = 1
        AND stream_id = ?
        AND category_id = ?
    """
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        // The Int streamId is widened to Long, because statements bind integers as Long.
        _stmt.bindLong(_argIndex, streamId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, categoryId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the Playlist table for every media source at once; no arguments are bound.
   */
  override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM Playlist"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both lists are empty, so this DAO asks the database for no type converters of either kind.
   */
  public companion object {
    public val requiredColumnConverters: List<KClass<*>>
      get() = emptyList()

    public val requiredDaoReturnTypeConverters: List<KClass<*>>
      get() = emptyList()
  }
}
