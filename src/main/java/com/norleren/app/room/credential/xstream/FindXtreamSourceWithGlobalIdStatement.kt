/*
 * Runs a query that takes one bound id and turns at most its first row into an
 * XtreamSourceWithGlobalId, or returns null when the query yields no rows. All column positions
 * are looked up by name before the first step, and then one value per column is read into locals
 * that feed a positional XtreamSourceEntity constructor. Nullable columns go through an isNull
 * check, while the others are read directly. The stored content-type text is handed to
 * ContentTypeListConverter. Once preparation succeeds, the statement is closed in a finally block
 * on both the return path and the exception path.
 */
package com.norleren.app.room.credential.xstream

import android.annotation.SuppressLint
import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.norleren.app.room.credential.ContentTypeListConverter

/** Runs the query [sql] bound to [globalId] and maps the first row, or returns null when there is none. */
@SuppressLint("RestrictedApi")
internal suspend fun findXtreamSourceWithGlobalIdStatement(
  connection: SQLiteConnection,
  sql: String,
  globalId: Long,
): XtreamSourceWithGlobalId? {
  // Preparing happens before the try, so if prepare throws there is no statement to close;
  // anything that fails after this point still reaches the finally block.
  val _stmt = connection.prepare(sql)
  try {
    // SQLite parameters are 1-based, so index 1 binds globalId to the first placeholder in sql.
    var _argIndex = 1
    _stmt.bindLong(_argIndex, globalId)
    // Looking columns up by name means the order of columns in the SELECT does not matter, but a
    // column missing from the result makes the lookup throw before any row is read.
    val _columnIndexOfMediaSourceId = getColumnIndexOrThrow(_stmt, "mediaSourceId")
    val _columnIndexOfAccountName = getColumnIndexOrThrow(_stmt, "accountName")
    val _columnIndexOfDateCreation = getColumnIndexOrThrow(_stmt, "date_creation")
    val _columnIndexOfLastRefresh = getColumnIndexOrThrow(_stmt, "last_refresh")
    val _columnIndexOfRefreshIntervalHours = getColumnIndexOrThrow(_stmt, "refresh_interval_hours")
    val _columnIndexOfSeedColor = getColumnIndexOrThrow(_stmt, "seed_color")
    val _columnIndexOfIsDefaultCredential = getColumnIndexOrThrow(_stmt, "is_default_credential")
    val _columnIndexOfUserInfoUsername = getColumnIndexOrThrow(_stmt, "user_info_username")
    val _columnIndexOfUserInfoPassword = getColumnIndexOrThrow(_stmt, "user_info_password")
    val _columnIndexOfUserInfoMessage = getColumnIndexOrThrow(_stmt, "user_info_message")
    val _columnIndexOfUserInfoAuth = getColumnIndexOrThrow(_stmt, "user_info_auth")
    val _columnIndexOfUserInfoStatus = getColumnIndexOrThrow(_stmt, "user_info_status")
    val _columnIndexOfUserInfoExpDate = getColumnIndexOrThrow(_stmt, "user_info_exp_date")
    val _columnIndexOfUserInfoIsTrial = getColumnIndexOrThrow(_stmt, "user_info_is_trial")
    val _columnIndexOfUserInfoActiveCons = getColumnIndexOrThrow(_stmt, "user_info_active_cons")
    val _columnIndexOfUserInfoCreatedAt = getColumnIndexOrThrow(_stmt, "user_info_created_at")
    val _columnIndexOfUserInfoMaxConnections = getColumnIndexOrThrow(_stmt, "user_info_max_connections")
    val _columnIndexOfUserInfoAllowedOutputFormats = getColumnIndexOrThrow(_stmt, "user_info_allowed_output_formats")
    val _columnIndexOfServerInfoUrl = getColumnIndexOrThrow(_stmt, "server_info_url")
    val _columnIndexOfServerInfoPort = getColumnIndexOrThrow(_stmt, "server_info_port")
    val _columnIndexOfServerInfoHttpsPort = getColumnIndexOrThrow(_stmt, "server_info_https_port")
    val _columnIndexOfServerInfoServerProtocol = getColumnIndexOrThrow(_stmt, "server_info_server_protocol")
    val _columnIndexOfServerInfoRtmpPort = getColumnIndexOrThrow(_stmt, "server_info_rtmp_port")
    val _columnIndexOfServerInfoTimezone = getColumnIndexOrThrow(_stmt, "server_info_timezone")
    val _columnIndexOfServerInfoTimestampNow = getColumnIndexOrThrow(_stmt, "server_info_timestamp_now")
    val _columnIndexOfServerInfoTimeNow = getColumnIndexOrThrow(_stmt, "server_info_time_now")
    val _columnIndexOfServerInfoProcess = getColumnIndexOrThrow(_stmt, "server_info_process")
    val _columnIndexOfListContentType = getColumnIndexOrThrow(_stmt, "list_content_type")
    // globalId is resolved like the entity columns but is kept out of the entity and paired with
    // it only at the end.
    val _columnIndexOfGlobalId = getColumnIndexOrThrow(_stmt, "globalId")
    // The val is assigned exactly once, either in the found branch or the not-found branch, so the
    // compiler checks that no path leaves it unset.
    val _result: XtreamSourceWithGlobalId?
    if (_stmt.step()) {
      // Only one step is taken, so any rows after the first are never read.
      val _tmpGlobalId: Long
      _tmpGlobalId = _stmt.getLong(_columnIndexOfGlobalId)
      val _tmpMediaSourceId: Long
      _tmpMediaSourceId = _stmt.getLong(_columnIndexOfMediaSourceId)
      val _tmpAccountName: String
      _tmpAccountName = _stmt.getText(_columnIndexOfAccountName)
      val _tmpDateCreation: Long
      _tmpDateCreation = _stmt.getLong(_columnIndexOfDateCreation)
      // The isNull check is needed because SQLite's integer getter returns 0 for NULL, which would
      // make a missing refresh time look like timestamp 0.
      val _tmpLastRefresh: Long?
      if (_stmt.isNull(_columnIndexOfLastRefresh)) {
        _tmpLastRefresh = null
      } else {
        _tmpLastRefresh = _stmt.getLong(_columnIndexOfLastRefresh)
      }
      val _tmpRefreshIntervalHours: Int
      // The column is stored as a 64-bit integer and narrowed with toInt, which keeps only the low
      // 32 bits; for example, 4294967297 becomes 1.
      _tmpRefreshIntervalHours = _stmt.getLong(_columnIndexOfRefreshIntervalHours).toInt()
      val _tmpSeedColor: Long
      _tmpSeedColor = _stmt.getLong(_columnIndexOfSeedColor)
      val _tmpIsDefaultCredential: Boolean
      val _tmp: Int
      // Booleans are stored as integers, so 0 reads as false and any other value is true,
      // including 2 or -1.
      _tmp = _stmt.getLong(_columnIndexOfIsDefaultCredential).toInt()
      _tmpIsDefaultCredential = _tmp != 0
      val _tmpUserInfoUsername: String
      // Username and password are non-null fields, so they are read without an isNull check.
      _tmpUserInfoUsername = _stmt.getText(_columnIndexOfUserInfoUsername)
      val _tmpUserInfoPassword: String
      _tmpUserInfoPassword = _stmt.getText(_columnIndexOfUserInfoPassword)
      val _tmpUserInfoMessage: String?
      if (_stmt.isNull(_columnIndexOfUserInfoMessage)) {
        _tmpUserInfoMessage = null
      } else {
        _tmpUserInfoMessage = _stmt.getText(_columnIndexOfUserInfoMessage)
      }
      val _tmpUserInfoAuth: Int?
      if (_stmt.isNull(_columnIndexOfUserInfoAuth)) {
        _tmpUserInfoAuth = null
      } else {
        // auth is read as an integer and narrowed, and it is null only when the column itself is
        // NULL.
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
        _tmpUserInfoActiveCons = _stmt.getText(_columnIndexOfUserInfoActiveCons)
      }
      val _tmpUserInfoCreatedAt: Long?
      if (_stmt.isNull(_columnIndexOfUserInfoCreatedAt)) {
        _tmpUserInfoCreatedAt = null
      } else {
        _tmpUserInfoCreatedAt = _stmt.getLong(_columnIndexOfUserInfoCreatedAt)
      }
      val _tmpUserInfoMaxConnections: String?
      if (_stmt.isNull(_columnIndexOfUserInfoMaxConnections)) {
        _tmpUserInfoMaxConnections = null
      } else {
        _tmpUserInfoMaxConnections = _stmt.getText(_columnIndexOfUserInfoMaxConnections)
      }
      val _tmpUserInfoAllowedOutputFormats: String?
      if (_stmt.isNull(_columnIndexOfUserInfoAllowedOutputFormats)) {
        _tmpUserInfoAllowedOutputFormats = null
      } else {
        _tmpUserInfoAllowedOutputFormats = _stmt.getText(_columnIndexOfUserInfoAllowedOutputFormats)
      }
      // The server URL is a non-null field, so it is read directly, unlike the surrounding
      // optional server fields.
      val _tmpServerInfoUrl: String
      _tmpServerInfoUrl = _stmt.getText(_columnIndexOfServerInfoUrl)
      val _tmpServerInfoPort: String?
      if (_stmt.isNull(_columnIndexOfServerInfoPort)) {
        _tmpServerInfoPort = null
      } else {
        _tmpServerInfoPort = _stmt.getText(_columnIndexOfServerInfoPort)
      }
      // The HTTPS port is non-null, while the plain port above and the RTMP port below may be
      // null.
      val _tmpServerInfoHttpsPort: String
      _tmpServerInfoHttpsPort = _stmt.getText(_columnIndexOfServerInfoHttpsPort)
      val _tmpServerInfoServerProtocol: String?
      if (_stmt.isNull(_columnIndexOfServerInfoServerProtocol)) {
        _tmpServerInfoServerProtocol = null
      } else {
        _tmpServerInfoServerProtocol = _stmt.getText(_columnIndexOfServerInfoServerProtocol)
      }
      val _tmpServerInfoRtmpPort: String?
      if (_stmt.isNull(_columnIndexOfServerInfoRtmpPort)) {
        _tmpServerInfoRtmpPort = null
      } else {
        _tmpServerInfoRtmpPort = _stmt.getText(_columnIndexOfServerInfoRtmpPort)
      }
      val _tmpServerInfoTimezone: String?
      if (_stmt.isNull(_columnIndexOfServerInfoTimezone)) {
        _tmpServerInfoTimezone = null
      } else {
        _tmpServerInfoTimezone = _stmt.getText(_columnIndexOfServerInfoTimezone)
      }
      val _tmpServerInfoTimestampNow: Long?
      if (_stmt.isNull(_columnIndexOfServerInfoTimestampNow)) {
        _tmpServerInfoTimestampNow = null
      } else {
        _tmpServerInfoTimestampNow = _stmt.getLong(_columnIndexOfServerInfoTimestampNow)
      }
      val _tmpServerInfoTimeNow: String?
      if (_stmt.isNull(_columnIndexOfServerInfoTimeNow)) {
        _tmpServerInfoTimeNow = null
      } else {
        _tmpServerInfoTimeNow = _stmt.getText(_columnIndexOfServerInfoTimeNow)
      }
      val _tmpServerInfoProcess: Int?
      if (_stmt.isNull(_columnIndexOfServerInfoProcess)) {
        _tmpServerInfoProcess = null
      } else {
        // process is narrowed from a 64-bit integer to Int in the same way as
        // refresh_interval_hours.
        _tmpServerInfoProcess = _stmt.getLong(_columnIndexOfServerInfoProcess).toInt()
      }
      val _tmp_1: String
      // The content-type list is stored as a single non-null text value and decoded into the
      // entity's list type by ContentTypeListConverter.
      _tmp_1 = _stmt.getText(_columnIndexOfListContentType)
      val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp_1)
      // The arguments are positional and must follow XtreamSourceEntity's parameter order; many of
      // them share a type such as String?, so swapping two of them would still compile but would
      // silently put values in the wrong fields.
      val _tmpSource = XtreamSourceEntity(_tmpMediaSourceId, _tmpAccountName,
          _tmpDateCreation, _tmpLastRefresh, _tmpRefreshIntervalHours, _tmpSeedColor,
          _tmpIsDefaultCredential, _tmpUserInfoUsername, _tmpUserInfoPassword,
          _tmpUserInfoMessage, _tmpUserInfoAuth, _tmpUserInfoStatus, _tmpUserInfoExpDate,
          _tmpUserInfoIsTrial, _tmpUserInfoActiveCons, _tmpUserInfoCreatedAt,
          _tmpUserInfoMaxConnections, _tmpUserInfoAllowedOutputFormats, _tmpServerInfoUrl,
          _tmpServerInfoPort, _tmpServerInfoHttpsPort, _tmpServerInfoServerProtocol,
          _tmpServerInfoRtmpPort, _tmpServerInfoTimezone, _tmpServerInfoTimestampNow,
          _tmpServerInfoTimeNow, _tmpServerInfoProcess, _tmpListContentType)
      // The entity and the separately read globalId are paired here into the returned wrapper.
      _result = XtreamSourceWithGlobalId(_tmpSource, _tmpGlobalId)
    } else {
      // If step returns false there was no matching row, and the caller gets null rather than an
      // exception.
      _result = null
    }
    // Returning from inside the try still runs the finally block, so the statement is closed
    // before the caller receives the result.
    return _result
  } finally {
    // Closing here releases the prepared statement on every path out of the try, whether it ends
    // in a row, null or a thrown exception.
    _stmt.close()
  }
}
