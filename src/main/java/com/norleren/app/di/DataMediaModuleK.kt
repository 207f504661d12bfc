package com.norleren.app.di

import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.repository.AdultContentRepository
import com.norleren.app.repository.GridRepository
import com.norleren.app.repository.PlaylistRepository
import com.norleren.app.repository.SerieRepository
import com.norleren.app.repository.StreamRepository
import com.norleren.app.repository.VodRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.category.CategoryDao
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Channels, films, series and playlist items, the grid over them and the search across them. */
val dataMediaModuleK = module {
    single {
        StreamRepository(get(), get(), get<CategoryDao>()::updateItemCountForAllStreamCategoryByCredential)
    }
    single { VodRepository(get(), get<CategoryDao>()::updateItemCountForAllVodCategoryByCredential) }
    single { SerieRepository(get(), get<CategoryDao>()::updateItemCountForAllSerieCategoryByCredential) }
    single { PlaylistRepository(get(), get<CategoryDao>()::updateManualItemCountForCategory) }
    single {
        AdultContentRepository(
            streamDao = get(),
            vodDao = get(),
            settingRepository = get(),
            invalidations = get<AppDatabase>().invalidationTracker.createFlow("Stream", "Vod", "Category"),
        )
    }
    single { GridRepository(get(), get(), get(), get(), get(), get()) }
    viewModel { GridViewModel(get()) }
    viewModel { UnifiedSearchViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}
