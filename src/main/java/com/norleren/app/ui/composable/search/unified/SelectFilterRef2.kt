/*
 * Forwards each UnifiedSearchFilter argument to the receiver's selectFilter and returns nothing;
 * the receiver must be a UnifiedSearchViewModel or the cast throws.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.models.search.UnifiedSearchFilter
import com.norleren.app.models.search.UnifiedSearchViewModel

private class SelectFilterRef2(private val receiver: Any?) : (UnifiedSearchFilter) -> Unit {
    override fun invoke(p1: UnifiedSearchFilter) {
        (this.receiver as UnifiedSearchViewModel).selectFilter(p1)
    }
}
