package com.norleren.app.models.player.cast

import kotlinx.coroutines.flow.StateFlow

/**
 * [CastManager] interface. Implemented by [NoOpCastManager] among others.
 */
interface CastManager {
    /**
     * [CastState] [StateFlow]. Emits the current [CastState], either [CastState.Connected] or
     * [CastState.Unavailable]. Stays on [CastState.Unavailable] when [NoOpCastManager] is used.
     */
    val castState: StateFlow<CastState>
}
