/*
 * Forwards each MyCategory argument, which may be null, to the receiver's selectCategory; the
 * receiver must be a UnifiedSearchViewModel or the cast throws.
 */
package com.norleren.app.ui.composable.search.unified

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.search.UnifiedSearchViewModel

private class SelectCategoryRef2(private val receiver: Any?) : (MyCategory?) -> Unit {
    override fun invoke(p1: MyCategory?) {
        (this.receiver as UnifiedSearchViewModel).selectCategory(p1)
    }
}
