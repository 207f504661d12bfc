/*
 * Builds the media repositories and hands each one the CategoryDao count-update function that fits
 * its content, as a bound reference, so repositories refresh category item counts without holding
 * the DAO. Adult filtering comes in two forms: hidden category ids as a flow and an exclusion flag
 * checked per query.
 */
package com.norleren.app.di

import com.norleren.app.repository.AdultContentRepository
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.GridRepository
import com.norleren.app.repository.PlaylistRepository
import com.norleren.app.repository.SerieRepository
import com.norleren.app.repository.StreamRepository
import com.norleren.app.repository.VodRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.category.CategoryDao
import org.koin.dsl.module

/** Channels, films, series and playlist items, the grid over them and the search across them. */
val dataMediaModuleK = module {
    single { PlaylistRepository(get(), get<CategoryDao>()::updateManualItemCountForCategory) }
    single {
        // invalidations is a flow from Room's invalidation tracker over the Stream, Vod and
        // Category tables, so a write to any of them makes it emit.
        AdultContentRepository(
            streamDao = get(),
            vodDao = get(),
            settingRepository = get(),
            invalidations = get<AppDatabase>().invalidationTracker.createFlow("Stream", "Vod", "Category"),
        )
    }
    single { StreamRepository(get(), get(), get<CategoryDao>()::updateItemCountForAllStreamCategoryByCredential) }
    single { VodRepository(get(), get<CategoryDao>()::updateItemCountForAllVodCategoryByCredential) }
    single { SerieRepository(get(), get<CategoryDao>()::updateItemCountForAllSerieCategoryByCredential) }
    single {
        CategoryRepository(
            get(),
            get(),
            get<AdultContentRepository>()::hiddenCategoryIdsFlow,
            excludeAdultItems(get()),
        )
    }
    single { GridRepository(get(), get(), get(), get(), get(), get()) }
}
