package com.norleren.app.ui.composable.seeting.screen.details.player

import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * One settings group: its header text, icon and the feature titles listed beneath.
 */
internal data class PlayerSettingsSection(
    val kind: SectionKind,
    val title: StringResource,
    val icon: DrawableResource,
    val titles: List<FeatureTitle>,
)

/** The config section a player setting belongs to: launch, playback policy or picture-in-picture. */
enum class SectionKind { LAUNCH, PLAYBACK, PIP }
