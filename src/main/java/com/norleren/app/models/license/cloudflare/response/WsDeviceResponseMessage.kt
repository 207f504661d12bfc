package com.norleren.app.models.license.cloudflare.response

import com.norleren.app.models.license.v2.LicenseVerdictResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device response delivered over the WebSocket.
 */
@Serializable
@SerialName("ws-device-response")
data class WsDeviceResponseMessage(
    val type: WsType = WsType.DEVICE_RESPONSE,

    /** Device subscription key */
    val subKey: String,

    /** License verdict for the device */
    val deviceResponse: LicenseVerdictResponse,
    val encryptedConfig: String? = null

) : WsMessage()
