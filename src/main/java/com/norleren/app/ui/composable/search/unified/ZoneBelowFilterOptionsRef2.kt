/*
 * Gives a no-argument function that returns the view model's zoneBelowFilterOptions, which may be
 * null; a receiver other than UnifiedSearchViewModel makes the cast throw.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.utils.NewFocusElement

private class ZoneBelowFilterOptionsRef2(private val receiver: Any?) : () -> NewFocusElement? {
    override fun invoke(): NewFocusElement? {
        return (this.receiver as UnifiedSearchViewModel).zoneBelowFilterOptions()
    }
}
