package com.norleren.app.di

/**
 * Réglages de l'hôte/scheme de l'API et du mode compte pro.
 */
object DebugConfig {
    /**
     * The host and scheme come from the system property norleren.apiDomain / norleren.apiScheme,
     * else the environment variable NORLEREN_API_DOMAIN / NORLEREN_API_SCHEME, else the app's own
     * host over https. forceUserPro is fixed.
     */
    private fun setting(property: String, env: String): String? =
        System.getProperty(property)?.takeIf { it.isNotBlank() } ?: System.getenv(env)?.takeIf { it.isNotBlank() }

    @JvmStatic
    val useCleartext: Boolean
        get() = setting("norleren.apiScheme", "NORLEREN_API_SCHEME") == "http"

    @JvmStatic
    val apiDomain: String
        get() = setting("norleren.apiDomain", "NORLEREN_API_DOMAIN") ?: "service.example"

    /**
     * Key id and P-256 public key (SPKI DER, base64url) that licence tokens must be signed with.
     * This tree ships no signing key, so no token verifies and every licence stays refused.
     */
    @JvmStatic
    val licenseKid: String
        get() = ""

    @JvmStatic
    val licensePublicKey: String
        get() = ""

    /** "Forcer le compte pro" — désactivé. */
    @JvmStatic
    val forceUserPro: Boolean
        get() = false
}
