/*
 * Runs a caller-supplied SQL query on a SQLite connection and turns each result row into an
 * XtreamSourceEntity paired with a global id. The single invoke method prepares the statement and
 * looks up every expected column's index by name once. It then steps through the rows, reading
 * each column with a null check where the field is nullable and decoding the content-type text
 * through ContentTypeListConverter, and collects the pairs into a list. The statement is closed in
 * a finally block whether the mapping returns or throws. Because the class implements a suspend
 * (SQLiteConnection) -> List function type, an instance can be passed wherever such a block is
 * expected.
 */
package com.norleren.app.room.credential.xstream

import androidx.room3.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.norleren.app.room.credential.ContentTypeListConverter

/** Reads every Xtream source row of [sql] together with its global id. */
internal class GetAllWithGlobalIdFlowQuery(
  private val sql: String,
) : suspend (SQLiteConnection) -> List<XtreamSourceWithGlobalId> {
  /**
   * Builds the result by walking the statement row by row, so the list keeps the order in which
   * the query yields rows; a query that matches nothing returns an empty list, not null.
   */
  override suspend fun invoke(connection: SQLiteConnection): List<XtreamSourceWithGlobalId> {
    // The prepared statement belongs to this call alone and is released in the finally block
    // below, so it must not escape this method.
    val stmt: SQLiteStatement = connection.prepare(sql)
    try {
      // All indexes are resolved before the first step so each row reuses them.
      // getColumnIndexOrThrow fails if a name is absent from the result, so the sql must select
      // every column named here, globalId included.
      val mediaSourceIdIndex = getColumnIndexOrThrow(stmt, "mediaSourceId")
      val accountNameIndex = getColumnIndexOrThrow(stmt, "accountName")
      val dateCreationIndex = getColumnIndexOrThrow(stmt, "date_creation")
      val lastRefreshIndex = getColumnIndexOrThrow(stmt, "last_refresh")
      val refreshIntervalHoursIndex = getColumnIndexOrThrow(stmt, "refresh_interval_hours")
      val seedColorIndex = getColumnIndexOrThrow(stmt, "seed_color")
      val isDefaultCredentialIndex = getColumnIndexOrThrow(stmt, "is_default_credential")
      val userInfoUsernameIndex = getColumnIndexOrThrow(stmt, "user_info_username")
      val userInfoPasswordIndex = getColumnIndexOrThrow(stmt, "user_info_password")
      val userInfoMessageIndex = getColumnIndexOrThrow(stmt, "user_info_message")
      val userInfoAuthIndex = getColumnIndexOrThrow(stmt, "user_info_auth")
      val userInfoStatusIndex = getColumnIndexOrThrow(stmt, "user_info_status")
      val userInfoExpDateIndex = getColumnIndexOrThrow(stmt, "user_info_exp_date")
      val userInfoIsTrialIndex = getColumnIndexOrThrow(stmt, "user_info_is_trial")
      val userInfoActiveConsIndex = getColumnIndexOrThrow(stmt, "user_info_active_cons")
      val userInfoCreatedAtIndex = getColumnIndexOrThrow(stmt, "user_info_created_at")
      val userInfoMaxConnectionsIndex = getColumnIndexOrThrow(stmt, "user_info_max_connections")
      val userInfoAllowedOutputFormatsIndex = getColumnIndexOrThrow(stmt, "user_info_allowed_output_formats")
      val serverInfoUrlIndex = getColumnIndexOrThrow(stmt, "server_info_url")
      val serverInfoPortIndex = getColumnIndexOrThrow(stmt, "server_info_port")
      val serverInfoHttpsPortIndex = getColumnIndexOrThrow(stmt, "server_info_https_port")
      val serverInfoServerProtocolIndex = getColumnIndexOrThrow(stmt, "server_info_server_protocol")
      val serverInfoRtmpPortIndex = getColumnIndexOrThrow(stmt, "server_info_rtmp_port")
      val serverInfoTimezoneIndex = getColumnIndexOrThrow(stmt, "server_info_timezone")
      val serverInfoTimestampNowIndex = getColumnIndexOrThrow(stmt, "server_info_timestamp_now")
      val serverInfoTimeNowIndex = getColumnIndexOrThrow(stmt, "server_info_time_now")
      val serverInfoProcessIndex = getColumnIndexOrThrow(stmt, "server_info_process")
      val listContentTypeIndex = getColumnIndexOrThrow(stmt, "list_content_type")
      // globalId is not a field of the entity; it comes from the same row and is carried beside
      // the entity in the wrapper.
      val globalIdIndex = getColumnIndexOrThrow(stmt, "globalId")
      val result = mutableListOf<XtreamSourceWithGlobalId>()
      // step() moves to the next row and returns false once none remain, which ends the loop.
      while (stmt.step()) {
        val _item: XtreamSourceWithGlobalId
        val _tmpGlobalId: Long
        _tmpGlobalId = stmt.getLong(globalIdIndex)
        val _tmpMediaSourceId: Long
        _tmpMediaSourceId = stmt.getLong(mediaSourceIdIndex)
        val _tmpAccountName: String
        _tmpAccountName = stmt.getText(accountNameIndex)
        val _tmpDateCreation: Long
        _tmpDateCreation = stmt.getLong(dateCreationIndex)
        // Nullable columns are tested with isNull before reading, because SQLite's integer read of
        // a NULL yields 0, so an unset last_refresh would otherwise come back as 0 rather than
        // null.
        val _tmpLastRefresh: Long?
        if (stmt.isNull(lastRefreshIndex)) {
          _tmpLastRefresh = null
        } else {
          _tmpLastRefresh = stmt.getLong(lastRefreshIndex)
        }
        val _tmpRefreshIntervalHours: Int
        // The column is read as a 64-bit integer and narrowed with toInt, which keeps the low 32
        // bits: 24 stays 24, but 4294967297 becomes 1.
        _tmpRefreshIntervalHours = stmt.getLong(refreshIntervalHoursIndex).toInt()
        val _tmpSeedColor: Long
        _tmpSeedColor = stmt.getLong(seedColorIndex)
        val _tmpIsDefaultCredential: Boolean
        // The flag is stored as an integer; after narrowing to Int, 0 reads as false and any other
        // value, such as 1, reads as true.
        _tmpIsDefaultCredential = stmt.getLong(isDefaultCredentialIndex).toInt() != 0
        val _tmpUserInfoUsername: String
        // Username and password are read with getText and no isNull check, so these columns are
        // treated as never NULL.
        _tmpUserInfoUsername = stmt.getText(userInfoUsernameIndex)
        val _tmpUserInfoPassword: String
        _tmpUserInfoPassword = stmt.getText(userInfoPasswordIndex)
        val _tmpUserInfoMessage: String?
        if (stmt.isNull(userInfoMessageIndex)) {
          _tmpUserInfoMessage = null
        } else {
          _tmpUserInfoMessage = stmt.getText(userInfoMessageIndex)
        }
        val _tmpUserInfoAuth: Int?
        if (stmt.isNull(userInfoAuthIndex)) {
          _tmpUserInfoAuth = null
        } else {
          // The auth value is stored as an integer and narrowed to Int like
          // refresh_interval_hours, and NULL stays null.
          _tmpUserInfoAuth = stmt.getLong(userInfoAuthIndex).toInt()
        }
        val _tmpUserInfoStatus: String?
        if (stmt.isNull(userInfoStatusIndex)) {
          _tmpUserInfoStatus = null
        } else {
          _tmpUserInfoStatus = stmt.getText(userInfoStatusIndex)
        }
        val _tmpUserInfoExpDate: Long?
        if (stmt.isNull(userInfoExpDateIndex)) {
          _tmpUserInfoExpDate = null
        } else {
          _tmpUserInfoExpDate = stmt.getLong(userInfoExpDateIndex)
        }
        val _tmpUserInfoIsTrial: String?
        if (stmt.isNull(userInfoIsTrialIndex)) {
          _tmpUserInfoIsTrial = null
        } else {
          _tmpUserInfoIsTrial = stmt.getText(userInfoIsTrialIndex)
        }
        val _tmpUserInfoActiveCons: String?
        if (stmt.isNull(userInfoActiveConsIndex)) {
          _tmpUserInfoActiveCons = null
        } else {
          _tmpUserInfoActiveCons = stmt.getText(userInfoActiveConsIndex)
        }
        val _tmpUserInfoCreatedAt: Long?
        if (stmt.isNull(userInfoCreatedAtIndex)) {
          _tmpUserInfoCreatedAt = null
        } else {
          _tmpUserInfoCreatedAt = stmt.getLong(userInfoCreatedAtIndex)
        }
        val _tmpUserInfoMaxConnections: String?
        if (stmt.isNull(userInfoMaxConnectionsIndex)) {
          _tmpUserInfoMaxConnections = null
        } else {
          _tmpUserInfoMaxConnections = stmt.getText(userInfoMaxConnectionsIndex)
        }
        val _tmpUserInfoAllowedOutputFormats: String?
        if (stmt.isNull(userInfoAllowedOutputFormatsIndex)) {
          _tmpUserInfoAllowedOutputFormats = null
        } else {
          _tmpUserInfoAllowedOutputFormats = stmt.getText(userInfoAllowedOutputFormatsIndex)
        }
        // The URL and the HTTPS port are read without a null check, unlike the other port fields,
        // so the query must supply non-NULL text for both.
        val _tmpServerInfoUrl: String
        _tmpServerInfoUrl = stmt.getText(serverInfoUrlIndex)
        val _tmpServerInfoPort: String?
        if (stmt.isNull(serverInfoPortIndex)) {
          _tmpServerInfoPort = null
        } else {
          _tmpServerInfoPort = stmt.getText(serverInfoPortIndex)
        }
        val _tmpServerInfoHttpsPort: String
        _tmpServerInfoHttpsPort = stmt.getText(serverInfoHttpsPortIndex)
        val _tmpServerInfoServerProtocol: String?
        if (stmt.isNull(serverInfoServerProtocolIndex)) {
          _tmpServerInfoServerProtocol = null
        } else {
          _tmpServerInfoServerProtocol = stmt.getText(serverInfoServerProtocolIndex)
        }
        val _tmpServerInfoRtmpPort: String?
        if (stmt.isNull(serverInfoRtmpPortIndex)) {
          _tmpServerInfoRtmpPort = null
        } else {
          _tmpServerInfoRtmpPort = stmt.getText(serverInfoRtmpPortIndex)
        }
        val _tmpServerInfoTimezone: String?
        if (stmt.isNull(serverInfoTimezoneIndex)) {
          _tmpServerInfoTimezone = null
        } else {
          _tmpServerInfoTimezone = stmt.getText(serverInfoTimezoneIndex)
        }
        val _tmpServerInfoTimestampNow: Long?
        if (stmt.isNull(serverInfoTimestampNowIndex)) {
          _tmpServerInfoTimestampNow = null
        } else {
          _tmpServerInfoTimestampNow = stmt.getLong(serverInfoTimestampNowIndex)
        }
        val _tmpServerInfoTimeNow: String?
        if (stmt.isNull(serverInfoTimeNowIndex)) {
          _tmpServerInfoTimeNow = null
        } else {
          _tmpServerInfoTimeNow = stmt.getText(serverInfoTimeNowIndex)
        }
        val _tmpServerInfoProcess: Int?
        if (stmt.isNull(serverInfoProcessIndex)) {
          _tmpServerInfoProcess = null
        } else {
          // The process value is narrowed from Long to Int and keeps only the low 32 bits, the
          // same as the other Int fields.
          _tmpServerInfoProcess = stmt.getLong(serverInfoProcessIndex).toInt()
        }
        val _tmp: String
        // list_content_type is read as plain text without a null check; the converter turns that
        // text into the list the entity stores.
        _tmp = stmt.getText(listContentTypeIndex)
        val _tmpListContentType = ContentTypeListConverter.toContentTypeList(_tmp)
        val _tmpXtreamSourceEntity: XtreamSourceEntity
        // The arguments are positional and must match the order of the XtreamSourceEntity
        // constructor. Many neighbouring values share a type, such as the String? user-info
        // fields, so swapping two of them would still compile but put data in the wrong field.
        _tmpXtreamSourceEntity = XtreamSourceEntity(_tmpMediaSourceId,_tmpAccountName,_tmpDateCreation,_tmpLastRefresh,_tmpRefreshIntervalHours,_tmpSeedColor,_tmpIsDefaultCredential,_tmpUserInfoUsername,_tmpUserInfoPassword,_tmpUserInfoMessage,_tmpUserInfoAuth,_tmpUserInfoStatus,_tmpUserInfoExpDate,_tmpUserInfoIsTrial,_tmpUserInfoActiveCons,_tmpUserInfoCreatedAt,_tmpUserInfoMaxConnections,_tmpUserInfoAllowedOutputFormats,_tmpServerInfoUrl,_tmpServerInfoPort,_tmpServerInfoHttpsPort,_tmpServerInfoServerProtocol,_tmpServerInfoRtmpPort,_tmpServerInfoTimezone,_tmpServerInfoTimestampNow,_tmpServerInfoTimeNow,_tmpServerInfoProcess,_tmpListContentType)
        // Pairs the rebuilt entity with this row's globalId, giving one wrapper per row.
        _item = XtreamSourceWithGlobalId(_tmpXtreamSourceEntity,_tmpGlobalId)
        result.add(_item)
      }
      // The list is returned only after every row has been read. The finally block still runs
      // after this return, so the statement is closed before the caller gets the list.
      return result
    } finally {
      // Closing here covers the normal return and any exception thrown by a column lookup, a read
      // or the converter, so a failure while mapping does not leave the prepared statement open.
      stmt.close()
    }
  }
}
