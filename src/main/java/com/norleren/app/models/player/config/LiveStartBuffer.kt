package com.norleren.app.models.player.config

/**
 * Determines the live-start buffer size. A null result means "don't override".
 */
object LiveStartBuffer {
    /**
     * Volatile, so a lambda bound on one thread is seen by readers on another.
     */
    @Volatile
    private var configured: () -> Int? = { null }

    // True only while playback was launched as live.
    @Volatile
    @JvmStatic
    var liveLaunch: Boolean = false

    // The user-configured live buffer, clamped to a safe 500..30000 ms range, or null when OFF/absent.
    @JvmStatic
    val configuredMs: Int?
        get() = configured()?.coerceIn(500, 30_000)

    // The live buffer to use RIGHT NOW, or null when it must not apply: nothing configured, or not a live launch.
    val currentMs: Int?
        get() = configuredMs.takeIf { liveLaunch }

    // Bind the lambda that reads the configured value; it is evaluated on every read.
    @JvmStatic
    fun bind(configured: () -> Int?) {
        // The lambda's result is clamped on each read: 100 gives 500, 60000 gives 30000.
        this.configured = configured
    }
}
