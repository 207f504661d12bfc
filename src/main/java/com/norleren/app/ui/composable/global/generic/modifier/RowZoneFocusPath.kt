/*
 * Adapts a horizontal row of items to a focus zone anchor, feeding it the row's edge rules, back
 * handling and restore target from the shared focus interface. When the focus flag is off, the
 * modifier is returned unchanged. Each callback reads the focused index when it runs, so it sees
 * the current value.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters

@Composable
fun <T : Any> Modifier.rowZoneFocusPath(
    focusInterfaceImpl: FocusInterfaceImpl<T>,
    itemCount: Int,
    onBack: (() -> Unit)? = null,
): Modifier {
    val focusElement = focusInterfaceImpl.focusElement
    return if (hasFocusNeed) {
        // Restoring falls back to FocusRequester.Default when no requester is registered for the
        // current index.
        this.focusZoneAnchor(
            zone = focusElement,
            edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
            atEdge = { direction ->
                val index = focusInterfaceImpl.focusedIndex.value
                when (direction) {
                    // Vertical moves always count as leaving the row.
                    FocusDirection.Up, FocusDirection.Down -> true
                    FocusDirection.Left -> index <= 0
                    // With itemCount 5, index 4 is the right edge; with itemCount 0, index 0 also
                    // is, since 0 >= -1.
                    FocusDirection.Right -> index >= itemCount - 1
                    else -> false
                }
            },
            onBack = onBack,
            restoreFallback = {
                ZoneItemRequesters[focusElement, focusInterfaceImpl.focusedIndex.value]
                    ?: FocusRequester.Default
            },
            moveIntraZone = { direction ->
                // Move focus to the neighbouring item in the row when it exists; always consume the event
                val target =
                    when (direction) {
                        // At index 0, Left yields -1, which takeIf drops, so no focus request is
                        // made; a failing requestFocus is swallowed by runCatching.
                        FocusDirection.Left -> focusInterfaceImpl.focusedIndex.value - 1
                        FocusDirection.Right -> focusInterfaceImpl.focusedIndex.value + 1
                        else -> null
                    }?.takeIf { it in 0 until itemCount }
                target?.let { ZoneItemRequesters[focusElement, it]?.runCatching { requestFocus() } }
                true
            },
        )
    } else {
        this
    }
}
