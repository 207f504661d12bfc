package com.norleren.app.models.player.cast

/**
 * [CastState]. Sealed interface representing the state of the cast connection.
 */
sealed interface CastState {
    /**
     * A plain class, so two Connected instances compare unequal, unlike Unavailable.
     */
    class Connected: CastState
    data object Unavailable : CastState
}
