/*
 * Adapts an index-only suspend scroll function to ScrollInterface, dropping the item argument.
 */
package com.norleren.app.models.global.focus

class ScrollToIndexInterfaceImpl<T>(
    private val scrollFunction: suspend (Int) -> Unit
) : ScrollInterface<T> {
    override suspend fun scrollToIndex(index: Int, item: T) {
        scrollFunction(index)
    }
}
