/*
 * Resolves a string from a swappable provider on every read, using FALLBACK when the provider
 * yields null or blank text.
 */
package com.norleren.app.models.player.config

object SourceUserAgent {

    private const val FALLBACK = "Norleren/1.0.0"

    @Volatile
    private var configured: () -> String? = { null }

    @JvmStatic
    fun bind(configured: () -> String?) {
        this.configured = configured
    }

    @JvmStatic
    val current: String
        get() = configured()?.trim()?.takeIf { it.isNotEmpty() } ?: FALLBACK
}
