package com.norleren.app.ui.composable.serie

/** Maps an item index to the key computed for that item. */
class SeasonItemKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * index must lie within items, else List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
