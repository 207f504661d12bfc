package com.norleren.app.ui.composable.serie

class ItemsIndexedNoKey(
    private val items: List<*>
) : (Int) -> Any? {
    // Default content type: the item is read but no type is given.
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside items.
        items[index]
        return null
    }
}
