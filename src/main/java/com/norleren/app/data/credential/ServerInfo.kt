/*
 * Serializable server connection details held by CredentialType.Xtream; only url and httpsPort are
 * non-null.
 */
package com.norleren.app.data.credential

import kotlinx.serialization.Serializable

@Serializable
data class ServerInfo(
    val url: String,
    val port: String?,
    val httpsPort: String,
    val serverProtocol: String?,
    val rtmpPort: String?,
    val timezone: String?,
    val timestampNow: Long?,
    val timeNow: String?,
    val process: Long?
)
