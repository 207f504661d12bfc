/*
 * A singleton CastManager whose cast state never changes.
 */
package com.norleren.app.models.player.cast

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * [CastManager] that does nothing. Always reports [CastState.Unavailable].
 */
object NoOpCastManager : CastManager {
    /**
     * Typed as StateFlow, so callers cannot emit; collectors receive Unavailable at once and
     * nothing after.
     */
    override val castState: StateFlow<CastState> = MutableStateFlow(CastState.Unavailable)
    private val queue = MutableStateFlow(emptyList<CastMedia>())
}
