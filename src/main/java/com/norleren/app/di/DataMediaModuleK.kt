package com.norleren.app.di

import com.norleren.app.repository.PlaylistRepository
import com.norleren.app.room.category.CategoryDao
import org.koin.dsl.module

/** Channels, films, series and playlist items, the grid over them and the search across them. */
val dataMediaModuleK = module {
    single { PlaylistRepository(get(), get<CategoryDao>()::updateManualItemCountForCategory) }
}
