package com.norleren.app.models.global.focus.native_

/**
 * A focus anchor that can be asked to take focus.
 */
interface AnchorHandle {
    /** Whether this anchor may currently take focus. */
    fun canClaim(): Boolean = true

    /** Requests focus on this anchor; returns whether the request succeeded. */
    fun requestFocus(): Boolean
}
