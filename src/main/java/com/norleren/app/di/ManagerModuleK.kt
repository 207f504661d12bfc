/*
 * Registers the catalogue manager as one Koin singleton. Three fetchers come from a single
 * XstreamApiImpl as bound function references, passed by position. Every other collaborator is
 * resolved by name from the graph when the singleton is first requested.
 */
package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.repository.ManagerRepository
import org.koin.dsl.module

/** Catalogue download manager: imports of each source and the manager screen. */
val managerModuleK = module {
    single {
        // Resolved by its concrete type, so the three references below are bound to this one
        // instance.
        val xstreamApiImpl = get<XstreamApiImpl>()
        // offlineMediaPurge is requested as OfflineMediaCoordinator, which offlineMediaModuleK
        // declares, so that module must be loaded too.
        ManagerRepository(
            xstreamApiImpl::downloadCategories,
            xstreamApiImpl::downloadItems,
            xstreamApiImpl::getProgrammesFromApi,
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
}
