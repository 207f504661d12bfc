package com.norleren.app.di

import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.pin.shouldExcludeAdultItems
import com.norleren.app.repository.AdultContentRepository
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.SettingRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Categories and the drawer that lists them. */
val categoryUiModuleK = module {
    single {
        CategoryRepository(
            myDao = get(),
            offlineMediaDao = get(),
            hiddenAdultCategoryIds = get<AdultContentRepository>()::hiddenCategoryIdsFlow,
            excludeAdultItems = excludeAdultItems(get()),
        )
    }
    viewModel { MyDrawerViewModel(get()) }
}

/** Read on every query, so a change of the setting applies to the next one. */
internal fun excludeAdultItems(settingRepository: SettingRepository): () -> Boolean =
    { settingRepository.appUiSettings.value.shouldExcludeAdultItems }
