package com.norleren.app.ui.composable.serie

/** Maps an item index to the content type computed for that item. */
class SeasonItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
    /**
     * Same index bounds as SeasonItemKey; null is a valid result.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
