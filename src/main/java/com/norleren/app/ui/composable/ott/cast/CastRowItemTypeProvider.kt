package com.norleren.app.ui.composable.ott.cast

// Item content type provider: every item gets a null content type
class CastRowItemTypeProvider(
    private val items: List<Any?>,
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Read only for its bounds check: a bad index still throws.
        items[index]
        return null
    }
}
