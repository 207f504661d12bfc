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

    /** "Forcer le compte pro" — désactivé. */
    @JvmStatic
    val forceUserPro: Boolean
        get() = false
}
