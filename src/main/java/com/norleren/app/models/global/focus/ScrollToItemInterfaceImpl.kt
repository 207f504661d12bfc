/*
 * Adapts a suspend scroll function taking index and item, forwarding both unchanged.
 */
package com.norleren.app.models.global.focus

class ScrollToItemInterfaceImpl<T>(
    private val scrollFunction: suspend (Int, T) -> Unit
) : ScrollInterface<T> {
    override suspend fun scrollToIndex(index: Int, item: T) {
        scrollFunction(index, item)
    }
}
