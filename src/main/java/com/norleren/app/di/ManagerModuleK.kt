package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.manager.ManagerViewModel
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.repository.ManagerRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Catalogue download manager: imports of each source and the manager screen. */
val managerModuleK = module {
    single {
        val api = get<XstreamApiInterface>()
        ManagerRepository(
            downloadCategoriesXstream = api::downloadCategories,
            downloadItemsXstream = api::downloadItems,
            downloadEpgXml = api::getProgrammesFromApi,
            credentialRepository = get(),
            categoryRepository = get(),
            streamRepository = get(),
            vodRepository = get(),
            serieRepository = get(),
            programmeRepository = get(),
            playlistRepository = get(),
            m3uDownloader = get(),
            m3uParser = get(),
            syncGate = get(),
            appDatabase = get(),
            offlineMediaPurge = get<OfflineMediaCoordinator>(),
        )
    }
    viewModel { ManagerViewModel(get(), get(), get(), get(), get()) }
}
