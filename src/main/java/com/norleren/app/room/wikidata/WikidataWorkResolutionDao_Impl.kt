/*
 * Caches and reads resolution rows in the WikidataWorkResolution table through a Room database,
 * keyed by cast fingerprint, kind and language together. The constructor pairs an insert adapter
 * and an update adapter into one upsert adapter, which upsert runs on a writable connection. find
 * runs a read-only query for the same three-part key and maps at most one row back into an entity,
 * or returns null. Both adapters bind columns in the same order.
 */
package com.norleren.app.room.wikidata

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.room3.EntityInsertAdapter
import androidx.room3.EntityUpsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ConvertSecondaryConstructorToPrimary", "LocalVariableName", "RedundantVisibilityModifier", "RedundantUnitReturnType", "SimpleRedundantLet", "RemoveRedundantQualifierName", "PrivatePropertyName", "ReplaceGetOrSet", "ReplaceJavaStaticMethodWithKotlinAnalog", "MemberVisibilityCanBePrivate")
public class WikidataWorkResolutionDao_Impl(
  __db: RoomDatabase,
) : WikidataWorkResolutionDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfWikidataWorkResolutionEntity: EntityUpsertAdapter<WikidataWorkResolutionEntity>

  init {
    this.__db = __db
    val _insertAdapter = object : EntityInsertAdapter<WikidataWorkResolutionEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `WikidataWorkResolution` (`castFingerprint`,`kind`,`language`,`resolved`,`tmdbId`,`fetchedAt`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WikidataWorkResolutionEntity) {
        statement.bindText(1, entity.castFingerprint)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.language)
        // SQLite has no boolean type, so resolved is stored as 1 or 0, and find turns any nonzero
        // value back into true.
        val _tmp: Int = if (entity.resolved) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmpTmdbId: String? = entity.tmdbId
        // A null tmdbId binds SQL NULL at slot 5, so a row for a lookup that found no work keeps
        // no id.
        if (_tmpTmdbId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTmdbId)
        }
        statement.bindLong(6, entity.fetchedAt)
      }
    }
    val _updateAdapter = object : EntityDeleteOrUpdateAdapter<WikidataWorkResolutionEntity>() {
      // The WHERE clause matches the primary-key columns, so slots 7 to 9 must carry the same key
      // values as slots 1 to 3. The SET writes the key columns back unchanged.
      protected override fun createQuery(): String = "UPDATE `WikidataWorkResolution` SET `castFingerprint` = ?,`kind` = ?,`language` = ?,`resolved` = ?,`tmdbId` = ?,`fetchedAt` = ? WHERE `castFingerprint` = ? AND `kind` = ? AND `language` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WikidataWorkResolutionEntity) {
        statement.bindText(1, entity.castFingerprint)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.language)
        val _tmp: Int = if (entity.resolved) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmpTmdbId: String? = entity.tmdbId
        if (_tmpTmdbId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTmdbId)
        }
        statement.bindLong(6, entity.fetchedAt)
        // Slots 7 to 9 feed the WHERE clause. If they were bound in the wrong order, the update
        // would match no row and an existing entry would stay stale.
        statement.bindText(7, entity.castFingerprint)
        statement.bindText(8, entity.kind)
        statement.bindText(9, entity.language)
      }
    }
    // Room's upsert adapter tries the insert first and runs the update when the insert hits a
    // primary-key conflict. An existing row for the same fingerprint, kind and language is
    // therefore replaced rather than duplicated.
    this.__upsertAdapterOfWikidataWorkResolutionEntity = EntityUpsertAdapter<WikidataWorkResolutionEntity>(_insertAdapter, _updateAdapter)
  }

  /**
   * The flags false and true request a writable connection inside a transaction.
   */
  public override suspend fun upsert(entity: WikidataWorkResolutionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfWikidataWorkResolutionEntity.upsert(_connection, entity)
  }

  public override suspend fun find(
    castFingerprint: String,
    kind: String,
    language: String,
  ): WikidataWorkResolutionEntity? {
    val _sql: String = """
        |
        |        SELECT * FROM WikidataWorkResolution
        |        WHERE castFingerprint = ? AND kind = ? AND language = ?
        |        LIMIT 1
        |        
        """.trimMargin()
    // The flags true and false request a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, castFingerprint)
        _argIndex = 2
        _stmt.bindText(_argIndex, kind)
        _argIndex = 3
        _stmt.bindText(_argIndex, language)
        // Indexes are looked up by name in the SELECT * result, so a missing column throws here
        // instead of reading the wrong position.
        val _columnIndexOfCastFingerprint: Int = getColumnIndexOrThrow(_stmt, "castFingerprint")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfResolved: Int = getColumnIndexOrThrow(_stmt, "resolved")
        val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
        val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetchedAt")
        val _result: WikidataWorkResolutionEntity?
        if (_stmt.step()) {
          val _tmpCastFingerprint: String
          _tmpCastFingerprint = _stmt.getText(_columnIndexOfCastFingerprint)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          val _tmpResolved: Boolean
          val _tmp: Int
          // For example, a stored 1 maps to true and a stored 0 maps to false.
          _tmp = _stmt.getLong(_columnIndexOfResolved).toInt()
          _tmpResolved = _tmp != 0
          val _tmpTmdbId: String?
          if (_stmt.isNull(_columnIndexOfTmdbId)) {
            _tmpTmdbId = null
          } else {
            _tmpTmdbId = _stmt.getText(_columnIndexOfTmdbId)
          }
          val _tmpFetchedAt: Long
          _tmpFetchedAt = _stmt.getLong(_columnIndexOfFetchedAt)
          _result = WikidataWorkResolutionEntity(_tmpCastFingerprint,_tmpKind,_tmpLanguage,_tmpResolved,_tmpTmdbId,_tmpFetchedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        // The finally block closes the statement whether mapping succeeds or throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Both lists are empty, so this DAO needs no type converters.
     */
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
  }
}
