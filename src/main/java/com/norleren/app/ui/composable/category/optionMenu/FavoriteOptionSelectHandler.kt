/*
 * Forwards the chosen category of a menu row to the selection callback, ignoring the index and the
 * Boolean. A null item is dropped.
 */
package com.norleren.app.ui.composable.category.optionMenu

import com.norleren.app.data.category.MyCategory

internal class FavoriteOptionSelectHandler(
    private val onOptionSelected: (MyCategory) -> Unit
) : (Int, MyCategory?, Boolean) -> Unit {
    override fun invoke(index: Int, item: MyCategory?, isDPadOK: Boolean) {
        if (item != null) {
            onOptionSelected(item)
        }
    }
}
