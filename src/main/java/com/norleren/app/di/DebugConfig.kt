package com.norleren.app.di

/**
 * Réglages fixes de l'hôte/scheme de l'API et du mode compte pro.
 */
object DebugConfig {
    /**
     * Each getter returns a fixed value that nothing can change at runtime.
     */
    @JvmStatic
    val useCleartext: Boolean
        get() = false

    @JvmStatic
    val apiDomain: String
        get() = "service.example"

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
