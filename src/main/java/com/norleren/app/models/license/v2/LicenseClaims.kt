package com.norleren.app.models.license.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Payload of a signed licence verdict (see [LicenseVerifier]); times are epoch seconds. */
@Serializable
data class LicenseClaims(
    @SerialName("v") val version: Int,
    @SerialName("iss") val issuer: String,
    @SerialName("aud") val audience: String,
    val licenseId: String,
    val deviceId: String,
    val state: String,
    @SerialName("nbf") val notBefore: Long,
    @SerialName("exp") val expiresAt: Long,
    @SerialName("iat") val issuedAt: Long,
    val deviceKeyThumbprint: String? = null,
    val entitlementExpiresAt: Long? = null,
    val kind: String? = null,
    val store: String? = null,
    val cancelSub: String? = null,
)
