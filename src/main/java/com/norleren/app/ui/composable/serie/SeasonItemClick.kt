/*
 * Reports a click on the bound season item by its key; the Boolean argument is not used.
 */
package com.norleren.app.ui.composable.serie

private class SeasonItemClick(
    private val onSeasonClick: (String) -> Unit,
    private val item: SerieSeasonUi
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        onSeasonClick(item.key)
    }
}
