/*
 * Serializable request body that carries a device id, which is required, plus optional
 * subscription, purchase, device-name, platform and replacement-device fields.
 */
package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization still encodes private constructor properties, so callers can build this
 * request but cannot read its fields back.
 */
@Serializable
data class AttachRequest(
    private val deviceId: String,
    private val subKey: String? = null,
    private val rcUserId: String? = null,
    private val purchaseSessionId: String? = null,
    private val deviceName: String? = null,
    private val platform: String? = null,
    private val replaceDeviceId: String? = null,
)
