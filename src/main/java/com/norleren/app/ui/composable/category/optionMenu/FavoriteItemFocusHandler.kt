/*
 * Handles focus landing on a row of the favorites menu. It gives that row's index and category to
 * the shared focus helper, and a null item changes nothing.
 */
package com.norleren.app.ui.composable.category.optionMenu

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import kotlinx.coroutines.CoroutineScope

internal class FavoriteItemFocusHandler(
    private val focusInterfaceImpl: FocusInterfaceImpl<MyCategory>,
    private val scope: CoroutineScope
) : (Int, MyCategory?) -> Unit {
    override fun invoke(index: Int, item: MyCategory?) {
        if (item != null) {
            focusInterfaceImpl.updateFocusStateMinimal(index = index, item = item)
            // This runs after the focus state is updated and asks the helper to scroll as it moves
            // within the list.
            focusInterfaceImpl.moveWithinList(index = index, item = item, scope = scope, needScroll = true)
        }
    }
}
