/*
 * Serializable launch-section settings that hold a list of feature flags and answer gate queries
 * for three of them. Each public gate method looks up its title in features through getFeature and
 * asks that entry for a gate, given the user's pro status. copyWithUpdatedFeatures rebuilds the
 * config with a new list.
 */
package com.norleren.app.models.player.config.launch

import com.norleren.app.models.global.generic.featureconfig.FeatureConfig
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.global.generic.featureconfig.getFeature
import com.norleren.app.models.global.generic.sectionconfig.SubSectionConfig
import com.norleren.app.utils.NewFocusElement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults enable all three launch features for every user. Because the properties have
 * defaults, kotlinx.serialization treats them as optional, so decoding data without features or
 * focusElement fills them from these defaults.
 */
@Serializable
@SerialName("LaunchConfig")
data class LaunchConfig(
    val focusElement: NewFocusElement = NewFocusElement.LAUNCH_SETTINGS,
    override val features: List<FeatureConfig> = listOf(
        FeatureConfig(
            featureTitle = FeatureTitle.RESUME_PLAYBACK_ON_LAUNCH,
            isEnabled = true,
            isProUserOnly = false,
        ),
        FeatureConfig(
            featureTitle = FeatureTitle.RESUME_NAVIGATION_ON_LAUNCH,
            isEnabled = true,
            isProUserOnly = false,
        ),
        FeatureConfig(
            featureTitle = FeatureTitle.FORCE_RESUME_IN_PLAYER_ON_LAUNCH,
            isEnabled = true,
            isProUserOnly = false,
        ),
    ),
) : SubSectionConfig<LaunchConfig> {
    /**
     * Shared lookup for the gate methods: the pro flag is passed unchanged to the matching
     * feature's own gate.
     */
    private fun featureGate(
        title: FeatureTitle,
        isUserPro: Boolean,
    ) = features.getFeature(title).gate(isUserPro)

    fun resumePlaybackOnLaunchGate(isUserPro: Boolean): FeatureGate =
        featureGate(FeatureTitle.RESUME_PLAYBACK_ON_LAUNCH, isUserPro)

    fun resumeNavigationOnLaunchGate(isUserPro: Boolean): FeatureGate =
        featureGate(FeatureTitle.RESUME_NAVIGATION_ON_LAUNCH, isUserPro)

    fun forceResumeInPlayerOnLaunchGate(isUserPro: Boolean): FeatureGate =
        featureGate(FeatureTitle.FORCE_RESUME_IN_PLAYER_ON_LAUNCH, isUserPro)

    /**
     * Only features are replaced; focusElement is kept.
     */
    override fun copyWithUpdatedFeatures(
        updatedFeatures: List<FeatureConfig>,
    ): LaunchConfig = copy(features = updatedFeatures)
}
