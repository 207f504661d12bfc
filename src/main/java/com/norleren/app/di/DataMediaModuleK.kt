package com.norleren.app.di

import com.norleren.app.repository.AdultContentRepository
import com.norleren.app.repository.PlaylistRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.category.CategoryDao
import org.koin.dsl.module

/** Channels, films, series and playlist items, the grid over them and the search across them. */
val dataMediaModuleK = module {
    single { PlaylistRepository(get(), get<CategoryDao>()::updateManualItemCountForCategory) }
    single {
        AdultContentRepository(
            streamDao = get(),
            vodDao = get(),
            settingRepository = get(),
            invalidations = get<AppDatabase>().invalidationTracker.createFlow("Stream", "Vod", "Category"),
        )
    }
}
