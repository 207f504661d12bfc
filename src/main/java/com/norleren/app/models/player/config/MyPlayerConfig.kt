/*
 * Defines the serializable player settings and builds their default. Off TV the all-default config
 * is returned as is; on TV the playback-policy and PiP feature lists are rewritten, and the PiP
 * config is then adjusted against the rewritten policy features, so the policy must be settled
 * first.
 */
package com.norleren.app.models.player.config

import com.norleren.app.models.player.config.launch.LaunchConfig
import com.norleren.app.models.player.config.pip.PIPConfig
import com.norleren.app.models.player.config.playback.PlaybackPolicyConfig
import kotlinx.serialization.Serializable
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.player.getUnsupportedFeatures

/**
 * Every field has a default, so kotlinx.serialization fills absent keys.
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

fun defaultPlayerConfig(
    isTv: Boolean = isTVShared(),
    unsupported: Set<FeatureTitle> = getUnsupportedFeatures(),
): MyPlayerConfig =
    MyPlayerConfig().let { base ->
        if (!isTv) {
            return@let base
        }

        /**
         * Example: on TV with an empty unsupported set, CONTINUE_ON_APP_EXIT is disabled here and
         * PIP_SYSTEM below; listing either feature keeps its base entry.
         */
        val playbackPolicyConfig =
            if (unsupported.contains(FeatureTitle.CONTINUE_ON_APP_EXIT)) {
                base.playbackPolicyConfig
            } else {
                base.playbackPolicyConfig.copyWithUpdatedFeatures(
                    base.playbackPolicyConfig.features.map {
                        // Only the matching entry is swapped; order and other features are kept.
                        if (it.featureTitle == FeatureTitle.CONTINUE_ON_APP_EXIT) it.disabled() else it
                    },
                )
            }

        val pipConfig =
            if (unsupported.contains(FeatureTitle.PIP_SYSTEM)) {
                base.pipConfig
            } else {
                base.pipConfig.copyWithUpdatedFeatures(
                    base.pipConfig.features.map {
                        if (it.featureTitle == FeatureTitle.PIP_SYSTEM) it.disabled() else it
                    },
                )
            }

        base.copy(
            playbackPolicyConfig = playbackPolicyConfig,
            pipConfig = pipConfig.withContinuePolicy(
                playbackPolicyConfig.features,
                unsupported,
            ),
        )
    }
