/*
 * Tells whether any season in the list has the focused season's key; an empty list gives false.
 */
package com.norleren.app.ui.composable.serie

private class SeasonListHasFocus(private val focusedSeasonId: String) :
    suspend (List<SerieSeasonUi>) -> Boolean {
    override suspend fun invoke(list: List<SerieSeasonUi>): Boolean = list.any { it.key == focusedSeasonId }
}
