/*
 * Passes a non-null key to the optional long-click callback; if either the key or the callback is
 * null, nothing happens.
 */
package com.norleren.app.ui.composable.serie

private class SeasonLongClickHandler(private val onSeasonLongClick: ((String) -> Unit)?) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(index: Int, key: String?, isFocused: Boolean) {
        key?.let { onSeasonLongClick?.invoke(it) }
    }
}
