package com.norleren.app.ui.composable.ott.cast

// Item key provider: maps an index to the key of the item at that index
class CastRowItemKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : ((Int) -> Any) {
    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
