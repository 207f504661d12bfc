package com.norleren.app.models.global.focus.native_

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

/**
 * Entry default: while `BackButton` holds focus, moves focus to the screen's [primaryAction] as soon
 * as it has a live anchor.
 */
@Composable
internal fun EntryFocusOnPrimaryAction(primaryAction: NewFocusElement?) {
    // When `hasFocusNeed` is false nothing is launched, so focus stays where it already is.
    if (!hasFocusNeed) return

    // Read through `rememberUpdatedState` so the effect targets the current primary action
    // without being restarted when it changes.
    val latest = rememberUpdatedState(primaryAction)

    // Keyed on Unit, so it runs once per entry into composition; the loop ends as soon as focus
    // leaves `BackButton`.
    LaunchedEffect(Unit) {
        var startNanos = -1L
        // Polls once per frame; gives up 1.5 s (frame clock) after the first wait.
        while (MyFocusManager.focusedElement.value == NewFocusElement.BackButton) {
            // A primary action without a live anchor falls back to `BackButton`, so the loop keeps
            // waiting rather than requesting an unplaceable element.
            val target = latest.value?.takeIf(FocusAnchors::hasAnchor)
                ?: NewFocusElement.BackButton
            if (target != NewFocusElement.BackButton) {
                MyFocusManager.requestFocus(target, messageFrom = "entry focus on primary action")
                return@LaunchedEffect
            }
            val now = withFrameNanos { it }
            // The clock starts at the first awaited frame, not at launch.
            if (startNanos < 0L) startNanos = now
            if (now - startNanos > 1_500_000_000L) return@LaunchedEffect
        }
    }
}
