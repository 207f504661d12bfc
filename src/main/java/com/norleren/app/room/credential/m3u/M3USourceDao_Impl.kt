/*
 * Stores and reads M3U source records in the m3u_source table of a RoomDatabase, converting rows
 * to M3USourceEntity and back. Inserts go through one adapter that replaces a row with the same
 * key and sends an id of 0 as NULL. Updates and deletes each run one SQL statement in a write
 * transaction. Reads join m3u_source to the media_source row with credentialType 'M3U' and pair
 * each entity with that row's id as globalId; one-shot reads run once, while the Flow variants run
 * again whenever either table changes. The only shared state is the database and the insert
 * adapter, both set once in init.
 */
package com.norleren.app.room.credential.m3u

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.coroutines.createFlow
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.credential.ContentTypeListConverter
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Silences the listed compiler and lint warnings for the whole class; it has no effect on runtime
 * behaviour.
 */
@Suppress(
    names = [
        "CAST_NEVER_SUCCEEDS",
        "DEPRECATION",
        "DEPRECATION_ERROR",
        "DUPLICATE_LABEL_IN_WHEN",
        "KotlinRedundantDiagnosticSuppress",
        "LocalVariableName",
        "NAME_SHADOWING",
        "REDUNDANT_ELSE_IN_WHEN",
        "RedundantVisibilityModifier",
        "RemoveRedundantQualifierName",
        "UNCHECKED_CAST",
        "UNNECESSARY_NOT_NULL_ASSERTION",
        "UNUSED_ANONYMOUS_PARAMETER",
        "UNUSED_VARIABLE",
        "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE",
        "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE_WARNING",
        "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE_WARNING_ERROR"
    ]
)
/**
 * Implements M3USourceDao against the given database; every query and write below runs on
 * connections obtained from it.
 */
public class M3USourceDao_Impl(
    __db: RoomDatabase,
) : M3USourceDao {
    /**
     * Database handle passed to performSuspending and createFlow; it is assigned in init and never
     * reassigned.
     */
    private val db: RoomDatabase

    /**
     * Holds the SQL and binding logic for inserts, built once in init and reused by insert.
     */
    private val insertAdapterOfM3USourceEntity: EntityInsertAdapter<M3USourceEntity>

    init {
        this.db = __db
        this.insertAdapterOfM3USourceEntity = object : EntityInsertAdapter<M3USourceEntity>() {
            // nullif(?, 0) sends NULL instead of 0 for mediaSourceId, so an entity created with id
            // 0 does not store the literal key 0. OR REPLACE deletes any row that conflicts on a
            // unique or primary key and inserts the new one, so inserting id 7 twice leaves one
            // row 7 holding the second values.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `m3u_source` (`mediaSourceId`,`accountName`,`isDefault`,`seedColor`,`lastRefresh`,`dateCreation`,`listContentType`,`url`,`epgUrl`,`refreshIntervalHours`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            // Placeholder numbers 1 to 10 follow the column order in createQuery; reordering
            // either side without the other writes values into the wrong columns.
            override fun bind(
                statement: SQLiteStatement, entity: M3USourceEntity,
            ) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.accountName)
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // turn any nonzero value back into true.
                val _tmp: Int = if (entity.isDefault) 1 else 0
                statement.bindLong(3, _tmp.toLong())
                statement.bindLong(4, entity.seedColor)
                val _tmpLastRefresh: Long? = entity.lastRefresh
                // Nullable fields bind an explicit NULL when absent; lastRefresh, dateCreation and
                // epgUrl are handled the same way.
                if (_tmpLastRefresh == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpLastRefresh)
                }
                val _tmpDateCreation: Long? = entity.dateCreation
                if (_tmpDateCreation == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpDateCreation)
                }
                // The content type list is stored as a single text value; readers call
                // toContentTypeList on this column, so the two converter methods must remain
                // inverses of each other.
                statement.bindText(7, ContentTypeListConverter.fromContentTypeList(entity.listContentType))
                statement.bindText(8, entity.url)
                val _tmpEpgUrl: String? = entity.epgUrl
                if (_tmpEpgUrl == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpEpgUrl)
                }
                // The Int interval is widened to Long because the statement binds integers only as
                // Long.
                statement.bindLong(10, entity.refreshIntervalHours.toLong())
            }
        }
    }

    /**
     * Runs in a write transaction (read-only false, transaction true) and returns the row id
     * reported by insertAndReturnId for the inserted row.
     */
    public override suspend fun insert(entity: M3USourceEntity): Long = performSuspending(db, false, true) { _connection ->
        insertAdapterOfM3USourceEntity.insertAndReturnId(_connection, entity)
    }

    /**
     * Looks up one source by its local mediaSourceId. It returns null both when no m3u_source row
     * has that id and when the row exists but has no media_source row with credentialType 'M3U',
     * because the inner join drops unmatched rows.
     */
    public override suspend fun findWithGlobalIdBySourceId(sourceId: Long): M3USourceWithGlobalId? {
        val _sql: String = "\n" +
            "        SELECT m3u.*, ms.id AS globalId\n" +
            "        FROM m3u_source m3u\n" +
            "        INNER JOIN media_source ms\n" +
            "            ON ms.sourceId = m3u.mediaSourceId AND ms.credentialType = 'M3U'\n" +
            "        WHERE m3u.mediaSourceId = ?\n" +
            "        LIMIT 1\n" +
            "    "
        // Read-only access with no transaction (true, false), since the call only runs one SELECT.
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, sourceId)
                // Column positions are resolved by name once before stepping;
                // getColumnIndexOrThrow throws if the result lacks a column, for example if the
                // globalId alias in the SQL is renamed.
                val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
                val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
                val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
                val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt, "seedColor")
                val _columnIndexOfLastRefresh: Int = getColumnIndexOrThrow(_stmt, "lastRefresh")
                val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "dateCreation")
                val _columnIndexOfListContentType: Int = getColumnIndexOrThrow(_stmt, "listContentType")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
                val _columnIndexOfRefreshIntervalHours: Int = getColumnIndexOrThrow(_stmt, "refreshIntervalHours")
                // globalId exists only through the alias "ms.id AS globalId" in the SELECT, so
                // that alias and this name must match.
                val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
                val _result: M3USourceWithGlobalId?
                if (_stmt.step()) {
                    val _tmpGlobalId: Long
                    _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                    val _tmpSource: M3USourceEntity
                    val _tmpMediaSourceId: Long
                    _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                    val _tmpAccountName: String
                    _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                    val _tmpIsDefault: Boolean
                    val _tmp: Int
                    // The integer is read back as a boolean with != 0, so 1 gives true and 0 gives
                    // false.
                    _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
                    _tmpIsDefault = _tmp != 0
                    val _tmpSeedColor: Long
                    _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
                    val _tmpLastRefresh: Long?
                    if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                        _tmpLastRefresh = null
                    } else {
                        _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
                    }
                    val _tmpDateCreation: Long?
                    if (_stmt.isNull(_columnIndexOfDateCreation)) {
                        _tmpDateCreation = null
                    } else {
                        _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
                    // Rebuilds the list from the text written by fromContentTypeList in the insert
                    // adapter.
                    val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp_1)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpEpgUrl: String?
                    if (_stmt.isNull(_columnIndexOfEpgUrl)) {
                        _tmpEpgUrl = null
                    } else {
                        _tmpEpgUrl = _stmt.getText(_columnIndexOfEpgUrl)
                    }
                    val _tmpRefreshIntervalHours: Int
                    _tmpRefreshIntervalHours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                    // Arguments are positional and must follow the M3USourceEntity constructor
                    // order: id, accountName, isDefault, seedColor, lastRefresh, dateCreation,
                    // listContentType, url, epgUrl, refreshIntervalHours.
                    _tmpSource = M3USourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpIsDefault,_tmpSeedColor,_tmpLastRefresh,_tmpDateCreation,_tmpListContentType,_tmpUrl,_tmpEpgUrl,_tmpRefreshIntervalHours)
                    _result = M3USourceWithGlobalId(_tmpSource, _tmpGlobalId)
                } else {
                    _result = null
                }
                _result
            } finally {
                // The statement is closed in finally, so it is released even when binding, a
                // column lookup or the converter throws.
                _stmt.close()
            }
        }
    }

    /**
     * Same query and row mapping as the lookup by source id, except that it filters on
     * media_source.id. A globalId whose media_source row has another credentialType returns null.
     */
    public override suspend fun findWithGlobalIdByGlobalId(globalId: Long): M3USourceWithGlobalId? {
        val _sql: String = "\n" +
            "        SELECT m3u.*, ms.id AS globalId\n" +
            "        FROM m3u_source m3u\n" +
            "        INNER JOIN media_source ms\n" +
            "            ON ms.sourceId = m3u.mediaSourceId AND ms.credentialType = 'M3U'\n" +
            "        WHERE ms.id = ?\n" +
            "        LIMIT 1\n" +
            "    "
        // Read-only and non-transactional, like the other one-shot reads.
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, globalId)
                val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
                val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
                val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
                val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt, "seedColor")
                val _columnIndexOfLastRefresh: Int = getColumnIndexOrThrow(_stmt, "lastRefresh")
                val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "dateCreation")
                val _columnIndexOfListContentType: Int = getColumnIndexOrThrow(_stmt, "listContentType")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
                val _columnIndexOfRefreshIntervalHours: Int = getColumnIndexOrThrow(_stmt, "refreshIntervalHours")
                val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
                val _result: M3USourceWithGlobalId?
                if (_stmt.step()) {
                    val _tmpGlobalId: Long
                    _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                    val _tmpSource: M3USourceEntity
                    val _tmpMediaSourceId: Long
                    _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                    val _tmpAccountName: String
                    _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                    val _tmpIsDefault: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
                    _tmpIsDefault = _tmp != 0
                    val _tmpSeedColor: Long
                    _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
                    val _tmpLastRefresh: Long?
                    if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                        _tmpLastRefresh = null
                    } else {
                        _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
                    }
                    val _tmpDateCreation: Long?
                    if (_stmt.isNull(_columnIndexOfDateCreation)) {
                        _tmpDateCreation = null
                    } else {
                        _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
                    val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp_1)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpEpgUrl: String?
                    if (_stmt.isNull(_columnIndexOfEpgUrl)) {
                        _tmpEpgUrl = null
                    } else {
                        _tmpEpgUrl = _stmt.getText(_columnIndexOfEpgUrl)
                    }
                    val _tmpRefreshIntervalHours: Int
                    _tmpRefreshIntervalHours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                    _tmpSource = M3USourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpIsDefault,_tmpSeedColor,_tmpLastRefresh,_tmpDateCreation,_tmpListContentType,_tmpUrl,_tmpEpgUrl,_tmpRefreshIntervalHours)
                    _result = M3USourceWithGlobalId(_tmpSource, _tmpGlobalId)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every m3u_source row that has a matching M3U media_source row, or an empty list if
     * there are none. The SQL has no ORDER BY, so the order of the list is not defined.
     */
    public override suspend fun getAllWithGlobalId(): List<M3USourceWithGlobalId> {
        val _sql: String = "\n" +
            "        SELECT m3u.*, ms.id AS globalId\n" +
            "        FROM m3u_source m3u\n" +
            "        INNER JOIN media_source ms\n" +
            "            ON ms.sourceId = m3u.mediaSourceId AND ms.credentialType = 'M3U'\n" +
            "    "
        // The whole result is collected inside the lambda, so the statement is closed before the
        // list is returned.
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
                val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
                val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
                val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt, "seedColor")
                val _columnIndexOfLastRefresh: Int = getColumnIndexOrThrow(_stmt, "lastRefresh")
                val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "dateCreation")
                val _columnIndexOfListContentType: Int = getColumnIndexOrThrow(_stmt, "listContentType")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
                val _columnIndexOfRefreshIntervalHours: Int = getColumnIndexOrThrow(_stmt, "refreshIntervalHours")
                val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
                val _result: MutableList<M3USourceWithGlobalId> = mutableListOf()
                // Each step() yields one joined row, mapped the same way as in the single-row
                // lookups; the loop ends when step() returns false.
                while (_stmt.step()) {
                    val _item: M3USourceWithGlobalId
                    val _tmpGlobalId: Long
                    _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                    val _tmpSource: M3USourceEntity
                    val _tmpMediaSourceId: Long
                    _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                    val _tmpAccountName: String
                    _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                    val _tmpIsDefault: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
                    _tmpIsDefault = _tmp != 0
                    val _tmpSeedColor: Long
                    _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
                    val _tmpLastRefresh: Long?
                    if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                        _tmpLastRefresh = null
                    } else {
                        _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
                    }
                    val _tmpDateCreation: Long?
                    if (_stmt.isNull(_columnIndexOfDateCreation)) {
                        _tmpDateCreation = null
                    } else {
                        _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
                    val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp_1)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpEpgUrl: String?
                    if (_stmt.isNull(_columnIndexOfEpgUrl)) {
                        _tmpEpgUrl = null
                    } else {
                        _tmpEpgUrl = _stmt.getText(_columnIndexOfEpgUrl)
                    }
                    val _tmpRefreshIntervalHours: Int
                    _tmpRefreshIntervalHours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                    _tmpSource = M3USourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpIsDefault,_tmpSeedColor,_tmpLastRefresh,_tmpDateCreation,_tmpListContentType,_tmpUrl,_tmpEpgUrl,_tmpRefreshIntervalHours)
                    _item = M3USourceWithGlobalId(_tmpSource, _tmpGlobalId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Cold Flow that runs the same join as getAllWithGlobalId and runs it again after each change
     * to either table, emitting a new list every time.
     */
    public override fun getAllWithGlobalIdFlow(): Flow<List<M3USourceWithGlobalId>> {
        val _sql: String = "\n" +
            "        SELECT m3u.*, ms.id AS globalId\n" +
            "        FROM m3u_source m3u\n" +
            "        INNER JOIN media_source ms\n" +
            "            ON ms.sourceId = m3u.mediaSourceId AND ms.credentialType = 'M3U'\n" +
            "    "
        // Both m3u_source and media_source are observed, because a change to either can add or
        // remove rows from the inner join. The false argument means the query does not run inside
        // a transaction.
        return createFlow(db, false, arrayOf<String>("m3u_source", "media_source")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
                val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
                val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
                val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt, "seedColor")
                val _columnIndexOfLastRefresh: Int = getColumnIndexOrThrow(_stmt, "lastRefresh")
                val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "dateCreation")
                val _columnIndexOfListContentType: Int = getColumnIndexOrThrow(_stmt, "listContentType")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
                val _columnIndexOfRefreshIntervalHours: Int = getColumnIndexOrThrow(_stmt, "refreshIntervalHours")
                val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
                val _result: MutableList<M3USourceWithGlobalId> = mutableListOf()
                // Builds a new list for each emission; lists from earlier emissions are not
                // reused.
                while (_stmt.step()) {
                    val _item: M3USourceWithGlobalId
                    val _tmpGlobalId: Long
                    _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                    val _tmpSource: M3USourceEntity
                    val _tmpMediaSourceId: Long
                    _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                    val _tmpAccountName: String
                    _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                    val _tmpIsDefault: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
                    _tmpIsDefault = _tmp != 0
                    val _tmpSeedColor: Long
                    _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
                    val _tmpLastRefresh: Long?
                    if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                        _tmpLastRefresh = null
                    } else {
                        _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
                    }
                    val _tmpDateCreation: Long?
                    if (_stmt.isNull(_columnIndexOfDateCreation)) {
                        _tmpDateCreation = null
                    } else {
                        _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
                    val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp_1)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpEpgUrl: String?
                    if (_stmt.isNull(_columnIndexOfEpgUrl)) {
                        _tmpEpgUrl = null
                    } else {
                        _tmpEpgUrl = _stmt.getText(_columnIndexOfEpgUrl)
                    }
                    val _tmpRefreshIntervalHours: Int
                    _tmpRefreshIntervalHours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                    _tmpSource = M3USourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpIsDefault,_tmpSeedColor,_tmpLastRefresh,_tmpDateCreation,_tmpListContentType,_tmpUrl,_tmpEpgUrl,_tmpRefreshIntervalHours)
                    _item = M3USourceWithGlobalId(_tmpSource, _tmpGlobalId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the source whose isDefault is 1, or null when none is marked. If several rows are
     * marked, LIMIT 1 with no ORDER BY picks one of them without a defined rule; updateDefault
     * prevents this by marking at most one.
     */
    public override fun getDefaultWithGlobalIdFlow(): Flow<M3USourceWithGlobalId?> {
        val _sql: String = "\n" +
            "        SELECT m3u.*, ms.id AS globalId\n" +
            "        FROM m3u_source m3u\n" +
            "        INNER JOIN media_source ms\n" +
            "            ON ms.sourceId = m3u.mediaSourceId AND ms.credentialType = 'M3U'\n" +
            "        WHERE m3u.isDefault = 1\n" +
            "        LIMIT 1\n" +
            "    "
        // Observes the same two tables as the list flow, so switching the default or removing the
        // M3U media_source row causes a new emission.
        return createFlow(db, false, arrayOf<String>("m3u_source", "media_source")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfMediaSourceId: Int = getColumnIndexOrThrow(_stmt, "mediaSourceId")
                val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
                val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
                val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt, "seedColor")
                val _columnIndexOfLastRefresh: Int = getColumnIndexOrThrow(_stmt, "lastRefresh")
                val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "dateCreation")
                val _columnIndexOfListContentType: Int = getColumnIndexOrThrow(_stmt, "listContentType")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
                val _columnIndexOfRefreshIntervalHours: Int = getColumnIndexOrThrow(_stmt, "refreshIntervalHours")
                val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
                val _result: M3USourceWithGlobalId?
                if (_stmt.step()) {
                    val _tmpGlobalId: Long
                    _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                    val _tmpSource: M3USourceEntity
                    val _tmpMediaSourceId: Long
                    _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                    val _tmpAccountName: String
                    _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                    val _tmpIsDefault: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
                    _tmpIsDefault = _tmp != 0
                    val _tmpSeedColor: Long
                    _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
                    val _tmpLastRefresh: Long?
                    if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                        _tmpLastRefresh = null
                    } else {
                        _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
                    }
                    val _tmpDateCreation: Long?
                    if (_stmt.isNull(_columnIndexOfDateCreation)) {
                        _tmpDateCreation = null
                    } else {
                        _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
                    val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp_1)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpEpgUrl: String?
                    if (_stmt.isNull(_columnIndexOfEpgUrl)) {
                        _tmpEpgUrl = null
                    } else {
                        _tmpEpgUrl = _stmt.getText(_columnIndexOfEpgUrl)
                    }
                    val _tmpRefreshIntervalHours: Int
                    _tmpRefreshIntervalHours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                    _tmpSource = M3USourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpIsDefault,_tmpSeedColor,_tmpLastRefresh,_tmpDateCreation,_tmpListContentType,_tmpUrl,_tmpEpgUrl,_tmpRefreshIntervalHours)
                    _result = M3USourceWithGlobalId(_tmpSource, _tmpGlobalId)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One UPDATE sets every row at once: the row whose mediaSourceId equals id gets 1 and all
     * others get 0. With rows 1, 2 and 3 and id 2, the flags become 0, 1 and 0; an id that matches
     * no row clears all of them.
     */
    public override suspend fun updateDefault(id: Long) {
        val _sql: String = "UPDATE m3u_source SET isDefault = CASE WHEN mediaSourceId = ? THEN 1 ELSE 0 END"
        // Runs in a write transaction, so observers of m3u_source see the whole switch as one
        // change.
        performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Sets isDefault to 0 on every row; afterwards getDefaultWithGlobalIdFlow emits null.
     */
    public override suspend fun clearAllDefaults() {
        val _sql: String = "UPDATE m3u_source SET isDefault = 0"
        performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Stores ts unchanged in lastRefresh for the row with mediaSourceId localId; if no row
     * matches, nothing changes and no error is raised.
     */
    public override suspend fun updateLastRefresh(localId: Long, ts: Long) {
        val _sql: String = "UPDATE m3u_source SET lastRefresh = ? WHERE mediaSourceId = ?"
        performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // ts fills the first placeholder and localId the second, following the order of
                // the SET and WHERE clauses.
                _stmt.bindLong(1, ts)
                _stmt.bindLong(2, localId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Writes hours into refreshIntervalHours for the row with mediaSourceId localId; if no row
     * matches, nothing changes.
     */
    public override suspend fun updateRefreshInterval(localId: Long, hours: Int) {
        val _sql: String = "UPDATE m3u_source SET refreshIntervalHours = ? WHERE mediaSourceId = ?"
        performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, hours.toLong())
                _stmt.bindLong(2, localId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes only the m3u_source row. This statement does not touch media_source, so after this
     * call the join-based reads simply stop returning the source.
     */
    public override suspend fun deleteById(id: Long) {
        val _sql: String = "DELETE FROM m3u_source WHERE mediaSourceId = ?"
        performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every m3u_source row with one statement; all the join reads then return null or an
     * empty list.
     */
    public override suspend fun deleteAll() {
        val _sql: String = "DELETE FROM m3u_source"
        performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Both methods return empty lists, so this class reports no converter classes that the
     * database must supply; ContentTypeListConverter is called here directly.
     */
    public companion object {
        public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

        public fun getRequiredDaoReturnTypeConverters(): List<KClass<*>> = emptyList()
    }
}
