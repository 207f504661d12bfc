package com.norleren.app.models.player.config

import com.norleren.app.models.player.config.launch.LaunchConfig
import com.norleren.app.models.player.config.pip.PIPConfig
import com.norleren.app.models.player.config.playback.PlaybackPolicyConfig
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input with missing keys falls back to these values.
 */
@Serializable
data class MyPlayerConfig(
    val launchConfig: LaunchConfig = LaunchConfig(),
    val playbackPolicyConfig: PlaybackPolicyConfig = PlaybackPolicyConfig(),
    val pipConfig: PIPConfig = PIPConfig(),
    val liveStreamFormat: String? = null,
    val userAgent: String? = null,
    val liveBufferMs: Int? = null,
)
