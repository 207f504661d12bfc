package com.norleren.app.ui.composable.player.stream

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement

/**
 * Waits one frame, then, if [zapZone] still holds focus and [zapEntryAim] is set, requests focus on
 * the zone's item requester for that aim. A failed request is ignored.
 */
internal suspend fun requestZapFocus(zapEntryAim: MutableState<Int?>, zapZone: NewFocusElement) {
    // Lets the current frame finish before focus is checked.
    withFrameNanos { }
    val aim = zapEntryAim.value ?: return
    // Identity check: if focus left the zone during the awaited frame, the request is skipped so
    // focus is not pulled back.
    if (MyFocusManager.focusedElement.value === zapZone) ZoneItemRequesters.get(zapZone, aim)?.let {
        runCatching { it.requestFocus() }
    }
}
