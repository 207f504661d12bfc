/*
 * Passes a non-null season key to the click callback; the index, the focus flag and null keys are
 * ignored.
 */
package com.norleren.app.ui.composable.serie

private class SeasonClickHandler(private val onSeasonClick: (String) -> Unit) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(index: Int, key: String?, isFocused: Boolean) {
        key?.let(onSeasonClick)
    }
}
