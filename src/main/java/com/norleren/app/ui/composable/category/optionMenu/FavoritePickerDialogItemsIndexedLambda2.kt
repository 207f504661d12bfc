/*
 * Takes an item index, reads that list position, and always returns null.
 */
package com.norleren.app.ui.composable.category.optionMenu

class FavoritePickerDialogItemsIndexedLambda2(private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
