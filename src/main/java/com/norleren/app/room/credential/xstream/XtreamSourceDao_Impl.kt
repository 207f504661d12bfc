/*
 * Keeps Xtream sources in xtream_source and reads them back joined to media_source. Writes run
 * through performSuspending as not read-only and inside a transaction. One-shot reads run
 * read-only and outside one. The two Flow methods use createFlow over both tables, so a change to
 * either re-runs their query. Each read adds its own WHERE and LIMIT to SELECT_WITH_GLOBAL_ID, and
 * every update and delete addresses the local key mediaSourceId, never the global id.
 */
package com.norleren.app.room.credential.xstream

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.credential.ContentTypeListConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes xtream_source rows. Every read joins media_source so that each row comes back
 * with that table's id as globalId; rows are read by the query classes beside this file.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class XtreamSourceDao_Impl(
  __db: RoomDatabase,
) : XtreamSourceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfXtreamSourceEntity: EntityInsertAdapter<XtreamSourceEntity>
  init {
    this.__db = __db
    // Built once and reused for every insert; it holds both the column list and the bind order,
    // which must stay in step.
    this.__insertAdapterOfXtreamSourceEntity = object : EntityInsertAdapter<XtreamSourceEntity>() {
      // INSERT OR REPLACE deletes any row with the same key and writes the new one in full rather
      // than merging. nullif turns a key of 0 into NULL so SQLite assigns a new key. For example,
      // an entity from toXtreamSourceEntity with sourceId -1 binds 0 and gets a fresh key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `xtream_source` (`mediaSourceId`,`accountName`,`date_creation`,`last_refresh`,`refresh_interval_hours`,`seed_color`,`is_default_credential`,`user_info_username`,`user_info_password`,`user_info_message`,`user_info_auth`,`user_info_status`,`user_info_exp_date`,`user_info_is_trial`,`user_info_active_cons`,`user_info_created_at`,`user_info_max_connections`,`user_info_allowed_output_formats`,`server_info_url`,`server_info_port`,`server_info_https_port`,`server_info_server_protocol`,`server_info_rtmp_port`,`server_info_timezone`,`server_info_timestamp_now`,`server_info_time_now`,`server_info_process`,`list_content_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column order of createQuery, 28 in all, so adding or moving
      // a column means changing both. Nullable values go through the helpers so that null binds
      // NULL.
      protected override fun bind(statement: SQLiteStatement, entity: XtreamSourceEntity) {
        statement.bindLong(1, entity.mediaSourceId)
        statement.bindText(2, entity.accountName)
        statement.bindLong(3, entity.date_creation)
        bindNullableLong(statement, 4, entity.last_refresh)
        statement.bindLong(5, entity.refresh_interval_hours.toLong())
        statement.bindLong(6, entity.seed_color)
        // Stored as 1 or 0, the values the default queries compare against.
        statement.bindLong(7, if (entity.is_default_credential) 1L else 0L)
        statement.bindText(8, entity.user_info_username)
        statement.bindText(9, entity.user_info_password)
        bindNullableText(statement, 10, entity.user_info_message)
        bindNullableLong(statement, 11, entity.user_info_auth?.toLong())
        bindNullableText(statement, 12, entity.user_info_status)
        bindNullableLong(statement, 13, entity.user_info_exp_date)
        bindNullableText(statement, 14, entity.user_info_is_trial)
        bindNullableText(statement, 15, entity.user_info_active_cons)
        bindNullableLong(statement, 16, entity.user_info_created_at)
        bindNullableText(statement, 17, entity.user_info_max_connections)
        bindNullableText(statement, 18, entity.user_info_allowed_output_formats)
        statement.bindText(19, entity.server_info_url)
        bindNullableText(statement, 20, entity.server_info_port)
        statement.bindText(21, entity.server_info_https_port)
        bindNullableText(statement, 22, entity.server_info_server_protocol)
        bindNullableText(statement, 23, entity.server_info_rtmp_port)
        bindNullableText(statement, 24, entity.server_info_timezone)
        bindNullableLong(statement, 25, entity.server_info_timestamp_now)
        bindNullableText(statement, 26, entity.server_info_time_now)
        bindNullableLong(statement, 27, entity.server_info_process?.toLong())
        // ContentTypeListConverter is called directly here, not registered as a column converter.
        statement.bindText(28, ContentTypeListConverter.fromContentTypeList(entity.list_content_type))
      }
    }
  }

  /**
   * Returns the row id of the inserted or replacing row.
   */
  public override suspend fun insertXtreamSource(entity: XtreamSourceEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfXtreamSourceEntity.insertAndReturnId(_connection, entity)
  }

  public override suspend fun getAllWithGlobalId(): List<XtreamSourceWithGlobalId> {
    // No ORDER BY is added, so rows come back in whatever order SQLite produces.
    val _block = GetAllWithGlobalIdBlock(SELECT_WITH_GLOBAL_ID)
    return performSuspending(__db, true, false) { _connection -> _block(_connection) }
  }

  public override fun getAllWithGlobalIdFlow(): Flow<List<XtreamSourceWithGlobalId>> {
    val _query = GetAllWithGlobalIdFlowQuery(SELECT_WITH_GLOBAL_ID)
    return createFlow(__db, false, arrayOf("xtream_source", "media_source")) { _connection -> _query(_connection) }
  }

  public override fun getDefaultWithGlobalIdFlow(): Flow<List<XtreamSourceWithGlobalId>> {
    // The list holds at most one row, and an empty list means no source is flagged default. If
    // several rows carry the flag, which one comes back is not fixed, as there is no ORDER BY.
    val _query = XtreamSourceDaoImplGetDefaultWithGlobalIdFlow1("$SELECT_WITH_GLOBAL_ID WHERE x.is_default_credential = 1 LIMIT 1")
    return createFlow(__db, false, arrayOf("xtream_source", "media_source")) { _connection -> _query.invoke(_connection) }
  }

  /**
   * Looks up by the media_source id (ms.id), not by the local key.
   */
  public override suspend fun findWithGlobalIdByGlobalId(globalId: Long): XtreamSourceWithGlobalId? =
      performSuspending(__db, true, false) { _connection ->
    findXtreamSourceWithGlobalIdStatement(_connection, "$SELECT_WITH_GLOBAL_ID WHERE ms.id = ? LIMIT 1", globalId)
  }

  public override suspend fun findWithGlobalIdBySourceId(sourceId: Long): XtreamSourceWithGlobalId? {
    // Looks up by the local key x.mediaSourceId; because of the inner join, a row without its
    // XTREAM media_source row is not found.
    val _lambda = FindWithGlobalIdBySourceIdLambda("$SELECT_WITH_GLOBAL_ID WHERE x.mediaSourceId = ? LIMIT 1", sourceId)
    return performSuspending(__db, true, false) { _connection -> _lambda(_connection) }
  }

  /** One statement sets the matching row to 1 and every other row to 0. */
  public override suspend fun updateXtreamSourceDefault(mediaSourceId: Int) {
    // Example: rows 1, 2 and 3 with mediaSourceId 2 end as 0, 1, 0; an id matching no row leaves
    // every row at 0.
    val _update = XtreamSourceDaoImplUpdateXtreamSourceDefault2(
        "UPDATE xtream_source SET is_default_credential = CASE WHEN mediaSourceId = ? THEN 1 ELSE 0 END", mediaSourceId)
    performSuspending(__db, false, true) { _connection -> _update(_connection) }
  }

  public override suspend fun clearAllDefaults() {
    // After this no row is default, so getDefaultWithGlobalIdFlow yields an empty list.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("UPDATE xtream_source SET is_default_credential = 0")
      try {
        // step runs the UPDATE once, and the finally block closes the statement even when step
        // throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateLastRefresh(localId: Long, ts: Long) {
    // ts fills the first placeholder and localId the second, the order the SQL names them; an id
    // matching no row changes nothing.
    val _update = XtreamSourceDaoImplUpdateLastRefresh2(
        "UPDATE xtream_source SET last_refresh = ? WHERE mediaSourceId = ?", ts, localId)
    performSuspending(__db, false, true) { _connection -> _update(_connection) }
  }

  public override suspend fun updateRefreshInterval(localId: Long, hours: Int) {
    val _update = XtreamSourceDaoImplUpdateRefreshInterval2(
        "UPDATE xtream_source SET refresh_interval_hours = ? WHERE mediaSourceId = ?", hours, localId)
    performSuspending(__db, false, true) { _connection -> _update(_connection) }
  }

  /**
   * This statement deletes only the xtream_source row; the media_source row pointing at it is not
   * touched here.
   */
  public override suspend fun deleteXtreamSource(mediaSourceId: Int): Unit = performSuspending(__db, false, true) { _connection ->
    deleteXtreamSourceStatement(_connection, "DELETE FROM xtream_source WHERE mediaSourceId = ?", mediaSourceId)
  }

  public override suspend fun deleteAll() {
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM xtream_source")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The credentialType condition keeps a media_source row of another credential type with the same
   * sourceId from being joined.
   */
  public companion object {
    /** Every read: the source row plus its media_source id as globalId. */
    private const val SELECT_WITH_GLOBAL_ID: String =
        "SELECT x.*, ms.id AS globalId FROM xtream_source x INNER JOIN media_source ms ON ms.sourceId = x.mediaSourceId AND ms.credentialType = 'XTREAM'"

    private fun bindNullableLong(statement: SQLiteStatement, index: Int, value: Long?) {
      if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
    }

    private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
      if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
