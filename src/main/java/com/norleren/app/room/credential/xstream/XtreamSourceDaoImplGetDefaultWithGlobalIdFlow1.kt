/*
 * Runs a caller-supplied SQL query on an open SQLite connection and turns every result row into an
 * XtreamSourceEntity paired with a separate globalId value. All column positions are looked up by
 * name before the first step, so the query must return every named column or the call fails before
 * any row is read. Each row is then stepped through; nullable columns are checked with isNull
 * before they are read, and the list_content_type text goes through ContentTypeListConverter. The
 * statement is closed in a finally block whether mapping finishes or throws, and the class keeps
 * no state beyond the SQL text.
 */
package com.norleren.app.room.credential.xstream

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.norleren.app.room.credential.ContentTypeListConverter

@Suppress(
    "UNCHECKED_CAST",
    "RedundantVisibilityModifier",
    "RemoveRedundantBackticks",
    "LocalVariableName",
)
/**
 * Holds only the query text, so the same instance can be invoked more than once; each call
 * prepares and closes its own statement.
 */
internal class XtreamSourceDaoImplGetDefaultWithGlobalIdFlow1(
    private val sql: String,
) {
    /**
     * Returns an empty list when the query yields no rows. This invoke has no operator modifier,
     * so unlike the update classes it must be called by name rather than as instance(connection).
     */
    public suspend fun invoke(_connection: SQLiteConnection): List<XtreamSourceWithGlobalId> {
        // The statement belongs to this call alone and is released in the finally block below.
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            // Looking columns up by name means their order in the SELECT doesn't matter, but the
            // names must match exactly, including the snake_case ones such as date_creation; any
            // name that is missing makes getColumnIndexOrThrow throw before the loop starts.
            val _columnIndexOfMediaSourceId: Int =
                getColumnIndexOrThrow(_stmt, "mediaSourceId")
            val _columnIndexOfAccountName: Int = getColumnIndexOrThrow(_stmt, "accountName")
            val _columnIndexOfDateCreation: Int = getColumnIndexOrThrow(_stmt, "date_creation")
            val _columnIndexOfLastRefresh: Int = getColumnIndexOrThrow(_stmt, "last_refresh")
            val _columnIndexOfRefreshIntervalHours: Int =
                getColumnIndexOrThrow(_stmt, "refresh_interval_hours")
            val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt, "seed_color")
            val _columnIndexOfIsDefaultCredential: Int =
                getColumnIndexOrThrow(_stmt, "is_default_credential")
            val _columnIndexOfUserInfoUsername: Int =
                getColumnIndexOrThrow(_stmt, "user_info_username")
            val _columnIndexOfUserInfoPassword: Int =
                getColumnIndexOrThrow(_stmt, "user_info_password")
            val _columnIndexOfUserInfoMessage: Int =
                getColumnIndexOrThrow(_stmt, "user_info_message")
            val _columnIndexOfUserInfoAuth: Int = getColumnIndexOrThrow(_stmt, "user_info_auth")
            val _columnIndexOfUserInfoStatus: Int = getColumnIndexOrThrow(_stmt, "user_info_status")
            val _columnIndexOfUserInfoExpDate: Int =
                getColumnIndexOrThrow(_stmt, "user_info_exp_date")
            val _columnIndexOfUserInfoIsTrial: Int =
                getColumnIndexOrThrow(_stmt, "user_info_is_trial")
            val _columnIndexOfUserInfoActiveCons: Int =
                getColumnIndexOrThrow(_stmt, "user_info_active_cons")
            val _columnIndexOfUserInfoCreatedAt: Int =
                getColumnIndexOrThrow(_stmt, "user_info_created_at")
            val _columnIndexOfUserInfoMaxConnections: Int =
                getColumnIndexOrThrow(_stmt, "user_info_max_connections")
            val _columnIndexOfUserInfoAllowedOutputFormats: Int =
                getColumnIndexOrThrow(_stmt, "user_info_allowed_output_formats")
            val _columnIndexOfServerInfoUrl: Int = getColumnIndexOrThrow(_stmt, "server_info_url")
            val _columnIndexOfServerInfoPort: Int = getColumnIndexOrThrow(_stmt, "server_info_port")
            val _columnIndexOfServerInfoHttpsPort: Int =
                getColumnIndexOrThrow(_stmt, "server_info_https_port")
            val _columnIndexOfServerInfoServerProtocol: Int =
                getColumnIndexOrThrow(_stmt, "server_info_server_protocol")
            val _columnIndexOfServerInfoRtmpPort: Int =
                getColumnIndexOrThrow(_stmt, "server_info_rtmp_port")
            val _columnIndexOfServerInfoTimezone: Int =
                getColumnIndexOrThrow(_stmt, "server_info_timezone")
            val _columnIndexOfServerInfoTimestampNow: Int =
                getColumnIndexOrThrow(_stmt, "server_info_timestamp_now")
            val _columnIndexOfServerInfoTimeNow: Int =
                getColumnIndexOrThrow(_stmt, "server_info_time_now")
            val _columnIndexOfServerInfoProcess: Int =
                getColumnIndexOrThrow(_stmt, "server_info_process")
            val _columnIndexOfListContentType: Int =
                getColumnIndexOrThrow(_stmt, "list_content_type")
            // globalId is not one of the entity's columns; it is read separately and attached in
            // the wrapper built below, so the query must also return a column with exactly this
            // name.
            val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
            val _result: MutableList<XtreamSourceWithGlobalId> = mutableListOf()
            // step returns true once for each row and false when the rows run out, so zero rows
            // leave _result empty.
            while (_stmt.step()) {
                val _tmpGlobalId: Long
                // Columns read without an isNull check are treated as NOT NULL; for an integer
                // read, SQLite turns a stored NULL into 0 instead of reporting null.
                _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
                val _tmpMediaSourceId: Long
                _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
                val _tmpAccountName: String
                _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
                val _tmpDate_creation: Long
                _tmpDate_creation = _stmt.getLong(_columnIndexOfDateCreation)
                // Nullable columns are tested with isNull first, because a direct getLong would
                // turn NULL into 0 and lose the difference between "never set" and a real zero.
                val _tmpLast_refresh: Long?
                if (_stmt.isNull(_columnIndexOfLastRefresh)) {
                    _tmpLast_refresh = null
                } else {
                    _tmpLast_refresh = _stmt.getLong(_columnIndexOfLastRefresh)
                }
                val _tmpRefresh_interval_hours: Int
                // The 64-bit value is narrowed to Int, and values outside the Int range wrap; for
                // example 4294967297 becomes 1.
                _tmpRefresh_interval_hours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
                val _tmpSeed_color: Long
                _tmpSeed_color = _stmt.getLong(_columnIndexOfSeedColor)
                val _tmpIs_default_credential: Boolean
                val _tmp: Int
                // The flag is stored as an integer, and any nonzero value counts as true: 1 or 2
                // become true, and only 0 becomes false.
                _tmp = _stmt.getLong(_columnIndexOfIsDefaultCredential).toInt()
                _tmpIs_default_credential = _tmp != 0
                val _tmpUser_info_username: String
                // Username and password are read as non-null text with no isNull check, so a row
                // with NULL in either column doesn't fit this mapping.
                _tmpUser_info_username = _stmt.getText(_columnIndexOfUserInfoUsername)
                val _tmpUser_info_password: String
                _tmpUser_info_password = _stmt.getText(_columnIndexOfUserInfoPassword)
                val _tmpUser_info_message: String?
                if (_stmt.isNull(_columnIndexOfUserInfoMessage)) {
                    _tmpUser_info_message = null
                } else {
                    _tmpUser_info_message = _stmt.getText(_columnIndexOfUserInfoMessage)
                }
                val _tmpUser_info_auth: Int?
                if (_stmt.isNull(_columnIndexOfUserInfoAuth)) {
                    _tmpUser_info_auth = null
                } else {
                    // auth is read as a 64-bit integer and narrowed to Int, with the same wrapping
                    // as the refresh interval when it is out of range.
                    _tmpUser_info_auth = _stmt.getLong(_columnIndexOfUserInfoAuth).toInt()
                }
                val _tmpUser_info_status: String?
                if (_stmt.isNull(_columnIndexOfUserInfoStatus)) {
                    _tmpUser_info_status = null
                } else {
                    _tmpUser_info_status = _stmt.getText(_columnIndexOfUserInfoStatus)
                }
                val _tmpUser_info_exp_date: Long?
                if (_stmt.isNull(_columnIndexOfUserInfoExpDate)) {
                    _tmpUser_info_exp_date = null
                } else {
                    _tmpUser_info_exp_date = _stmt.getLong(_columnIndexOfUserInfoExpDate)
                }
                // is_trial, active_cons, max_connections and the port columns are all read with
                // getText, so no number parsing happens here even where the values may look
                // numeric.
                val _tmpUser_info_is_trial: String?
                if (_stmt.isNull(_columnIndexOfUserInfoIsTrial)) {
                    _tmpUser_info_is_trial = null
                } else {
                    _tmpUser_info_is_trial = _stmt.getText(_columnIndexOfUserInfoIsTrial)
                }
                val _tmpUser_info_active_cons: String?
                if (_stmt.isNull(_columnIndexOfUserInfoActiveCons)) {
                    _tmpUser_info_active_cons = null
                } else {
                    _tmpUser_info_active_cons = _stmt.getText(_columnIndexOfUserInfoActiveCons)
                }
                val _tmpUser_info_created_at: Long?
                if (_stmt.isNull(_columnIndexOfUserInfoCreatedAt)) {
                    _tmpUser_info_created_at = null
                } else {
                    _tmpUser_info_created_at = _stmt.getLong(_columnIndexOfUserInfoCreatedAt)
                }
                val _tmpUser_info_max_connections: String?
                if (_stmt.isNull(_columnIndexOfUserInfoMaxConnections)) {
                    _tmpUser_info_max_connections = null
                } else {
                    _tmpUser_info_max_connections =
                        _stmt.getText(_columnIndexOfUserInfoMaxConnections)
                }
                val _tmpUser_info_allowed_output_formats: String?
                if (_stmt.isNull(_columnIndexOfUserInfoAllowedOutputFormats)) {
                    _tmpUser_info_allowed_output_formats = null
                } else {
                    _tmpUser_info_allowed_output_formats =
                        _stmt.getText(_columnIndexOfUserInfoAllowedOutputFormats)
                }
                // The URL is read with no null check, so the query must always return a value for
                // it.
                val _tmpServer_info_url: String
                _tmpServer_info_url = _stmt.getText(_columnIndexOfServerInfoUrl)
                val _tmpServer_info_port: String?
                if (_stmt.isNull(_columnIndexOfServerInfoPort)) {
                    _tmpServer_info_port = null
                } else {
                    _tmpServer_info_port = _stmt.getText(_columnIndexOfServerInfoPort)
                }
                // Unlike server_info_port above, the HTTPS port has no isNull check, so this
                // column is expected never to hold NULL.
                val _tmpServer_info_https_port: String
                _tmpServer_info_https_port = _stmt.getText(_columnIndexOfServerInfoHttpsPort)
                val _tmpServer_info_server_protocol: String?
                if (_stmt.isNull(_columnIndexOfServerInfoServerProtocol)) {
                    _tmpServer_info_server_protocol = null
                } else {
                    _tmpServer_info_server_protocol =
                        _stmt.getText(_columnIndexOfServerInfoServerProtocol)
                }
                val _tmpServer_info_rtmp_port: String?
                if (_stmt.isNull(_columnIndexOfServerInfoRtmpPort)) {
                    _tmpServer_info_rtmp_port = null
                } else {
                    _tmpServer_info_rtmp_port = _stmt.getText(_columnIndexOfServerInfoRtmpPort)
                }
                val _tmpServer_info_timezone: String?
                if (_stmt.isNull(_columnIndexOfServerInfoTimezone)) {
                    _tmpServer_info_timezone = null
                } else {
                    _tmpServer_info_timezone = _stmt.getText(_columnIndexOfServerInfoTimezone)
                }
                val _tmpServer_info_timestamp_now: Long?
                if (_stmt.isNull(_columnIndexOfServerInfoTimestampNow)) {
                    _tmpServer_info_timestamp_now = null
                } else {
                    _tmpServer_info_timestamp_now = _stmt.getLong(_columnIndexOfServerInfoTimestampNow)
                }
                val _tmpServer_info_time_now: String?
                if (_stmt.isNull(_columnIndexOfServerInfoTimeNow)) {
                    _tmpServer_info_time_now = null
                } else {
                    _tmpServer_info_time_now = _stmt.getText(_columnIndexOfServerInfoTimeNow)
                }
                val _tmpServer_info_process: Int?
                if (_stmt.isNull(_columnIndexOfServerInfoProcess)) {
                    _tmpServer_info_process = null
                } else {
                    // process is narrowed from Long to Int, with the same wrapping when the value
                    // is out of range.
                    _tmpServer_info_process = _stmt.getLong(_columnIndexOfServerInfoProcess).toInt()
                }
                val _tmp_1: String
                // The raw text is read as non-null and passed to
                // ContentTypeListConverter.toContentTypeList; whatever that returns becomes the
                // entity's last constructor argument.
                _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
                val _tmpList_content_type = ContentTypeListConverter.toContentTypeList(_tmp_1)
                val _tmpSource: XtreamSourceEntity
                // The arguments are positional, so their order must match XtreamSourceEntity's
                // constructor exactly; swapping two values of the same type, such as username and
                // password or two String ports, would still compile but put the data in the wrong
                // fields.
                _tmpSource =
                        XtreamSourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpDate_creation,_tmpLast_refresh,_tmpRefresh_interval_hours,_tmpSeed_color,_tmpIs_default_credential,_tmpUser_info_username,_tmpUser_info_password,_tmpUser_info_message,_tmpUser_info_auth,_tmpUser_info_status,_tmpUser_info_exp_date,_tmpUser_info_is_trial,_tmpUser_info_active_cons,_tmpUser_info_created_at,_tmpUser_info_max_connections,_tmpUser_info_allowed_output_formats,_tmpServer_info_url,_tmpServer_info_port,_tmpServer_info_https_port,_tmpServer_info_server_protocol,_tmpServer_info_rtmp_port,_tmpServer_info_timezone,_tmpServer_info_timestamp_now,_tmpServer_info_time_now,_tmpServer_info_process,_tmpList_content_type)
                val _item: XtreamSourceWithGlobalId
                // Each entity is paired with the globalId read from its own row, so the list keeps
                // the query's row order and has one item per row.
                _item = XtreamSourceWithGlobalId(_tmpSource,_tmpGlobalId)
                _result.add(_item)
            }
            // Returning from inside try still runs the finally block, so the statement is closed
            // before the caller gets the list.
            return _result
        } finally {
            // Closing here also covers the failure paths, such as a missing column, a conversion
            // error or a throw from the constructor, so the statement is never left open on this
            // connection.
            _stmt.close()
        }
    }
}
