/*
 * Implements WikidataTitleDao with SQLite statements run on the RoomDatabase passed in. The init
 * block builds one upsert adapter that pairs an INSERT with an UPDATE keyed on tmdbId, kind and
 * language, and upsert runs it inside a writing transaction. find prepares a SELECT on each call,
 * binds the three key values, maps at most one row into a WikidataTitleEntity and closes the
 * statement. Both paths store found as 1 or 0 and a missing payload as NULL, so reads decode
 * exactly what writes encode.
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

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "KotlinRedundantDiagnosticSuppress"
)
public class WikidataTitleDao_Impl(
    __db: RoomDatabase,
) : WikidataTitleDao {
    private val __db: RoomDatabase

    private val __upsertAdapterOfWikidataTitleEntity:
            EntityUpsertAdapter<WikidataTitleEntity>

    init {
        this.__db = __db
        // The upsert adapter first tries the INSERT; when that violates the composite primary key,
        // Room runs the UPDATE instead, so a second write for the same key replaces the stored row
        // rather than failing.
        this.__upsertAdapterOfWikidataTitleEntity =
                EntityUpsertAdapter<WikidataTitleEntity>(object :
                        EntityInsertAdapter<WikidataTitleEntity>() {
                    protected override fun createQuery(): String =
                            "INSERT INTO `WikidataTitle` (`tmdbId`,`kind`,`language`,`found`,`payload`,`fetchedAt`) VALUES (?,?,?,?,?,?)"

                    protected override fun bind(statement: SQLiteStatement,
                            entity: WikidataTitleEntity) {
                        statement.bindText(1, entity.tmdbId)
                        statement.bindText(2, entity.kind)
                        statement.bindText(3, entity.language)
                        // SQLite has no boolean type, so found is stored as 1 or 0; find turns any
                        // nonzero value back into true.
                        val _tmp: Int = if (entity.found) 1 else 0
                        statement.bindLong(4, _tmp.toLong())
                        val _tmpPayload: String? = entity.payload
                        // A null payload is bound as SQL NULL rather than as text, which find
                        // detects with isNull.
                        if (_tmpPayload == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindText(5, _tmpPayload)
                        }
                        statement.bindLong(6, entity.fetchedAt)
                    }
                }, object : EntityDeleteOrUpdateAdapter<WikidataTitleEntity>() {
                    protected override fun createQuery(): String =
                            "UPDATE `WikidataTitle` SET `tmdbId` = ?,`kind` = ?,`language` = ?,`found` = ?,`payload` = ?,`fetchedAt` = ? WHERE `tmdbId` = ? AND `kind` = ? AND `language` = ?"

                    protected override fun bind(statement: SQLiteStatement,
                            entity: WikidataTitleEntity) {
                        statement.bindText(1, entity.tmdbId)
                        statement.bindText(2, entity.kind)
                        statement.bindText(3, entity.language)
                        val _tmp: Int = if (entity.found) 1 else 0
                        statement.bindLong(4, _tmp.toLong())
                        val _tmpPayload: String? = entity.payload
                        if (_tmpPayload == null) {
                            statement.bindNull(5)
                        } else {
                            statement.bindText(5, _tmpPayload)
                        }
                        statement.bindLong(6, entity.fetchedAt)
                        // Parameters 7 to 9 fill the WHERE clause from the same entity, so the
                        // update targets the row with the entity's own key. Rewriting the key
                        // columns leaves them as they were, and only found, payload and fetchedAt
                        // actually change.
                        statement.bindText(7, entity.tmdbId)
                        statement.bindText(8, entity.kind)
                        statement.bindText(9, entity.language)
                    }
                })
    }

    /**
     * The two flags ask performSuspending for a writable connection inside a transaction, so the
     * insert attempt and any fallback update are applied together.
     */
    public override suspend fun upsert(entity: WikidataTitleEntity): Unit = performSuspending(__db,
            false, true) { _connection ->
        __upsertAdapterOfWikidataTitleEntity.upsert(_connection, entity)
    }

    public override suspend fun find(
        tmdbId: String,
        kind: String,
        language: String,
    ): WikidataTitleEntity? {
        // trimMargin strips the bar prefixes and leaves blank leading and trailing lines, which
        // SQLite skips as whitespace.
        val _sql: String = """
            |
            |        SELECT * FROM WikidataTitle
            |        WHERE tmdbId = ? AND kind = ? AND language = ?
            |        LIMIT 1
            |        
            """.trimMargin()
        // Opens a read-only connection without a transaction, since only one SELECT runs.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, tmdbId)
                _argIndex = 2
                _stmt.bindText(_argIndex, kind)
                _argIndex = 3
                _stmt.bindText(_argIndex, language)
                // Column positions are looked up by name rather than assumed from the order of
                // SELECT *, and a missing column throws instead of reading the wrong field.
                val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmt, "tmdbId")
                val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
                val _columnIndexOfFound: Int = getColumnIndexOrThrow(_stmt, "found")
                val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
                val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetchedAt")
                val _result: WikidataTitleEntity?
                if (_stmt.step()) {
                    val _tmpTmdbId: String
                    _tmpTmdbId = _stmt.getText(_columnIndexOfTmdbId)
                    val _tmpKind: String
                    _tmpKind = _stmt.getText(_columnIndexOfKind)
                    val _tmpLanguage: String
                    _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
                    val _tmpFound: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfFound).toInt()
                    _tmpFound = _tmp != 0
                    val _tmpPayload: String?
                    if (_stmt.isNull(_columnIndexOfPayload)) {
                        _tmpPayload = null
                    } else {
                        _tmpPayload = _stmt.getText(_columnIndexOfPayload)
                    }
                    val _tmpFetchedAt: Long
                    _tmpFetchedAt = _stmt.getLong(_columnIndexOfFetchedAt)
                    _result =
                            WikidataTitleEntity(_tmpTmdbId, _tmpKind, _tmpLanguage, _tmpFound, _tmpPayload, _tmpFetchedAt)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the prepared statement even when binding or reading
                // throws.
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Both lists are empty because every column maps to String, Boolean or Long with no type
         * converter.
         */
        public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

        public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
    }
}
