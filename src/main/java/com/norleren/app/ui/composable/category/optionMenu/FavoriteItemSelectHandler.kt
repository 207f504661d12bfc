/*
 * Binds one category to a selection callback, so invoking it with any Boolean reports that
 * category.
 */
package com.norleren.app.ui.composable.category.optionMenu

import com.norleren.app.data.category.MyCategory

internal class FavoriteItemSelectHandler(
    private val onOptionSelected: (MyCategory) -> Unit,
    private val item: MyCategory
) : (Boolean) -> Unit {
    override fun invoke(isDPadOk: Boolean) {
        onOptionSelected(item)
    }
}
