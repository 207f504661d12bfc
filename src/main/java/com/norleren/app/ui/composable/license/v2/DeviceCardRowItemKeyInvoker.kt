/*
 * Adapts a key function of index and item to an index-only call by reading the item at that index.
 */
package com.norleren.app.ui.composable.license.v2

class DeviceCardRowItemKeyInvoker(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
