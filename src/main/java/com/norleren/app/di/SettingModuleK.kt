/*
 * Declares the settings singletons and two screen view models. The settings view model receives
 * the Xtream accounts as a flow, taken from XtreamSourceRepository at creation.
 */
package com.norleren.app.di

import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.models.setting.AppSettingsState
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.repository.XtreamSourceRepository
import org.koin.core.module.dsl.viewModel
import com.norleren.app.repository.SearchHistoryRepository
import com.norleren.app.repository.SettingRepository
import org.koin.dsl.module

/** Settings: the repository over the DataStore and the database, and the settings screen. */
val settingModuleK = module {
    single { SettingRepository(get()) }
    single { AppSettingsState(get()) }
    single { SearchHistoryRepository() }
    // getAllWithFlow is called once per view model instance. XtreamSourceRepository is declared in
    // xtreamSourceModuleK.
    viewModel { SettingsScreenViewModel(get(), get(), get(), get<XtreamSourceRepository>().getAllWithFlow()) }
    // All eight arguments are resolved from the parameter types Koin infers.
    viewModel { UnifiedSearchViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
