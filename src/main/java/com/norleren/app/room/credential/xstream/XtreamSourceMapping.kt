package com.norleren.app.room.credential.xstream

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo

/** The global id becomes the credential's mediaSourceId, the local row key its sourceId. */
fun XtreamSourceWithGlobalId.toCredentialType(): CredentialType.Xtream = CredentialType.Xtream(
    mediaSourceId = globalId,
    sourceId = source.mediaSourceId,
    accountName = source.accountName,
    isDefault = source.is_default_credential,
    seedColor = source.seed_color.toULong(),
    lastRefresh = source.last_refresh,
    listContentType = source.list_content_type,
    dateCreation = source.date_creation,
    refreshIntervalHours = source.refresh_interval_hours,
    userInfo = UserInfo(
        username = source.user_info_username,
        password = source.user_info_password,
        message = source.user_info_message,
        auth = source.user_info_auth?.toLong(),
        status = source.user_info_status,
        expDate = source.user_info_exp_date,
        isTrial = source.user_info_is_trial,
        activeCons = source.user_info_active_cons,
        createdAt = source.user_info_created_at,
        maxConnections = source.user_info_max_connections,
        allowedOutputFormats = source.user_info_allowed_output_formats
            ?.split(',')?.filter { it.isNotBlank() }.orEmpty(),
    ),
    serverInfo = ServerInfo(
        url = source.server_info_url,
        port = source.server_info_port,
        httpsPort = source.server_info_https_port,
        serverProtocol = source.server_info_server_protocol,
        rtmpPort = source.server_info_rtmp_port,
        timezone = source.server_info_timezone,
        timestampNow = source.server_info_timestamp_now,
        timeNow = source.server_info_time_now,
        process = source.server_info_process?.toLong(),
    ),
)

/** A credential not yet stored (sourceId 0 or below) gets key 0 so the database assigns one. */
fun CredentialType.Xtream.toXtreamSourceEntity(): XtreamSourceEntity = XtreamSourceEntity(
    mediaSourceId = if (sourceId <= 0) 0 else sourceId,
    accountName = accountName,
    date_creation = dateCreation ?: 0L,
    last_refresh = lastRefresh,
    refresh_interval_hours = refreshIntervalHours,
    seed_color = seedColor.toLong(),
    is_default_credential = isDefault,
    user_info_username = userInfo.username,
    user_info_password = userInfo.password,
    user_info_message = userInfo.message,
    user_info_auth = userInfo.auth?.toInt(),
    user_info_status = userInfo.status,
    user_info_exp_date = userInfo.expDate,
    user_info_is_trial = userInfo.isTrial,
    user_info_active_cons = userInfo.activeCons,
    user_info_created_at = userInfo.createdAt,
    user_info_max_connections = userInfo.maxConnections,
    user_info_allowed_output_formats = userInfo.allowedOutputFormats.joinToString(","),
    server_info_url = serverInfo.url,
    server_info_port = serverInfo.port,
    server_info_https_port = serverInfo.httpsPort,
    server_info_server_protocol = serverInfo.serverProtocol,
    server_info_rtmp_port = serverInfo.rtmpPort,
    server_info_timezone = serverInfo.timezone,
    server_info_timestamp_now = serverInfo.timestampNow,
    server_info_time_now = serverInfo.timeNow,
    server_info_process = serverInfo.process?.toInt(),
    list_content_type = listContentType,
)
