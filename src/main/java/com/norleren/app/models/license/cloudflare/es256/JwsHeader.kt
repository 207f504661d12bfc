/*
 * JWS header for serialization; only alg lacks a null default.
 */
package com.norleren.app.models.license.cloudflare.es256

import kotlinx.serialization.Serializable

@Serializable
internal data class JwsHeader(
    val alg: String,
    val kid: String? = null,
    val typ: String? = null,
)
