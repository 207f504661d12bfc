package com.norleren.app.di

import com.norleren.app.repository.SearchHistoryRepository
import org.koin.dsl.module

/** Settings: the repository over the DataStore and the database, and the settings screen. */
val settingModuleK = module {
    single { SearchHistoryRepository() }
}
