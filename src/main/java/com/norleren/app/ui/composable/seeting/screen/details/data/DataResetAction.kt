/*
 * Runs the reset that matches a data-setting choice. Three of the choices call the matching
 * view-model method. Search history is instead cleared through a SearchHistoryRepository fetched
 * from the Koin graph, and then the dialog is toggled with FlowGrid as the focus target.
 */
package com.norleren.app.ui.composable.seeting.screen.details.data

import com.norleren.app.data.setting.enumdir.menuchoice.DataSettingChoice
import com.norleren.app.di.AppGraph
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.repository.SearchHistoryRepository
import com.norleren.app.utils.NewFocusElement

suspend fun performDataReset(
    choice: DataSettingChoice,
    viewModel: SettingsScreenViewModel,
    dialog: DialogInterfaceImpl
) {
    when (choice) {
        DataSettingChoice.CLEAR_PREFERENCES -> viewModel.clearDataStore()
        DataSettingChoice.DROP_DATABASE -> viewModel.clearDataBase()
        DataSettingChoice.DELETE_ALL -> viewModel.deleteAllData()
        DataSettingChoice.CLEAR_SEARCH_HISTORY -> {
            val repository = AppGraph.koin.get<SearchHistoryRepository>()
            // The toggle runs only after clearAll returns, so an exception while clearing leaves
            // the dialog untouched.
            repository.clearAll()
            // Only the search history reset closes the dialog here
            dialog.toggleDialog(NewFocusElement.FlowGrid)
        }
    }
}
