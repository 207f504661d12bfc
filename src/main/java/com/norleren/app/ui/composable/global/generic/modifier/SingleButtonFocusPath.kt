package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges

/**
 * Focus wiring for a single focusable control.
 *
 * - `hasFocusNeed = false` → the returned [Modifier] is the caller's [this], unchanged.
 * - `hasFocusNeed = true` → the control is anchored into its [FocusInterfaceImpl] zone through
 *   `focusZoneAnchor` (default entry: the zone's item 0 requester, or [FocusRequester.Default]) and
 *   registered as item 0 of that zone through `nativeFocusItem`; a fire calls [onClick].
 */
@Composable
fun <T : Any> Modifier.singleButtonFocusPath(
    focusInterfaceImpl: FocusInterfaceImpl<T>,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    onBack: (() -> Unit)? = null,
    function: () -> Boolean = { true },
    isSuspended: (() -> Boolean)? = null,
    numPadEnable: Boolean = false,
    item: T? = null,
): Modifier {
    val zone = focusInterfaceImpl.focusElement
    // The single control is item 0, and defaultEntry looks up that same index, so entering the
    // zone lands on it.
    val zoneItem = 0
    return if (hasFocusNeed) {
        this.focusZoneAnchor(
            zone = zone,
            edges = remember(focusInterfaceImpl) { { focusInterfaceImpl.alternateFocus.asNativeEdges() } },
            atEdge = remember { { true } },
            canClaim = function,
            isSuspended = isSuspended,
            onBack = onBack,
            restoreFallback = remember(zone) { { ZoneItemRequesters.get(zone, zoneItem) ?: FocusRequester.Default } },
        ).nativeFocusItem(
            zone = zone,
            index = zoneItem,
            item = item,
            interactionSource = interactionSource,
            onClick = remember(onClick) { { _, _, _ -> onClick() } },
            numPadEnable = numPadEnable,
        )
    } else {
        this
    }
}
