package com.norleren.app.ui.composable.seeting.screen.details.player

import com.norleren.app.models.player.config.MyPlayerConfig

/**
 * Result of applying a player-feature toggle.
 *
 * @property newConfig the config after applying the toggle.
 * @property forcedOff the features that were forced off by the toggle.
 */
data class PlayerToggleResult(
    val newConfig: MyPlayerConfig,
    val forcedOff: List<ForcedOff>,
)
