/*
 * Implements PlayedStatsDao on a RoomDatabase, keeping per-item play statistics in the PlayedStats
 * table. Items are looked up by the triple mediaSourceId, contentType and itemId. Whole entities
 * are written through an upsert adapter, while the counter and stop-position updates change single
 * columns in place. Every read maps a result row to PlayedStatsEntity by column name. Writes run
 * in a transaction through performSuspending, point reads run read-only without one, and
 * observeAll is a Flow that Room re-runs after any write invalidates PlayedStats.
 */
package com.norleren.app.room.stats

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.getTotalChangedRows
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class PlayedStatsDao_Impl(
  __db: RoomDatabase,
) : PlayedStatsDao {
  /**
   * Database that every query, update and Flow in this class runs against; it is set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Combines the insert and update adapters below, so a single upsert call covers both new and
   * existing rows.
   */
  private val __upsertAdapterOfPlayedStatsEntity: EntityUpsertAdapter<PlayedStatsEntity>

  init {
    this.__db = __db
    // Room's upsert tries the insert first and runs the update only when the insert hits a
    // unique-constraint conflict, so both adapters must bind the same entity consistently.
    this.__upsertAdapterOfPlayedStatsEntity = EntityUpsertAdapter<PlayedStatsEntity>(
        object : EntityInsertAdapter<PlayedStatsEntity>() {
          // nullif(?, 0) turns an id of 0 into NULL, leaving the column to assign the key; any
          // nonzero id, for example 7, is inserted as given.
          protected override fun createQuery(): String =
              "INSERT INTO `PlayedStats` (`id`,`mediaSourceId`,`contentType`,`itemId`,`counterPlayed`,`lastTimePlayed`,`stoppedAt`,`durationMs`,`completed`,`parentItemId`,`seasonNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

          // Binding positions 1 to 11 follow the column order in the INSERT text, so adding or
          // reordering a column means changing both together.
          protected override fun bind(statement: SQLiteStatement, entity: PlayedStatsEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.mediaSourceId)
            statement.bindLong(3, entity.contentType.toLong())
            statement.bindLong(4, entity.itemId.toLong())
            statement.bindLong(5, entity.counterPlayed.toLong())
            statement.bindLong(6, entity.lastTimePlayed)
            statement.bindLong(7, entity.stoppedAt)
            statement.bindLong(8, entity.durationMs)
            // Booleans are stored as integers, true as 1 and false as 0, which the readers below
            // decode with != 0.
            val _tmp: Int = if (entity.completed) 1 else 0
            statement.bindLong(9, _tmp.toLong())
            // A null parent or season is bound as SQL NULL rather than 0, so readers can tell it
            // apart from a real value.
            val _tmpParentItemId: Int? = entity.parentItemId
            if (_tmpParentItemId == null) {
              statement.bindNull(10)
            } else {
              statement.bindLong(10, _tmpParentItemId.toLong())
            }
            val _tmpSeasonNumber: Int? = entity.seasonNumber
            if (_tmpSeasonNumber == null) {
              statement.bindNull(11)
            } else {
              statement.bindLong(11, _tmpSeasonNumber.toLong())
            }
          }
        },
        object : EntityDeleteOrUpdateAdapter<PlayedStatsEntity>() {
          // Updates every column of the row whose id matches, with the twelfth placeholder used as
          // the WHERE key.
          protected override fun createQuery(): String =
              "UPDATE `PlayedStats` SET `id` = ?,`mediaSourceId` = ?,`contentType` = ?,`itemId` = ?,`counterPlayed` = ?,`lastTimePlayed` = ?,`stoppedAt` = ?,`durationMs` = ?,`completed` = ?,`parentItemId` = ?,`seasonNumber` = ? WHERE `id` = ?"

          protected override fun bind(statement: SQLiteStatement, entity: PlayedStatsEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.mediaSourceId)
            statement.bindLong(3, entity.contentType.toLong())
            statement.bindLong(4, entity.itemId.toLong())
            statement.bindLong(5, entity.counterPlayed.toLong())
            statement.bindLong(6, entity.lastTimePlayed)
            statement.bindLong(7, entity.stoppedAt)
            statement.bindLong(8, entity.durationMs)
            val _tmp: Int = if (entity.completed) 1 else 0
            statement.bindLong(9, _tmp.toLong())
            val _tmpParentItemId: Int? = entity.parentItemId
            if (_tmpParentItemId == null) {
              statement.bindNull(10)
            } else {
              statement.bindLong(10, _tmpParentItemId.toLong())
            }
            val _tmpSeasonNumber: Int? = entity.seasonNumber
            if (_tmpSeasonNumber == null) {
              statement.bindNull(11)
            } else {
              statement.bindLong(11, _tmpSeasonNumber.toLong())
            }
            // id is bound twice, as the new value at 1 and as the key at 12, so the row keeps its
            // id when rewritten.
            statement.bindLong(12, entity.id.toLong())
          }
        }
    )
  }

  /**
   * Runs the adapter as a write inside a transaction, so the insert attempt and any fallback
   * update happen together.
   */
  public override suspend fun upsert(stats: PlayedStatsEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfPlayedStatsEntity.upsert(_connection, stats)
  }

  public override suspend fun getStatsForItem(
    mediaSourceId: Long,
    contentType: Int,
    itemId: Int,
  ): PlayedStatsEntity? {
    // trimMargin removes the leading "|" margins; the blank lines that remain do not affect
    // SQLite.
    val _sql: String = """
        |
        |        SELECT * FROM PlayedStats
        |        WHERE mediaSourceId = ? AND contentType = ? AND itemId = ?
        |        LIMIT 1
        |    
        """.trimMargin()
    // The arguments are read-only and inTransaction false, since this lookup only reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, itemId.toLong())
        // Column positions are looked up by name because SELECT * does not fix an order; a missing
        // column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfCounterPlayed: Int = getColumnIndexOrThrow(_stmt, "counterPlayed")
        val _columnIndexOfLastTimePlayed: Int = getColumnIndexOrThrow(_stmt, "lastTimePlayed")
        val _columnIndexOfStoppedAt: Int = getColumnIndexOrThrow(_stmt, "stoppedAt")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfParentItemId: Int = getColumnIndexOrThrow(_stmt, "parentItemId")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _result: PlayedStatsEntity?
        if (_stmt.step()) {
          val _item: PlayedStatsEntity
          val _tmpId: Int
          // Integer columns always come back as Long; the Int fields are narrowed with toInt.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
          val _tmpContentType: Int
          _tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
          val _tmpItemId: Int
          _tmpItemId = _stmt.getLong(_columnIndexOfItemId).toInt()
          val _tmpCounterPlayed: Int
          _tmpCounterPlayed = _stmt.getLong(_columnIndexOfCounterPlayed).toInt()
          val _tmpLastTimePlayed: Long
          _tmpLastTimePlayed = _stmt.getLong(_columnIndexOfLastTimePlayed)
          val _tmpStoppedAt: Long
          _tmpStoppedAt = _stmt.getLong(_columnIndexOfStoppedAt)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          // Any nonzero stored value decodes as true, for example 1 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          // isNull is checked before getLong because SQLite returns 0 for a NULL integer, which
          // would make a missing parent look like id 0.
          val _tmpParentItemId: Int?
          if (_stmt.isNull(_columnIndexOfParentItemId)) {
            _tmpParentItemId = null
          } else {
            _tmpParentItemId = _stmt.getLong(_columnIndexOfParentItemId).toInt()
          }
          val _tmpSeasonNumber: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNumber)) {
            _tmpSeasonNumber = null
          } else {
            _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          }
          // Arguments are passed by position, so their order must match the PlayedStatsEntity
          // constructor.
          _item =
              PlayedStatsEntity(_tmpId,_tmpMediaSourceId,_tmpContentType,_tmpItemId,_tmpCounterPlayed,_tmpLastTimePlayed,_tmpStoppedAt,_tmpDurationMs,_tmpCompleted,_tmpParentItemId,_tmpSeasonNumber)
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed in finally, so a failed column lookup or mapping still releases
        // it.
        _stmt.close()
      }
    }
  }

  /**
   * Room re-runs the query and emits a fresh list each time a write invalidates the PlayedStats
   * table, including writes made by the methods in this class.
   */
  public override fun observeAll(): Flow<List<PlayedStatsEntity>> {
    val _sql: String = "SELECT * FROM PlayedStats"
    return createFlow(__db, false, arrayOf("PlayedStats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
        val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfCounterPlayed: Int = getColumnIndexOrThrow(_stmt, "counterPlayed")
        val _columnIndexOfLastTimePlayed: Int = getColumnIndexOrThrow(_stmt, "lastTimePlayed")
        val _columnIndexOfStoppedAt: Int = getColumnIndexOrThrow(_stmt, "stoppedAt")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfParentItemId: Int = getColumnIndexOrThrow(_stmt, "parentItemId")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        // An empty table produces an empty list, not null.
        val _result: MutableList<PlayedStatsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PlayedStatsEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaSourceId: Long
          _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
          val _tmpContentType: Int
          _tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
          val _tmpItemId: Int
          _tmpItemId = _stmt.getLong(_columnIndexOfItemId).toInt()
          val _tmpCounterPlayed: Int
          _tmpCounterPlayed = _stmt.getLong(_columnIndexOfCounterPlayed).toInt()
          val _tmpLastTimePlayed: Long
          _tmpLastTimePlayed = _stmt.getLong(_columnIndexOfLastTimePlayed)
          val _tmpStoppedAt: Long
          _tmpStoppedAt = _stmt.getLong(_columnIndexOfStoppedAt)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpParentItemId: Int?
          if (_stmt.isNull(_columnIndexOfParentItemId)) {
            _tmpParentItemId = null
          } else {
            _tmpParentItemId = _stmt.getLong(_columnIndexOfParentItemId).toInt()
          }
          val _tmpSeasonNumber: Int?
          if (_stmt.isNull(_columnIndexOfSeasonNumber)) {
            _tmpSeasonNumber = null
          } else {
            _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          }
          _item =
              PlayedStatsEntity(_tmpId,_tmpMediaSourceId,_tmpContentType,_tmpItemId,_tmpCounterPlayed,_tmpLastTimePlayed,_tmpStoppedAt,_tmpDurationMs,_tmpCompleted,_tmpParentItemId,_tmpSeasonNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows were changed. It returns 0 when no row matches the triple, and then no
   * row is created. Example: a matching row with counterPlayed 3 ends at 4, and its lastTimePlayed
   * is replaced.
   */
  public override suspend fun incrementCounter(
    mediaSourceId: Long,
    contentType: Int,
    itemId: Int,
    lastTimePlayed: Long,
  ): Int {
    val _sql: String = """
        |
        |        UPDATE PlayedStats
        |        SET counterPlayed = counterPlayed + 1,
        |            lastTimePlayed = ?
        |        WHERE mediaSourceId = ? AND contentType = ? AND itemId = ?
        |    
        """.trimMargin()
    // The increment runs as one SQL statement inside a transaction, so two concurrent plays cannot
    // both read the old counter.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind order follows the placeholders: the SET value comes first, then the three WHERE
        // keys.
        _stmt.bindLong(_argIndex, lastTimePlayed)
        _argIndex = 2
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, itemId.toLong())
        _stmt.step()
        // Reads SQLite's changed-row count for the last statement on this same connection, so it
        // must run right after step and before any other write.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the stop position, duration and completion flag for the matching row. It returns
   * nothing, so a call that matches no row ends without any sign.
   */
  public override suspend fun updateStoppedAt(
    mediaSourceId: Long,
    contentType: Int,
    itemId: Int,
    stoppedAt: Long,
    durationMs: Long,
    completed: Boolean,
  ) {
    val _sql: String = """
        |
        |        UPDATE PlayedStats
        |        SET stoppedAt = ?, durationMs = ?, completed = ?
        |        WHERE mediaSourceId = ? AND contentType = ? AND itemId = ?
        |    
        """.trimMargin()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, stoppedAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, durationMs)
        _argIndex = 3
        // Uses the same 1/0 encoding as the upsert adapter, so the read methods decode the flag
        // the same way.
        val _tmp: Int = if (completed) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, mediaSourceId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, contentType.toLong())
        _argIndex = 6
        _stmt.bindLong(_argIndex, itemId.toLong())
        // step runs the UPDATE once; no rows are read from an UPDATE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row, so an active observeAll collector next receives an empty list.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM PlayedStats"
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
   * Removes all rows for one media source, whatever their contentType and itemId.
   */
  public override suspend fun deleteByMediaSource(mediaSourceId: Long) {
    val _sql: String = "DELETE FROM PlayedStats WHERE mediaSourceId = ?"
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
   * Both lists are empty because every column maps directly to Long, Int, Boolean or a nullable
   * Int without a type converter.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
