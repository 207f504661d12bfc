/*
 * Decides where a D-pad move leaving a zone goes, using that zone's edge specs. A missing edge, or
 * a To edge whose target is null, falls back to the picture-in-picture dock rule. A Guarded edge
 * routes only when it has a target and its before check confirms; otherwise it blocks.
 */
@file:JvmName("NativeZoneEdgesKt")

package com.norleren.app.models.global.focus.native_

import androidx.compose.ui.focus.FocusDirection
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.CoroutineScope

fun resolveEdgeExit(
    direction: FocusDirection,
    edges: NativeZoneEdges,
    zone: NewFocusElement,
    pipPanelActive: Boolean,
    scope: CoroutineScope,
): ExitDecision {
    // Directions other than the four arrows pass through untouched.
    val edge = when (direction) {
        FocusDirection.Up -> edges.up
        FocusDirection.Down -> edges.down
        FocusDirection.Left -> edges.left
        FocusDirection.Right -> edges.right
        else -> return ExitDecision.PassThrough
    }

    return when (edge) {
        null -> pipFallbackOrBlocked(direction, zone, pipPanelActive)
        is EdgeSpec.To -> {
            edge.target()?.let { return ExitDecision.Route(it) }
            pipFallbackOrBlocked(direction, zone, pipPanelActive)
        }
        is EdgeSpec.Guarded -> {
            // The before check runs even when the target is null, so its effects on the scope
            // happen either way.
            val target = edge.target()
            val confirmed = edge.before(scope)
            if (target != null && confirmed) ExitDecision.Route(target) else ExitDecision.Blocked
        }
    }
}

private fun pipFallbackOrBlocked(
    direction: FocusDirection,
    zone: NewFocusElement,
    pipPanelActive: Boolean,
): ExitDecision =
    when {
        // Example: Right from any zone but PIP_DOCK while the panel is active routes to PIP_DOCK;
        // Left in the same state blocks.
        direction == FocusDirection.Right &&
            zone != NewFocusElement.PIP_DOCK &&
            pipPanelActive -> ExitDecision.Route(NewFocusElement.PIP_DOCK)
        else -> ExitDecision.Blocked
    }
