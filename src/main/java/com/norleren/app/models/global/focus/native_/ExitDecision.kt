package com.norleren.app.models.global.focus.native_

import com.norleren.app.utils.NewFocusElement

/**
 * How a zone exit is resolved.
 */
sealed interface ExitDecision {
    /** The exit moves focus to [target]. */
    data class Route(val target: NewFocusElement) : ExitDecision

    /** The exit is left to other handling. */
    data object PassThrough : ExitDecision

    /** The exit is blocked. */
    data object Blocked : ExitDecision
}
