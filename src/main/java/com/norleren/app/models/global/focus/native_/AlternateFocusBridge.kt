package com.norleren.app.models.global.focus.native_

import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

/**
 * Maps the four directions of an [AlternateFocus] to [NativeZoneEdges].
 */
internal fun AlternateFocus.asNativeEdges(): NativeZoneEdges = NativeZoneEdges(
    up    = bridgeEdge(up, beforeUp),
    down  = bridgeEdge(down, beforeDown),
    left  = bridgeEdge(left, beforeLeft),
    right = bridgeEdge(right, beforeRight),
)

/** A `before` gate makes a guarded edge; otherwise a non-null target makes a plain one, and neither makes no edge. */
private fun bridgeEdge(
    target: NewFocusElement?,
    before: ((CoroutineScope) -> Boolean)?,
): EdgeSpec? = when {
    // A gate wins over the target: the edge is Guarded even when `target` is null.
    before != null -> EdgeSpec.Guarded(before = before) { target }
    // The lambda captures the value passed in, so later changes to the `AlternateFocus` field are
    // not seen.
    target != null -> EdgeSpec.To { target }
    else -> null
}
