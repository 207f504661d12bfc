/*
 * Defines the playback-policy settings sub-section, whose default feature list has two enabled,
 * pro-only entries: continue on screen exit and continue on app exit. Gate lookups find the entry
 * by title in features and ask it for a gate for the user's tier.
 */
package com.norleren.app.models.player.config.playback

import com.norleren.app.models.global.generic.featureconfig.FeatureConfig
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.global.generic.featureconfig.getFeature
import com.norleren.app.models.global.generic.sectionconfig.SubSectionConfig
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

/**
 * When serialized data leaves out a property, kotlinx.serialization uses these defaults.
 */
@Serializable
data class PlaybackPolicyConfig(
    private val focusElement: NewFocusElement = NewFocusElement.PAYBACK_POLICY_SETTINGS,
    override val features: List<FeatureConfig> = listOf(
        FeatureConfig(
            featureTitle = FeatureTitle.CONTINUE_ON_SCREEN_EXIT,
            isProUserOnly = true,
            isEnabled = true
        ),
        FeatureConfig(
            featureTitle = FeatureTitle.CONTINUE_ON_APP_EXIT,
            isProUserOnly = true,
            isEnabled = true
        ),
    )
) : SubSectionConfig<PlaybackPolicyConfig> {

    /**
     * The copy changes only the feature list and keeps focusElement as it was.
     */
    override fun copyWithUpdatedFeatures(updatedFeatures: List<FeatureConfig>): PlaybackPolicyConfig =
        copy(features = updatedFeatures)

    /** Resolves the [FeatureGate] of the feature [title] for the user's tier. */
    fun featureGate(title: FeatureTitle, isUserPro: Boolean): FeatureGate =
        features.getFeature(title).gate(isUserPro)

    /**
     * Shortcut for the screen-exit feature only; the app-exit gate must go through featureGate.
     */
    fun continueOnPlayerScreenExitGate(isUserPro: Boolean) =
        featureGate(FeatureTitle.CONTINUE_ON_SCREEN_EXIT, isUserPro)
}
