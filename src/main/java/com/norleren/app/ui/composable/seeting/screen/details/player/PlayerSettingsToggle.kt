package com.norleren.app.ui.composable.seeting.screen.details.player

import com.norleren.app.models.global.generic.featureconfig.FeatureConfig
import com.norleren.app.models.global.generic.featureconfig.FeatureGate
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.global.generic.sectionconfig.SubSectionConfig
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.player.getUnsupportedFeatures

/**
 * Resolves which config section owns [title], or null when no section contains it.
 */
fun MyPlayerConfig.sectionKindOf(title: FeatureTitle): SectionKind? = when {
    // Branches are checked in order, so a title listed in several sections resolves to LAUNCH
    // first, then PLAYBACK, then PIP.
    launchConfig.features.any { it.featureTitle == title } -> SectionKind.LAUNCH
    playbackPolicyConfig.features.any { it.featureTitle == title } -> SectionKind.PLAYBACK
    // A title absent from all three lists yields null, so callers must handle a title that no
    // section owns.
    pipConfig.features.any { it.featureTitle == title } -> SectionKind.PIP
    else -> null
}

/**
 * True when this feature's gate for the user is [FeatureGate.ProRequired].
 */
internal fun FeatureConfig.isProLocked(
    isUserPro: Boolean,
    unsupported: Set<FeatureTitle> = getUnsupportedFeatures(),
): Boolean = gate(isUserPro, unsupported) == FeatureGate.ProRequired

/** Returns a copy of this section with [title]'s [FeatureConfig.isEnabled] flipped. */
fun <T : SubSectionConfig<T>> T.withToggled(title: FeatureTitle): T =
    copyWithUpdatedFeatures(
        features.map { if (it.featureTitle == title) it.copy(isEnabled = !it.isEnabled) else it }
    )
