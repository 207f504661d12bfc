/*
 * Runs one caller-supplied SQL query for a single source id and turns at most its first result row
 * into an XtreamSourceWithGlobalId, or null when the query yields no row. The invoke operator
 * prepares a statement on the caller's connection and binds the id. It then looks up every needed
 * column by name before reading any data, reads one row field by field, and decodes the content
 * type column with ContentTypeListConverter. All of this runs inside a try whose finally closes
 * the statement on every exit path. Every column name looked up below must appear in the result
 * set of the given SQL.
 */
package com.norleren.app.room.credential.xstream

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.norleren.app.room.credential.ContentTypeListConverter

/**
 * Keeps only the SQL text and the source id, so an instance can be built ahead of time and invoked
 * later with whatever connection the caller holds. Each invoke prepares and closes its own
 * statement, so nothing carries over from one call to the next.
 */
class FindWithGlobalIdBySourceIdLambda(
    private val sql: String,
    private val sourceId: Long
) {
    /**
     * The connection belongs to the caller and is left open; only the statement prepared here is
     * closed. An exception from binding, a column lookup or a read reaches the caller only after
     * the finally block has closed the statement.
     */
    suspend operator fun invoke(connection: SQLiteConnection): XtreamSourceWithGlobalId? {
        val _stmt = connection.prepare(sql)
        // Everything after prepare sits inside this try, so a failing column lookup or read still
        // reaches the close in the finally block.
        try {
            // SQLite numbers bind parameters from 1, so sourceId goes to the first placeholder in
            // sql. Any further placeholders are never bound here, and SQLite treats unbound
            // parameters as NULL.
            val _argIndex = 1
            _stmt.bindLong(_argIndex, sourceId)
            // All indices are resolved by name before step is called, so the column order of the
            // query does not matter. If any listed name is absent from the result set,
            // getColumnIndexOrThrow throws before a row is read.
            val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(
                _stmt,
                "mediaSourceId"
            )
            val _columnIndexOfAccountName = getColumnIndexOrThrow(
                _stmt,
                "accountName"
            )
            val _columnIndexOfDateCreation = getColumnIndexOrThrow(
                _stmt,
                "date_creation"
            )
            val _columnIndexOfLastRefresh = getColumnIndexOrThrow(
                _stmt,
                "last_refresh"
            )
            val _columnIndexOfRefreshIntervalHours = getColumnIndexOrThrow(
                _stmt,
                "refresh_interval_hours"
            )
            val _columnIndexOfSeedColor = getColumnIndexOrThrow(
                _stmt,
                "seed_color"
            )
            val _columnIndexOfIsDefaultCredential = getColumnIndexOrThrow(
                _stmt,
                "is_default_credential"
            )
            val _columnIndexOfUserInfoUsername = getColumnIndexOrThrow(
                _stmt,
                "user_info_username"
            )
            val _columnIndexOfUserInfoPassword = getColumnIndexOrThrow(
                _stmt,
                "user_info_password"
            )
            val _columnIndexOfUserInfoMessage = getColumnIndexOrThrow(
                _stmt,
                "user_info_message"
            )
            val _columnIndexOfUserInfoAuth = getColumnIndexOrThrow(
                _stmt,
                "user_info_auth"
            )
            val _columnIndexOfUserInfoStatus = getColumnIndexOrThrow(
                _stmt,
                "user_info_status"
            )
            val _columnIndexOfUserInfoExpDate = getColumnIndexOrThrow(
                _stmt,
                "user_info_exp_date"
            )
            val _columnIndexOfUserInfoIsTrial = getColumnIndexOrThrow(
                _stmt,
                "user_info_is_trial"
            )
            val _columnIndexOfUserInfoActiveCons = getColumnIndexOrThrow(
                _stmt,
                "user_info_active_cons"
            )
            val _columnIndexOfUserInfoCreatedAt = getColumnIndexOrThrow(
                _stmt,
                "user_info_created_at"
            )
            val _columnIndexOfUserInfoMaxConnections = getColumnIndexOrThrow(
                _stmt,
                "user_info_max_connections"
            )
            val _columnIndexOfUserInfoAllowedOutputFormats = getColumnIndexOrThrow(
                _stmt,
                "user_info_allowed_output_formats"
            )
            val _columnIndexOfServerInfoUrl = getColumnIndexOrThrow(
                _stmt,
                "server_info_url"
            )
            val _columnIndexOfServerInfoPort = getColumnIndexOrThrow(
                _stmt,
                "server_info_port"
            )
            val _columnIndexOfServerInfoHttpsPort = getColumnIndexOrThrow(
                _stmt,
                "server_info_https_port"
            )
            val _columnIndexOfServerInfoServerProtocol = getColumnIndexOrThrow(
                _stmt,
                "server_info_server_protocol"
            )
            val _columnIndexOfServerInfoRtmpPort = getColumnIndexOrThrow(
                _stmt,
                "server_info_rtmp_port"
            )
            val _columnIndexOfServerInfoTimezone = getColumnIndexOrThrow(
                _stmt,
                "server_info_timezone"
            )
            val _columnIndexOfServerInfoTimestampNow = getColumnIndexOrThrow(
                _stmt,
                "server_info_timestamp_now"
            )
            val _columnIndexOfServerInfoTimeNow = getColumnIndexOrThrow(
                _stmt,
                "server_info_time_now"
            )
            val _columnIndexOfServerInfoProcess = getColumnIndexOrThrow(
                _stmt,
                "server_info_process"
            )
            val _columnIndexOfContentTypeList = getColumnIndexOrThrow(
                _stmt,
                "list_content_type"
            )
            // globalId is resolved like the entity columns but is not passed to
            // XtreamSourceEntity; it is paired with the entity in the wrapper built at the end.
            val _columnIndexOfGlobalId = getColumnIndexOrThrow(
                _stmt,
                "globalId"
            )
            // Declared without a value; both branches of the if below assign it exactly once, as
            // Kotlin's definite-assignment rule for val requires.
            val _result: XtreamSourceWithGlobalId?
            if (_stmt.step()) {
                val _tmpGlobalId: Long
                _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                val _item: XtreamSourceEntity
                val _tmpMediaSourceId: Long
                _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                // Columns read without an isNull check, such as this one, feed non-null parameters
                // of the entity constructor.
                val _tmpAccountName: String
                _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                val _tmpDateCreation: Long
                _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
                val _tmpLastRefresh: Long?
                if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                    _tmpLastRefresh = null
                } else {
                    _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
                }
                val _tmpRefreshIntervalHours: Int
                // The column is read as a 64-bit integer and narrowed with toInt, which keeps the
                // low 32 bits. A stored 24 becomes 24; values outside the Int range would wrap.
                _tmpRefreshIntervalHours =
                    _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                val _tmpSeedColor: Long
                _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
                val _tmpIsDefaultCredential: Boolean
                val _tmp: Int
                // The flag is stored as an integer and turned into a Boolean by comparing with
                // zero. A stored 0 gives false, and 1 or 2 give true.
                _tmp = _stmt.getLong(_columnIndexOfIsDefaultCredential).toInt()
                _tmpIsDefaultCredential = _tmp != 0
                val _tmpUserInfoUsername: String
                _tmpUserInfoUsername = _stmt.getText(_columnIndexOfUserInfoUsername)
                val _tmpUserInfoPassword: String
                _tmpUserInfoPassword = _stmt.getText(_columnIndexOfUserInfoPassword)
                val _tmpUserInfoMessage: String?
                if (_stmt.isNull(_columnIndexOfUserInfoMessage)) {
                    _tmpUserInfoMessage = null
                } else {
                    _tmpUserInfoMessage =
                        _stmt.getText(_columnIndexOfUserInfoMessage)
                }
                val _tmpUserInfoAuth: Int?
                if (_stmt.isNull(_columnIndexOfUserInfoAuth)) {
                    _tmpUserInfoAuth = null
                } else {
                    // Narrowed to Int only after the NULL check, so a NULL column stays null
                    // instead of becoming 0.
                    _tmpUserInfoAuth = _stmt.getLong(_columnIndexOfUserInfoAuth).toInt()
                }
                val _tmpUserInfoStatus: String?
                if (_stmt.isNull(_columnIndexOfUserInfoStatus)) {
                    _tmpUserInfoStatus = null
                } else {
                    _tmpUserInfoStatus = _stmt.getText(_columnIndexOfUserInfoStatus)
                }
                val _tmpUserInfoExpDate: Long?
                if (_stmt.isNull(_columnIndexOfUserInfoExpDate)) {
                    _tmpUserInfoExpDate = null
                } else {
                    _tmpUserInfoExpDate = _stmt.getLong(_columnIndexOfUserInfoExpDate)
                }
                val _tmpUserInfoIsTrial: String?
                if (_stmt.isNull(_columnIndexOfUserInfoIsTrial)) {
                    _tmpUserInfoIsTrial = null
                } else {
                    _tmpUserInfoIsTrial = _stmt.getText(_columnIndexOfUserInfoIsTrial)
                }
                val _tmpUserInfoActiveCons: String?
                if (_stmt.isNull(_columnIndexOfUserInfoActiveCons)) {
                    _tmpUserInfoActiveCons = null
                } else {
                    _tmpUserInfoActiveCons =
                        _stmt.getText(_columnIndexOfUserInfoActiveCons)
                }
                val _tmpUserInfoCreatedAt: Long?
                if (_stmt.isNull(_columnIndexOfUserInfoCreatedAt)) {
                    _tmpUserInfoCreatedAt = null
                } else {
                    _tmpUserInfoCreatedAt =
                        _stmt.getLong(_columnIndexOfUserInfoCreatedAt)
                }
                val _tmpUserInfoMaxConnections: String?
                if (_stmt.isNull(_columnIndexOfUserInfoMaxConnections)) {
                    _tmpUserInfoMaxConnections = null
                } else {
                    _tmpUserInfoMaxConnections =
                        _stmt.getText(_columnIndexOfUserInfoMaxConnections)
                }
                val _tmpUserInfoAllowedOutputFormats: String?
                if (_stmt.isNull(_columnIndexOfUserInfoAllowedOutputFormats)) {
                    _tmpUserInfoAllowedOutputFormats = null
                } else {
                    _tmpUserInfoAllowedOutputFormats =
                        _stmt.getText(_columnIndexOfUserInfoAllowedOutputFormats)
                }
                val _tmpServerInfoUrl: String
                _tmpServerInfoUrl = _stmt.getText(_columnIndexOfServerInfoUrl)
                // This port is nullable, while the HTTPS port read a few lines below is typed as a
                // non-null String and read without an isNull check.
                val _tmpServerInfoPort: String?
                if (_stmt.isNull(_columnIndexOfServerInfoPort)) {
                    _tmpServerInfoPort = null
                } else {
                    _tmpServerInfoPort = _stmt.getText(_columnIndexOfServerInfoPort)
                }
                val _tmpServerInfoHttpsPort: String
                _tmpServerInfoHttpsPort = _stmt.getText(_columnIndexOfServerInfoHttpsPort)
                val _tmpServerInfoServerProtocol: String?
                if (_stmt.isNull(_columnIndexOfServerInfoServerProtocol)) {
                    _tmpServerInfoServerProtocol = null
                } else {
                    _tmpServerInfoServerProtocol =
                        _stmt.getText(_columnIndexOfServerInfoServerProtocol)
                }
                val _tmpServerInfoRtmpPort: String?
                if (_stmt.isNull(_columnIndexOfServerInfoRtmpPort)) {
                    _tmpServerInfoRtmpPort = null
                } else {
                    _tmpServerInfoRtmpPort =
                        _stmt.getText(_columnIndexOfServerInfoRtmpPort)
                }
                val _tmpServerInfoTimezone: String?
                if (_stmt.isNull(_columnIndexOfServerInfoTimezone)) {
                    _tmpServerInfoTimezone = null
                } else {
                    _tmpServerInfoTimezone =
                        _stmt.getText(_columnIndexOfServerInfoTimezone)
                }
                val _tmpServerInfoTimestampNow: Long?
                if (_stmt.isNull(_columnIndexOfServerInfoTimestampNow)) {
                    _tmpServerInfoTimestampNow = null
                } else {
                    _tmpServerInfoTimestampNow =
                        _stmt.getLong(_columnIndexOfServerInfoTimestampNow)
                }
                val _tmpServerInfoTimeNow: String?
                if (_stmt.isNull(_columnIndexOfServerInfoTimeNow)) {
                    _tmpServerInfoTimeNow = null
                } else {
                    _tmpServerInfoTimeNow =
                        _stmt.getText(_columnIndexOfServerInfoTimeNow)
                }
                // The same NULL check and Int narrowing as user_info_auth: a stored 3 becomes 3,
                // and NULL stays null.
                val _tmpServerInfoProcess: Int?
                if (_stmt.isNull(_columnIndexOfServerInfoProcess)) {
                    _tmpServerInfoProcess = null
                } else {
                    _tmpServerInfoProcess =
                        _stmt.getLong(_columnIndexOfServerInfoProcess).toInt()
                }
                // The content type column is the only one not mapped directly. Its text is read as
                // a plain String and handed to ContentTypeListConverter, which builds the list
                // value the entity constructor expects.
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfContentTypeList)
                val _tmpContentTypeList = ContentTypeListConverter.toContentTypeList(_tmp_1)
                // Arguments are passed by position, so their order must match the parameter order
                // of XtreamSourceEntity's constructor. Swapping two values of the same type, such
                // as two String? fields, would still compile but would store data in the wrong
                // properties.
                _item = XtreamSourceEntity(
                    _tmpMediaSourceId,
                    _tmpAccountName,
                    _tmpDateCreation,
                    _tmpLastRefresh,
                    _tmpRefreshIntervalHours,
                    _tmpSeedColor,
                    _tmpIsDefaultCredential,
                    _tmpUserInfoUsername,
                    _tmpUserInfoPassword,
                    _tmpUserInfoMessage,
                    _tmpUserInfoAuth,
                    _tmpUserInfoStatus,
                    _tmpUserInfoExpDate,
                    _tmpUserInfoIsTrial,
                    _tmpUserInfoActiveCons,
                    _tmpUserInfoCreatedAt,
                    _tmpUserInfoMaxConnections,
                    _tmpUserInfoAllowedOutputFormats,
                    _tmpServerInfoUrl,
                    _tmpServerInfoPort,
                    _tmpServerInfoHttpsPort,
                    _tmpServerInfoServerProtocol,
                    _tmpServerInfoRtmpPort,
                    _tmpServerInfoTimezone,
                    _tmpServerInfoTimestampNow,
                    _tmpServerInfoTimeNow,
                    _tmpServerInfoProcess,
                    _tmpContentTypeList,
                )
                // Pairs the mapped entity with the globalId read from the same row, so the caller
                // gets both from a single query.
                _result = XtreamSourceWithGlobalId(
                    _item,
                    _tmpGlobalId,
                )
            } else {
                // A query with no matching row yields null instead of throwing, so callers must
                // handle the missing-source case themselves.
                _result = null
            }
            return _result
        } finally {
            // Runs after the return value has been computed or an exception has been raised,
            // releasing the prepared statement in both cases.
            _stmt.close()
        }
    }
}
