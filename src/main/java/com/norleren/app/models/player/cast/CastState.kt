package com.norleren.app.models.player.cast

/**
 * [CastState]. Sealed interface representing the state of the cast connection.
 */
sealed interface CastState {
    /**
     * A plain class, so two Connected instances compare unequal, unlike Unavailable. [deviceName]
     * is the receiver shown in the cast overlay.
     */
    class Connected(val deviceName: String) : CastState
    data object Unavailable : CastState
}
