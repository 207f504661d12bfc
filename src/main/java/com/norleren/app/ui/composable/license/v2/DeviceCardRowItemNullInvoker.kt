package com.norleren.app.ui.composable.license.v2

class DeviceCardRowItemNullInvoker(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Looks the item up, but no content type is given.
    override fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index; the looked-up item is discarded.
        items[index]
        return null
    }
}
