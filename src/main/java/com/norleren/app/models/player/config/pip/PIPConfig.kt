package com.norleren.app.models.player.config.pip

import com.norleren.app.models.global.generic.featureconfig.FeatureConfig
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.global.generic.featureconfig.getFeature
import com.norleren.app.models.global.generic.sectionconfig.SubSectionConfig
import com.norleren.app.utils.NewFocusElement
import kotlinx.serialization.Serializable

@Serializable
data class PIPConfig(
    private val focusElement: NewFocusElement = NewFocusElement.PIP_SETTING,
    override val features: List<FeatureConfig> = listOf(
        FeatureConfig(FeatureTitle.PIP_APP, true, true),
        FeatureConfig(FeatureTitle.PIP_SYSTEM, true, true),
    ),
) : SubSectionConfig<PIPConfig> {
    /**
     * Only features is replaced; focusElement carries over unchanged.
     */
    override fun copyWithUpdatedFeatures(updatedFeatures: List<FeatureConfig>): PIPConfig =
        copy(features = updatedFeatures)

    /**
     * Aligns PiP with the continue-play policy:
     *   - if [FeatureTitle.CONTINUE_ON_SCREEN_EXIT] is supported but disabled, in-app PiP
     *     ([FeatureTitle.PIP_APP]) is disabled;
     *   - if [FeatureTitle.CONTINUE_ON_APP_EXIT] is supported but disabled, system PiP
     *     ([FeatureTitle.PIP_SYSTEM]) is disabled.
     *
     * Returns this instance when nothing had to change.
     */
    fun withContinuePolicy(
        policyFeatures: List<FeatureConfig>,
        unsupported: Set<FeatureTitle>,
    ): PIPConfig {
        // Both checks chain on this list, so the two policies can each disable their PiP feature
        // in one call.
        var updated = features

        val screen = policyFeatures.getFeature(FeatureTitle.CONTINUE_ON_SCREEN_EXIT)
        // A policy feature listed in unsupported never restricts PiP, even when it is disabled.
        if (screen.isSupported(unsupported) && !screen.isEnabled) {
            updated = updated.map { if (it.featureTitle == FeatureTitle.PIP_APP) it.disabled() else it }
        }

        val app = policyFeatures.getFeature(FeatureTitle.CONTINUE_ON_APP_EXIT)
        if (app.isSupported(unsupported) && !app.isEnabled) {
            updated = updated.map { if (it.featureTitle == FeatureTitle.PIP_SYSTEM) it.disabled() else it }
        }

        // Identity, not equality: map always builds a new list, so any branch that ran yields a
        // copy even if nothing actually changed. This is returned only when neither policy check
        // fired.
        return if (updated === features) this else copy(features = updated)
    }

    private fun featureGate(title: FeatureTitle, isUserPro: Boolean): FeatureGate =
        features.getFeature(title).gate(isUserPro)

    /** Gate for system PiP ([FeatureTitle.PIP_SYSTEM]). */
    fun pipSystemGate(isUserPro: Boolean): FeatureGate =
        featureGate(FeatureTitle.PIP_SYSTEM, isUserPro)

    /**
     * Whether in-app PiP may be shown: true only when the [FeatureTitle.PIP_APP] gate is
     * [FeatureGate.Allowed].
     */
    fun canShowPipInApp(isUserPro: Boolean): Boolean =
        featureGate(FeatureTitle.PIP_APP, isUserPro) == FeatureGate.Allowed
}
