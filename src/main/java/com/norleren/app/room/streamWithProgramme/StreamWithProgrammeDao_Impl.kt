/*
 * Reads the streams of one category in one media source from SQLite, each paired with the
 * programme rows that overlap a given time window, and turns every result row into a
 * StreamWithProgrammeEntity. The five query methods share one SELECT list, one LEFT JOIN on
 * Programme and one bind order. They differ only in ORDER BY, and the two play-statistics variants
 * add a LEFT JOIN on PlayedStats that is used only for sorting. Each method prepares its statement
 * on the database given at construction, binds five values, steps through the rows in order and
 * closes the statement in a finally block. Apart from that database reference, no state is shared
 * between calls.
 */
package com.norleren.app.room.streamWithProgramme

import androidx.room3.RoomDatabase
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Implements StreamWithProgrammeDao over a RoomDatabase. Every method is a suspending read that
 * builds and returns a new list, and none of them writes to the database.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class StreamWithProgrammeDao_Impl(
  __db: RoomDatabase,
) : StreamWithProgrammeDao {
  /**
   * The database that every query runs against. It is set once in the init block and never
   * reassigned, so all five methods use the same instance.
   */
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  /**
   * Returns the category's streams in ascending Stream.id order. mediaSourceId filters both the
   * streams and the joined programmes, categoryId filters only the streams, and minTimestamp and
   * maxTimestamp bound the programme window. A category with no streams gives an empty list rather
   * than an error.
   */
  public override suspend fun getStreamsWithProgrammeByCategory(
    mediaSourceId: Long,
    categoryId: Long,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<StreamWithProgrammeEntity> {
    // The programme conditions sit in the ON clause rather than WHERE, so a stream with no
    // programme in the window still comes back once, with the four programme columns null. A
    // programme matches when start <= maxTimestamp and stop > minTimestamp, which means it
    // overlaps the window. With min 1000 and max 2000, programmes 900–1100 and 2000–2500 match,
    // but one ending exactly at 1000 or starting at 2001 does not. A stream with two overlapping
    // programmes appears in two rows.
    val _sql: String = """
        |
        |        SELECT
        |            Stream.id AS id,
        |            Stream.mediaSourceId AS mediaSourceId,
        |            Stream.num AS num,
        |            Stream.name AS name,
        |            Stream.stream_icon AS cover,
        |            Stream.category_id AS categoryId,
        |            Stream.is_adult AS isAdult,
        |            Stream.isfavorite AS isFavorite,
        |            Stream.stream_id AS streamId,
        |            Stream.epg_channel_id AS epg_channel_id,
        |            Stream.added AS added,
        |
        |            Programme.start AS programmeStart,
        |            Programme.stop AS programmeStop,
        |            Programme.title AS programmeTitle,
        |            Programme.description AS programmeDescription
        |
        |        FROM Stream
        |        LEFT JOIN Programme
        |            ON Programme.epg_channel_id = Stream.epg_channel_id
        |            AND Programme.mediaSourceId = ?
        |            AND Programme.start <= ?
        |            AND Programme.stop > ?
        |
        |        WHERE Stream.category_id = ?
        |        AND Stream.mediaSourceId = ?
        |        ORDER BY Stream.id ASC
        |    """.trimMargin()
    // The two flags ask performSuspending for a read-only connection and no enclosing transaction.
    // The value of the block, which is the filled list, becomes the method's return value.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1 in the order they appear in the SQL text, so the three
        // join placeholders come before the two WHERE placeholders. If the SQL clauses are
        // reordered, these binds must be reordered to match.
        var _argIndex: Int = 1
        // mediaSourceId is bound twice: here for Programme.mediaSourceId, and again at index 5 for
        // Stream.mediaSourceId. This limits both tables to the same source.
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        // Index 2 is the Programme.start <= ? bound, so it takes the upper end of the window;
        // index 3 is Programme.stop > ? and takes the lower end. Swapping the two would match only
        // programmes that cover the whole window.
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, minTimestamp)
        _argIndex = 4
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: MutableList<StreamWithProgrammeEntity> = mutableListOf()
        // step() returns false once no rows remain. The loop then ends, and an empty result set
        // yields an empty list.
        while (_stmt.step()) {
          val _item: StreamWithProgrammeEntity
          val _tmpId: Long
          // Column indexes follow the SELECT list order, 0 through 14. id and mediaSourceId are
          // read without a null check; every other column is checked with isNull first.
          _tmpId = _stmt.getLong(0)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(1)
          val _tmpNum: Long?
          if (_stmt.isNull(2)) {
            _tmpNum = null
          } else {
            _tmpNum = _stmt.getLong(2)
          }
          val _tmpName: String?
          if (_stmt.isNull(3)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(3)
          }
          val _tmpCover: String?
          if (_stmt.isNull(4)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(4)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(5)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(5)
          }
          val _tmp: Int?
          if (_stmt.isNull(6)) {
            _tmp = null
          } else {
            // The stored integer is narrowed with toInt, which keeps only its low 32 bits.
            _tmp = _stmt.getLong(6).toInt()
          }
          val _tmpIsAdult: Boolean?
          _tmpIsAdult = _tmp?.let { it != 0 }
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          // Unlike isAdult, this flag has no isNull check and maps to a non-null Boolean. Any
          // nonzero stored value reads as true.
          _tmp_1 = _stmt.getLong(7).toInt()
          _tmpIsFavorite = _tmp_1 != 0
          val _tmpStreamId: Int?
          if (_stmt.isNull(8)) {
            _tmpStreamId = null
          } else {
            // toInt keeps the low 32 bits, so a stream_id above Int.MAX_VALUE wraps: 4294967297,
            // for example, becomes 1.
            _tmpStreamId = _stmt.getLong(8).toInt()
          }
          val _tmpEpg_channel_id: String?
          if (_stmt.isNull(9)) {
            _tmpEpg_channel_id = null
          } else {
            _tmpEpg_channel_id = _stmt.getText(9)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(10)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(10)
          }
          val _tmpProgrammeStart: Long?
          if (_stmt.isNull(11)) {
            // Columns 11 to 14 come from the Programme join. They are null when no programme
            // overlapped the window, and any one of them can also be null on a matched row if the
            // Programme column itself is null.
            _tmpProgrammeStart = null
          } else {
            _tmpProgrammeStart = _stmt.getLong(11)
          }
          val _tmpProgrammeStop: Long?
          if (_stmt.isNull(12)) {
            _tmpProgrammeStop = null
          } else {
            _tmpProgrammeStop = _stmt.getLong(12)
          }
          val _tmpProgrammeTitle: String?
          if (_stmt.isNull(13)) {
            _tmpProgrammeTitle = null
          } else {
            _tmpProgrammeTitle = _stmt.getText(13)
          }
          val _tmpProgrammeDescription: String?
          if (_stmt.isNull(14)) {
            _tmpProgrammeDescription = null
          } else {
            _tmpProgrammeDescription = _stmt.getText(14)
          }
          // Arguments are positional and must follow the entity constructor's parameter order. A
          // change to that constructor needs this call updated in all five methods.
          _item =
              StreamWithProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpCover,_tmpCategoryId,_tmpIsAdult,_tmpIsFavorite,_tmpStreamId,_tmpEpg_channel_id,_tmpAdded,_tmpProgrammeStart,_tmpProgrammeStop,_tmpProgrammeTitle,_tmpProgrammeDescription)
          _result.add(_item)
        }
        // Rows are added in the order SQLite returns them, so the list keeps the ORDER BY order.
        _result
      } finally {
        // Closing the statement in finally releases it even when binding, stepping or a column
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same filters and window as the id-ordered query, but sorts by name ascending, with id
   * breaking ties. Names B (id 7), A (id 9) and A (id 4) come out as 4, 9, 7. SQLite places NULL
   * before any text in ascending order, so streams without a name come first.
   */
  public override suspend fun getStreamsWithProgrammeByCategoryNameAsc(
    mediaSourceId: Long,
    categoryId: Long,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<StreamWithProgrammeEntity> {
    // Only the ORDER BY line differs from the previous query. The joins, filters and placeholder
    // positions are identical, which is why the bind sequence below is unchanged.
    val _sql: String = """
        |
        |        SELECT
        |            Stream.id AS id,
        |            Stream.mediaSourceId AS mediaSourceId,
        |            Stream.num AS num,
        |            Stream.name AS name,
        |            Stream.stream_icon AS cover,
        |            Stream.category_id AS categoryId,
        |            Stream.is_adult AS isAdult,
        |            Stream.isfavorite AS isFavorite,
        |            Stream.stream_id AS streamId,
        |            Stream.epg_channel_id AS epg_channel_id,
        |            Stream.added AS added,
        |
        |            Programme.start AS programmeStart,
        |            Programme.stop AS programmeStop,
        |            Programme.title AS programmeTitle,
        |            Programme.description AS programmeDescription
        |
        |        FROM Stream
        |        LEFT JOIN Programme
        |            ON Programme.epg_channel_id = Stream.epg_channel_id
        |            AND Programme.mediaSourceId = ?
        |            AND Programme.start <= ?
        |            AND Programme.stop > ?
        |
        |        WHERE Stream.category_id = ?
        |        AND Stream.mediaSourceId = ?
        |        ORDER BY Stream.name ASC, Stream.id ASC
        |    """.trimMargin()
    // A new statement is prepared on every call, and nothing is cached between calls.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        // Passing the same instant t as both bounds matches only programmes with start <= t <
        // stop. At t = 1500, a programme running 1500–1600 matches, but one running 1400–1500 does
        // not.
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, minTimestamp)
        _argIndex = 4
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: MutableList<StreamWithProgrammeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StreamWithProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(1)
          val _tmpNum: Long?
          if (_stmt.isNull(2)) {
            _tmpNum = null
          } else {
            _tmpNum = _stmt.getLong(2)
          }
          val _tmpName: String?
          if (_stmt.isNull(3)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(3)
          }
          val _tmpCover: String?
          if (_stmt.isNull(4)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(4)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(5)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(5)
          }
          val _tmp: Int?
          if (_stmt.isNull(6)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(6).toInt()
          }
          val _tmpIsAdult: Boolean?
          _tmpIsAdult = _tmp?.let { it != 0 }
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(7).toInt()
          _tmpIsFavorite = _tmp_1 != 0
          val _tmpStreamId: Int?
          if (_stmt.isNull(8)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getLong(8).toInt()
          }
          val _tmpEpg_channel_id: String?
          if (_stmt.isNull(9)) {
            _tmpEpg_channel_id = null
          } else {
            _tmpEpg_channel_id = _stmt.getText(9)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(10)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(10)
          }
          val _tmpProgrammeStart: Long?
          if (_stmt.isNull(11)) {
            _tmpProgrammeStart = null
          } else {
            _tmpProgrammeStart = _stmt.getLong(11)
          }
          val _tmpProgrammeStop: Long?
          if (_stmt.isNull(12)) {
            _tmpProgrammeStop = null
          } else {
            _tmpProgrammeStop = _stmt.getLong(12)
          }
          val _tmpProgrammeTitle: String?
          if (_stmt.isNull(13)) {
            _tmpProgrammeTitle = null
          } else {
            _tmpProgrammeTitle = _stmt.getText(13)
          }
          val _tmpProgrammeDescription: String?
          if (_stmt.isNull(14)) {
            _tmpProgrammeDescription = null
          } else {
            _tmpProgrammeDescription = _stmt.getText(14)
          }
          // The mapping above is identical in all five methods, so a new column must be added to
          // the SELECT list and read at its index in each of them.
          _item =
              StreamWithProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpCover,_tmpCategoryId,_tmpIsAdult,_tmpIsFavorite,_tmpStreamId,_tmpEpg_channel_id,_tmpAdded,_tmpProgrammeStart,_tmpProgrammeStop,_tmpProgrammeTitle,_tmpProgrammeDescription)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sorts by name descending, while ties are still broken by ascending id: two streams named News
   * with ids 8 and 3 come out 3, then 8. Under DESC, SQLite places NULL names last.
   */
  public override suspend fun getStreamsWithProgrammeByCategoryNameDesc(
    mediaSourceId: Long,
    categoryId: Long,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<StreamWithProgrammeEntity> {
    val _sql: String = """
        |
        |        SELECT
        |            Stream.id AS id,
        |            Stream.mediaSourceId AS mediaSourceId,
        |            Stream.num AS num,
        |            Stream.name AS name,
        |            Stream.stream_icon AS cover,
        |            Stream.category_id AS categoryId,
        |            Stream.is_adult AS isAdult,
        |            Stream.isfavorite AS isFavorite,
        |            Stream.stream_id AS streamId,
        |            Stream.epg_channel_id AS epg_channel_id,
        |            Stream.added AS added,
        |
        |            Programme.start AS programmeStart,
        |            Programme.stop AS programmeStop,
        |            Programme.title AS programmeTitle,
        |            Programme.description AS programmeDescription
        |
        |        FROM Stream
        |        LEFT JOIN Programme
        |            ON Programme.epg_channel_id = Stream.epg_channel_id
        |            AND Programme.mediaSourceId = ?
        |            AND Programme.start <= ?
        |            AND Programme.stop > ?
        |
        |        WHERE Stream.category_id = ?
        |        AND Stream.mediaSourceId = ?
        |        ORDER BY Stream.name DESC, Stream.id ASC
        |    """.trimMargin()
    // The whole result is collected in memory before the method returns, with one entity per
    // joined row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, minTimestamp)
        _argIndex = 4
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: MutableList<StreamWithProgrammeEntity> = mutableListOf()
        // When one stream has several overlapping programmes, its rows share the same name and id,
        // so the sort keeps them next to each other. Their order among themselves is not fixed by
        // the ORDER BY.
        while (_stmt.step()) {
          val _item: StreamWithProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(1)
          val _tmpNum: Long?
          if (_stmt.isNull(2)) {
            _tmpNum = null
          } else {
            _tmpNum = _stmt.getLong(2)
          }
          val _tmpName: String?
          if (_stmt.isNull(3)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(3)
          }
          val _tmpCover: String?
          if (_stmt.isNull(4)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(4)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(5)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(5)
          }
          val _tmp: Int?
          if (_stmt.isNull(6)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(6).toInt()
          }
          val _tmpIsAdult: Boolean?
          _tmpIsAdult = _tmp?.let { it != 0 }
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(7).toInt()
          _tmpIsFavorite = _tmp_1 != 0
          val _tmpStreamId: Int?
          if (_stmt.isNull(8)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getLong(8).toInt()
          }
          val _tmpEpg_channel_id: String?
          if (_stmt.isNull(9)) {
            _tmpEpg_channel_id = null
          } else {
            _tmpEpg_channel_id = _stmt.getText(9)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(10)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(10)
          }
          val _tmpProgrammeStart: Long?
          if (_stmt.isNull(11)) {
            _tmpProgrammeStart = null
          } else {
            _tmpProgrammeStart = _stmt.getLong(11)
          }
          val _tmpProgrammeStop: Long?
          if (_stmt.isNull(12)) {
            _tmpProgrammeStop = null
          } else {
            _tmpProgrammeStop = _stmt.getLong(12)
          }
          val _tmpProgrammeTitle: String?
          if (_stmt.isNull(13)) {
            _tmpProgrammeTitle = null
          } else {
            _tmpProgrammeTitle = _stmt.getText(13)
          }
          val _tmpProgrammeDescription: String?
          if (_stmt.isNull(14)) {
            _tmpProgrammeDescription = null
          } else {
            _tmpProgrammeDescription = _stmt.getText(14)
          }
          _item =
              StreamWithProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpCover,_tmpCategoryId,_tmpIsAdult,_tmpIsFavorite,_tmpStreamId,_tmpEpg_channel_id,_tmpAdded,_tmpProgrammeStart,_tmpProgrammeStop,_tmpProgrammeTitle,_tmpProgrammeDescription)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sorts by the PlayedStats play counter, highest first, then by ascending id. The filters and
   * programme window are the same as in the other queries.
   */
  public override suspend fun getStreamsWithProgrammeByCategoryMostPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<StreamWithProgrammeEntity> {
    // The PlayedStats join adds no placeholders, so the five binds keep their positions. It
    // matches on Stream.stream_id rather than Stream.id, requires contentType 0 and the stream's
    // own media source. COALESCE treats a missing stats row as 0, so streams never played sort
    // after played ones. Counts of 5, none and 5 for ids 3, 1 and 2 give the order 2, 3, 1.
    val _sql: String = """
        |
        |        SELECT
        |            Stream.id AS id,
        |            Stream.mediaSourceId AS mediaSourceId,
        |            Stream.num AS num,
        |            Stream.name AS name,
        |            Stream.stream_icon AS cover,
        |            Stream.category_id AS categoryId,
        |            Stream.is_adult AS isAdult,
        |            Stream.isfavorite AS isFavorite,
        |            Stream.stream_id AS streamId,
        |            Stream.epg_channel_id AS epg_channel_id,
        |            Stream.added AS added,
        |
        |            Programme.start AS programmeStart,
        |            Programme.stop AS programmeStop,
        |            Programme.title AS programmeTitle,
        |            Programme.description AS programmeDescription
        |
        |        FROM Stream
        |        LEFT JOIN Programme
        |            ON Programme.epg_channel_id = Stream.epg_channel_id
        |            AND Programme.mediaSourceId = ?
        |            AND Programme.start <= ?
        |            AND Programme.stop > ?
        |        LEFT JOIN PlayedStats AS stats
        |            ON stats.itemId = Stream.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = Stream.mediaSourceId
        |
        |        WHERE Stream.category_id = ?
        |        AND Stream.mediaSourceId = ?
        |        ORDER BY COALESCE(stats.counterPlayed, 0) DESC, Stream.id ASC
        |    """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, minTimestamp)
        _argIndex = 4
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: MutableList<StreamWithProgrammeEntity> = mutableListOf()
        // No PlayedStats column is in the SELECT list, so rows are mapped exactly as in the other
        // queries and the entity carries no play data.
        while (_stmt.step()) {
          val _item: StreamWithProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(1)
          val _tmpNum: Long?
          if (_stmt.isNull(2)) {
            _tmpNum = null
          } else {
            _tmpNum = _stmt.getLong(2)
          }
          val _tmpName: String?
          if (_stmt.isNull(3)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(3)
          }
          val _tmpCover: String?
          if (_stmt.isNull(4)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(4)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(5)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(5)
          }
          val _tmp: Int?
          if (_stmt.isNull(6)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(6).toInt()
          }
          val _tmpIsAdult: Boolean?
          _tmpIsAdult = _tmp?.let { it != 0 }
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(7).toInt()
          _tmpIsFavorite = _tmp_1 != 0
          val _tmpStreamId: Int?
          if (_stmt.isNull(8)) {
            _tmpStreamId = null
          } else {
            // stream_id is also the join key for PlayedStats, so a null here means the stream
            // cannot match a stats row and sorts with count 0.
            _tmpStreamId = _stmt.getLong(8).toInt()
          }
          val _tmpEpg_channel_id: String?
          if (_stmt.isNull(9)) {
            _tmpEpg_channel_id = null
          } else {
            _tmpEpg_channel_id = _stmt.getText(9)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(10)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(10)
          }
          val _tmpProgrammeStart: Long?
          if (_stmt.isNull(11)) {
            _tmpProgrammeStart = null
          } else {
            _tmpProgrammeStart = _stmt.getLong(11)
          }
          val _tmpProgrammeStop: Long?
          if (_stmt.isNull(12)) {
            _tmpProgrammeStop = null
          } else {
            _tmpProgrammeStop = _stmt.getLong(12)
          }
          val _tmpProgrammeTitle: String?
          if (_stmt.isNull(13)) {
            _tmpProgrammeTitle = null
          } else {
            _tmpProgrammeTitle = _stmt.getText(13)
          }
          val _tmpProgrammeDescription: String?
          if (_stmt.isNull(14)) {
            _tmpProgrammeDescription = null
          } else {
            _tmpProgrammeDescription = _stmt.getText(14)
          }
          _item =
              StreamWithProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpCover,_tmpCategoryId,_tmpIsAdult,_tmpIsFavorite,_tmpStreamId,_tmpEpg_channel_id,_tmpAdded,_tmpProgrammeStart,_tmpProgrammeStop,_tmpProgrammeTitle,_tmpProgrammeDescription)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sorts by the last-played time from PlayedStats, most recent first, then by ascending id. The
   * other filters are unchanged.
   */
  public override suspend fun getStreamsWithProgrammeByCategoryLastPlayed(
    mediaSourceId: Long,
    categoryId: Long,
    minTimestamp: Long,
    maxTimestamp: Long,
  ): List<StreamWithProgrammeEntity> {
    // A stream without a matching stats row gets 0 from COALESCE, so it sorts after any stream
    // with a positive lastTimePlayed, and such streams fall back to id order among themselves.
    // Times of 300 for id 5, 900 for id 2 and none for id 1 give the order 2, 5, 1.
    val _sql: String = """
        |
        |        SELECT
        |            Stream.id AS id,
        |            Stream.mediaSourceId AS mediaSourceId,
        |            Stream.num AS num,
        |            Stream.name AS name,
        |            Stream.stream_icon AS cover,
        |            Stream.category_id AS categoryId,
        |            Stream.is_adult AS isAdult,
        |            Stream.isfavorite AS isFavorite,
        |            Stream.stream_id AS streamId,
        |            Stream.epg_channel_id AS epg_channel_id,
        |            Stream.added AS added,
        |
        |            Programme.start AS programmeStart,
        |            Programme.stop AS programmeStop,
        |            Programme.title AS programmeTitle,
        |            Programme.description AS programmeDescription
        |
        |        FROM Stream
        |        LEFT JOIN Programme
        |            ON Programme.epg_channel_id = Stream.epg_channel_id
        |            AND Programme.mediaSourceId = ?
        |            AND Programme.start <= ?
        |            AND Programme.stop > ?
        |        LEFT JOIN PlayedStats AS stats
        |            ON stats.itemId = Stream.stream_id AND stats.contentType = 0 AND stats.mediaSourceId = Stream.mediaSourceId
        |
        |        WHERE Stream.category_id = ?
        |        AND Stream.mediaSourceId = ?
        |        ORDER BY COALESCE(stats.lastTimePlayed, 0) DESC, Stream.id ASC
        |    """.trimMargin()
    // This is the same read-only call as in the other methods. Apart from the sort, the only
    // difference from the most-played query is the stats column used.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, maxTimestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, minTimestamp)
        _argIndex = 4
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, mediaSourceId)
        val _result: MutableList<StreamWithProgrammeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StreamWithProgrammeEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(1)
          val _tmpNum: Long?
          if (_stmt.isNull(2)) {
            _tmpNum = null
          } else {
            _tmpNum = _stmt.getLong(2)
          }
          val _tmpName: String?
          if (_stmt.isNull(3)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(3)
          }
          val _tmpCover: String?
          if (_stmt.isNull(4)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(4)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(5)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(5)
          }
          val _tmp: Int?
          if (_stmt.isNull(6)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(6).toInt()
          }
          val _tmpIsAdult: Boolean?
          _tmpIsAdult = _tmp?.let { it != 0 }
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(7).toInt()
          _tmpIsFavorite = _tmp_1 != 0
          val _tmpStreamId: Int?
          if (_stmt.isNull(8)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getLong(8).toInt()
          }
          val _tmpEpg_channel_id: String?
          if (_stmt.isNull(9)) {
            _tmpEpg_channel_id = null
          } else {
            _tmpEpg_channel_id = _stmt.getText(9)
          }
          val _tmpAdded: String?
          if (_stmt.isNull(10)) {
            _tmpAdded = null
          } else {
            _tmpAdded = _stmt.getText(10)
          }
          val _tmpProgrammeStart: Long?
          if (_stmt.isNull(11)) {
            _tmpProgrammeStart = null
          } else {
            _tmpProgrammeStart = _stmt.getLong(11)
          }
          val _tmpProgrammeStop: Long?
          if (_stmt.isNull(12)) {
            _tmpProgrammeStop = null
          } else {
            _tmpProgrammeStop = _stmt.getLong(12)
          }
          val _tmpProgrammeTitle: String?
          if (_stmt.isNull(13)) {
            _tmpProgrammeTitle = null
          } else {
            _tmpProgrammeTitle = _stmt.getText(13)
          }
          val _tmpProgrammeDescription: String?
          if (_stmt.isNull(14)) {
            _tmpProgrammeDescription = null
          } else {
            _tmpProgrammeDescription = _stmt.getText(14)
          }
          // Programme values come from whichever overlapping programme the row joined to. A stream
          // listed twice therefore carries a different programme in each entity.
          _item =
              StreamWithProgrammeEntity(_tmpId,_tmpMediaSourceId,_tmpNum,_tmpName,_tmpCover,_tmpCategoryId,_tmpIsAdult,_tmpIsFavorite,_tmpStreamId,_tmpEpg_channel_id,_tmpAdded,_tmpProgrammeStart,_tmpProgrammeStop,_tmpProgrammeTitle,_tmpProgrammeDescription)
          _result.add(_item)
        }
        _result
      } finally {
        // As in every method, the statement is closed before performSuspending returns the list.
        _stmt.close()
      }
    }
  }

  /**
   * Lists the converter classes needed by this DAO.
   */
  public companion object {
    /**
     * Both lists are empty, because the mapping above uses only built-in integer and text reads
     * plus inline integer-to-Boolean comparisons.
     */
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
