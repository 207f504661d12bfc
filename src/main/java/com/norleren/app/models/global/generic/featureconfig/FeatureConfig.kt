package com.norleren.app.models.global.generic.featureconfig

import com.norleren.app.models.player.unsupportedFeatures
import kotlinx.serialization.Serializable

@Serializable
data class FeatureConfig(
    val featureTitle: FeatureTitle,
    val isProUserOnly: Boolean = false,
    val isEnabled: Boolean = false,
) {
    /**
     * Purely platform-derived check — does NOT consider subscription or user settings.
     */
    fun isSupported(unsupported: Set<FeatureTitle> = unsupportedFeatures): Boolean {
        if (featureTitle in unsupported) return false
        return true
    }

    /**
     * Layered feature gate that respects platform support, plan tier, and stored user setting,
     * checked in priority order: platform → tier → setting.
     *
     * [unsupported] defaults to the current platform's unsupported features.
     */
    fun gate(isUserPro: Boolean, unsupported: Set<FeatureTitle> = unsupportedFeatures): FeatureGate =
        when {
            // Order matters: an unsupported feature reports PlatformNotSupported even when the
            // user lacks pro or turned it off.
            !isSupported(unsupported) -> FeatureGate.PlatformNotSupported
            isProUserOnly && !isUserPro -> FeatureGate.ProRequired
            !isEnabled -> FeatureGate.DisabledInSettings
            else -> FeatureGate.Allowed
        }

    /**
     * Returns a copy; the receiver keeps its isEnabled value, and title and tier carry over
     * unchanged.
     */
    fun disabled(): FeatureConfig {
        return copy(isEnabled = false)
    }
}
