package com.norleren.app.models.global.focus.native_

import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

/**
 * One directional focus edge.
 */
sealed interface EdgeSpec {
    /** Plain edge: moves to the element [target] returns. */
    class To(val target: () -> FocusElementOrNull) : EdgeSpec

    /**
     * Edge gated by [before], which is consulted with a coroutine scope; [target] returns the element
     * to move to.
     */
    class Guarded(
        val before: (CoroutineScope) -> Boolean,
        val target: () -> FocusElementOrNull,
    ) : EdgeSpec
}

/**
 * Targets are functions returning this nullable type, so an edge may resolve to no element.
 */
private typealias FocusElementOrNull = NewFocusElement?
