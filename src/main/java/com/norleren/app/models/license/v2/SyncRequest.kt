package com.norleren.app.models.license.v2

import kotlinx.serialization.Serializable

// license sync request body: the subscription key and the device id.
@Serializable
data class SyncRequest(
    private val subKey: String,
    private val deviceId: String,
)
