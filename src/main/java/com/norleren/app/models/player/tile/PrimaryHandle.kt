package com.norleren.app.models.player.tile

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.player.PlayerLogic

/**
 * Captures the primary-player context. Each lambda is invoked when read, so
 * the handle reflects the current player state.
 */
class PrimaryHandle(
    /** Current primary player. */
    val player: () -> PlayerLogic?,

    /** Item currently played by the primary player. */
    val itemPlaying: () -> MyGenericDataItemGrid?,

    /** True when primary playback is currently active. */
    val isPlaybackActive: () -> Boolean,
)
