package com.norleren.app.models.player

import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.player.error.PlayerEngine
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlin.coroutines.CoroutineContext

internal val playerEngine: PlayerEngine = PlayerEngine.LibVlc

/**
 * Order is preference: liveFormatChoices keeps it, so ts comes before m3u8.
 */
internal val liveFormatRanking: List<String> = listOf("ts", "m3u8")

internal val userAgentConfigurable: Boolean = true

internal val liveBufferConfigurable: Boolean = true

internal val mutesPrimaryByAudioTrack: Boolean = true

/**
 * A getter, so the dispatcher is read on each access rather than captured once.
 */
internal val playRequestContext: CoroutineContext get() = ioDispatcherMultiplatform

internal val unsupportedFeatures: Set<FeatureTitle> =
    setOf(
        FeatureTitle.PIP_SYSTEM,
        FeatureTitle.CONTINUE_ON_APP_EXIT
    )

/** Set when the window is being closed, so an app stop can be told apart from a minimize. */
@Volatile
private var windowCloseRequested: Boolean = false

/**
 * Must be set true before the app stop is handled; the default false makes every stop read as a
 * minimize.
 */
internal fun setWindowCloseRequested(requested: Boolean) {
    windowCloseRequested = requested
}

/** True when the app stop in progress is a window minimize rather than a window close. */
internal val appStopIsWindowMinimize: Boolean get() = !windowCloseRequested

/** Features this platform cannot offer; FeatureConfig reports them as PlatformNotSupported. */
@JvmName("unsupportedFeatureSet")
fun getUnsupportedFeatures(): Set<FeatureTitle> = unsupportedFeatures
