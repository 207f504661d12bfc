/*
 * Implements MediaSourceDao on top of a RoomDatabase. Each method runs its SQL inside
 * performSuspending, which takes a read-only flag and an in-transaction flag. findById passes
 * read-only true, while the writes pass false and run in a transaction. Queries prepare a
 * statement, bind from index 1, step it and close it in a finally block.
 */
package com.norleren.app.room.mediasource

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MediaSourceDao_Impl(
  private val __db: RoomDatabase,
) : MediaSourceDao {
  private val __insertAdapterOfMediaSourceEntity: EntityInsertAdapter<MediaSourceEntity>
  init {
    this.__insertAdapterOfMediaSourceEntity = object : EntityInsertAdapter<MediaSourceEntity>() {
      // nullif(?, 0) turns the entity's default id of 0 into NULL so SQLite assigns a new rowid; a
      // nonzero id is stored as given, and OR ABORT fails on a duplicate key.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `media_source` (`id`,`credentialType`,`sourceId`) VALUES (nullif(?, 0),?,?)"

      // Bind positions follow the column list above: 1 is id, 2 is credentialType, 3 is sourceId.
      protected override fun bind(statement: SQLiteStatement, entity: MediaSourceEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.credentialType)
        statement.bindLong(3, entity.sourceId)
      }
    }
  }

  public override suspend fun insert(entity: MediaSourceEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMediaSourceEntity.insertAndReturnId(_connection, entity)
    _result
  }

  public override suspend fun findById(id: Long): MediaSourceEntity? {
    val _sql: String = "SELECT * FROM media_source WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Indexes are looked up by column name, so the column order of SELECT * does not matter; a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCredentialType: Int = getColumnIndexOrThrow(_stmt, "credentialType")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
        val _result: MediaSourceEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCredentialType: String
          _tmpCredentialType = _stmt.getText(_columnIndexOfCredentialType)
          val _tmpSourceId: Long
          _tmpSourceId = _stmt.getLong(_columnIndexOfSourceId)
          _result = MediaSourceEntity(
            id = _tmpId,
            credentialType = _tmpCredentialType,
            sourceId = _tmpSourceId,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM media_source WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // The step result is ignored, so deleting an id that does not exist completes without
        // error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM media_source"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
