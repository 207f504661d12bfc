/*
 * Turns a receiver into a no-argument function that returns its zoneLeftOfMic result, possibly
 * null; the receiver must be a UnifiedSearchViewModel or the cast throws.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.utils.NewFocusElement

private class ZoneLeftOfMicRef(private val receiver: Any?) : () -> NewFocusElement? {
    override fun invoke(): NewFocusElement? {
        return (this.receiver as UnifiedSearchViewModel).zoneLeftOfMic()
    }
}
