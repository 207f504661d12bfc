/*
 * Turns an index into a key by passing that index and its item to key.
 */
package com.norleren.app.ui.composable.serie

class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
