/*
 * Runs a caller-supplied SQL query on a given SQLite connection and turns every result row into an
 * XtreamSourceEntity paired with a separate globalId value. The invoke operator prepares the
 * statement, resolves all 29 column positions by name once, then steps through the rows, building
 * one entity and one pair per row. NULL-aware reads keep nullable columns distinct from zero or
 * empty values. The statement is closed in a finally block, so it is released whether the rows map
 * cleanly or an exception stops the mapping.
 */
package com.norleren.app.room.credential.xstream

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.norleren.app.room.credential.ContentTypeListConverter

/** Maps each row of the given query to an Xtream source paired with its global id. */
internal class GetAllWithGlobalIdBlock(private val sql: String) {
  /**
   * Suspends, and uses only the connection passed in. The result list holds one element per row in
   * the order the query returns them, or is empty when the query yields no rows. Any exception
   * from the column lookup, a read or the list converter propagates to the caller after the
   * statement is closed.
   */
  public suspend operator fun invoke(_connection: SQLiteConnection): List<XtreamSourceWithGlobalId>
      {
    // This method owns the prepared statement for its whole lifetime, and the finally block below
    // closes it.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Column positions are looked up by name before the loop, so each row read uses a fixed
      // index. getColumnIndexOrThrow throws when the query does not select the named column, so
      // the SQL must expose every name listed here, globalId included.
      val _columnIndexOfMediaSourceId: Int =
          getColumnIndexOrThrow(_stmt, "mediaSourceId")
      val _columnIndexOfAccountName: Int =
          getColumnIndexOrThrow(_stmt, "accountName")
      val _columnIndexOfDateCreation: Int =
          getColumnIndexOrThrow(_stmt, "date_creation")
      val _columnIndexOfLastRefresh: Int =
          getColumnIndexOrThrow(_stmt, "last_refresh")
      val _columnIndexOfRefreshIntervalHours: Int =
          getColumnIndexOrThrow(_stmt, "refresh_interval_hours")
      val _columnIndexOfSeedColor: Int = getColumnIndexOrThrow(_stmt,
          "seed_color")
      val _columnIndexOfIsDefaultCredential: Int =
          getColumnIndexOrThrow(_stmt, "is_default_credential")
      val _columnIndexOfUserInfoUsername: Int =
          getColumnIndexOrThrow(_stmt, "user_info_username")
      val _columnIndexOfUserInfoPassword: Int =
          getColumnIndexOrThrow(_stmt, "user_info_password")
      val _columnIndexOfUserInfoMessage: Int =
          getColumnIndexOrThrow(_stmt, "user_info_message")
      val _columnIndexOfUserInfoAuth: Int =
          getColumnIndexOrThrow(_stmt, "user_info_auth")
      val _columnIndexOfUserInfoStatus: Int =
          getColumnIndexOrThrow(_stmt, "user_info_status")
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
      val _columnIndexOfServerInfoUrl: Int =
          getColumnIndexOrThrow(_stmt, "server_info_url")
      val _columnIndexOfServerInfoPort: Int =
          getColumnIndexOrThrow(_stmt, "server_info_port")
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
      // globalId is not one of the entity's fields. It is read separately and only attached in the
      // wrapper object.
      val _columnIndexOfGlobalId: Int = getColumnIndexOrThrow(_stmt, "globalId")
      val _result: MutableList<XtreamSourceWithGlobalId> =
          mutableListOf<XtreamSourceWithGlobalId>()
      // step() advances one row and returns false once the rows are exhausted, which ends the
      // loop.
      while (_stmt.step()) {
        val _tmpGlobalId: Long
        _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
        val _tmpSource: XtreamSourceEntity
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
        val _tmpAccountName: String
        // Columns typed as non-null String in the entity, such as this one, are read with no
        // isNull check, unlike the optional columns below.
        _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
        val _tmpDate_creation: Long
        _tmpDate_creation = _stmt.getLong(_columnIndexOfDateCreation)
        val _tmpLast_refresh: Long?
        if (_stmt.isNull(_columnIndexOfLastRefresh)) {
          _tmpLast_refresh = null
        } else {
          _tmpLast_refresh = _stmt.getLong(_columnIndexOfLastRefresh)
        }
        val _tmpRefresh_interval_hours: Int
        // Kotlin's toInt keeps only the low 32 bits of the Long. For example, a stored 24 stays
        // 24, but 4294967297 would become 1.
        _tmpRefresh_interval_hours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
        val _tmpSeed_color: Long
        _tmpSeed_color = _stmt.getLong(_columnIndexOfSeedColor)
        val _tmpIs_default_credential: Boolean
        val _tmp: Int
        // The flag is stored as an integer and narrowed before the test. Any nonzero Int counts as
        // true: 1 or 2 gives true, 0 gives false. A value such as 4294967296 narrows to 0 and so
        // gives false.
        _tmp = _stmt.getLong(_columnIndexOfIsDefaultCredential).toInt()
        _tmpIs_default_credential = _tmp != 0
        val _tmpUser_info_username: String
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
          // The auth value is nullable. When it is present, it is narrowed from Long to Int in the
          // same way as the refresh interval.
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
          _tmpUser_info_max_connections = _stmt.getText(_columnIndexOfUserInfoMaxConnections)
        }
        val _tmpUser_info_allowed_output_formats: String?
        if (_stmt.isNull(_columnIndexOfUserInfoAllowedOutputFormats)) {
          _tmpUser_info_allowed_output_formats = null
        } else {
          _tmpUser_info_allowed_output_formats =
              _stmt.getText(_columnIndexOfUserInfoAllowedOutputFormats)
        }
        // The server URL is non-null in the entity, so it is read directly.
        val _tmpServer_info_url: String
        _tmpServer_info_url = _stmt.getText(_columnIndexOfServerInfoUrl)
        val _tmpServer_info_port: String?
        if (_stmt.isNull(_columnIndexOfServerInfoPort)) {
          _tmpServer_info_port = null
        } else {
          _tmpServer_info_port = _stmt.getText(_columnIndexOfServerInfoPort)
        }
        // Unlike the plain port above it, the HTTPS port is typed as non-null String and is read
        // without a NULL check.
        val _tmpServer_info_https_port: String
        _tmpServer_info_https_port = _stmt.getText(_columnIndexOfServerInfoHttpsPort)
        val _tmpServer_info_server_protocol: String?
        if (_stmt.isNull(_columnIndexOfServerInfoServerProtocol)) {
          _tmpServer_info_server_protocol = null
        } else {
          _tmpServer_info_server_protocol = _stmt.getText(_columnIndexOfServerInfoServerProtocol)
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
          // The process value is nullable and, when present, is narrowed to Int with the same
          // low-32-bit rule.
          _tmpServer_info_process = _stmt.getLong(_columnIndexOfServerInfoProcess).toInt()
        }
        val _tmp_1: String
        // The content-type list is stored as a single non-null text value.
        // ContentTypeListConverter turns that text into the list value the entity's last
        // constructor parameter takes.
        _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
        val _tmpList_content_type = ContentTypeListConverter.toContentTypeList(_tmp_1)
        // Arguments are passed by position, not by name, so their order must match the
        // XtreamSourceEntity constructor's parameter order exactly. Reordering or inserting an
        // entity parameter would shift values into the wrong fields, or fail to compile if the
        // types no longer line up.
        _tmpSource =
            XtreamSourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpDate_creation,_tmpLast_refresh,_tmpRefresh_interval_hours,_tmpSeed_color,_tmpIs_default_credential,_tmpUser_info_username,_tmpUser_info_password,_tmpUser_info_message,_tmpUser_info_auth,_tmpUser_info_status,_tmpUser_info_exp_date,_tmpUser_info_is_trial,_tmpUser_info_active_cons,_tmpUser_info_created_at,_tmpUser_info_max_connections,_tmpUser_info_allowed_output_formats,_tmpServer_info_url,_tmpServer_info_port,_tmpServer_info_https_port,_tmpServer_info_server_protocol,_tmpServer_info_rtmp_port,_tmpServer_info_timezone,_tmpServer_info_timestamp_now,_tmpServer_info_time_now,_tmpServer_info_process,_tmpList_content_type)
        val _item: XtreamSourceWithGlobalId
        // Each row produces exactly one wrapper, pairing the freshly built entity with the
        // globalId read at the start of the loop.
        _item = XtreamSourceWithGlobalId(_tmpSource,_tmpGlobalId)
        _result.add(_item)
      }
      return _result
    } finally {
      // This runs on normal return and on any exception thrown above, so the statement is closed
      // exactly once per call.
      _stmt.close()
    }
  }
}
