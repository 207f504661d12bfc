package com.norleren.app.models.global.focus

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.nav3.Nav3
import com.norleren.app.utils.NewFocusElement

/**
 * Focus state of the PiP dock panel and the element focus returns to when it is left.
 */
internal object PipDockFocus {
    /** Whether the PiP dock panel is active. */
    var panelActive: Boolean by mutableStateOf(false)

    /**
     * Element focus returns to after the panel is left; [resolveReturnTarget] checks it against
     * live anchors first.
     */
    var returnTarget: NewFocusElement by mutableStateOf(NewFocusElement.Grid)

    /**
     * The stored [returnTarget] while it has a live anchor; otherwise the top back-stack entry's
     * `focusElement`, or [returnTarget] when the stack names none.
     */
    fun resolveReturnTarget(): NewFocusElement {
        val stored = returnTarget
        val hasAnchor: (NewFocusElement) -> Boolean = FocusAnchors::hasAnchor
        // An empty back stack, or a top entry naming no element, yields the stored target, which
        // is then returned even without an anchor.
        val routeFallback = Nav3.backStack.lastOrNull()?.focusElement ?: returnTarget
        return if (hasAnchor(stored)) stored else routeFallback
    }
}
