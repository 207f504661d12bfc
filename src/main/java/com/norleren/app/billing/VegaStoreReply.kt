package com.norleren.app.billing

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Model for the Vega in-app purchase replies. Every field is optional.
 */
@Serializable
data class VegaStoreReply(
    val status: String? = null,
    val error: Int? = null,
    val rcUserId: String? = null,
    val userId: String? = null,
    val packages: List<VegaPackage>? = null,
) {
    companion object {
        /**
         * Ignoring unknown keys lets replies carry extra fields without making decoding fail.
         */
        private val json = Json { ignoreUnknownKeys = true }

        private val knownErrorCodes = setOf(2, 3, 24)
    }
}
