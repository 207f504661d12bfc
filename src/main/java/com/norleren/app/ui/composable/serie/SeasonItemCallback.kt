/*
 * Calls the callback with the bound item's key on every call, ignoring the Boolean flag.
 */
package com.norleren.app.ui.composable.serie

private class SeasonItemCallback(private val callback: (String) -> Unit, private val item: SerieSeasonUi) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        callback(item.key)
    }
}
