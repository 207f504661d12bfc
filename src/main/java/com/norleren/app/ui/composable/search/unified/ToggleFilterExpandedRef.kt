/*
 * Turns a UnifiedSearchViewModel receiver into a no-argument function that calls
 * toggleFilterExpanded; any other receiver makes the cast throw.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchViewModel

private class ToggleFilterExpandedRef(private val receiver: Any?) : () -> Unit {
    override fun invoke() {
        (this.receiver as UnifiedSearchViewModel).toggleFilterExpanded()
    }
}
