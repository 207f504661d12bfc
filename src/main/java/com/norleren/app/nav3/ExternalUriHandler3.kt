package com.norleren.app.nav3

import co.touchlab.kermit.Logger

/**
 * Nav3-specific holder for a pending deep-link token.
 */
object ExternalUriHandler3 {

    private val log: Logger = Logger.withTag("ExternalUriHandler3")

    /** Momentary storage for a pending deep-link token. */
    private var pendingDeepLinkToken: String? = null

    /**
     * One-time pickup of the pending deep-link token ([String]).
     * Returns null if nothing is pending or if the token has already been consumed.
     */
    fun consumePendingToken(): String? {
        val token = pendingDeepLinkToken
        if (token != null) {
            // Clearing before returning makes pickup one-shot. Later calls return null until a new
            // token is stored.
            pendingDeepLinkToken = null
            // Only the length is logged, never the token itself.
            log.d { "jeton de deep link consommé (${token.length} caractères)" }
        }
        return token
    }

    /**
     * No-op.
     */
    fun attach() {
    }
}
