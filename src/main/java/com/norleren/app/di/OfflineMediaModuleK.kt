package com.norleren.app.di

import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.OfflineMediaDownloader
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaViewModel
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.utils.cacheApp
import okio.FileSystem
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Downloads for offline playback: files under the data directory and their rows. */
val offlineMediaModuleK = module {
    single { OfflineMediaRepository(dao = get(), fileSystem = FileSystem.SYSTEM, mediaRoot = cacheApp / "offline") }
    single { OfflineMediaDownloader(get<MyKtorConfig>().offlineMediaClient, FileSystem.SYSTEM) }
    single { OfflineMediaCoordinator(get(), get(), get(), get()) }
    viewModel { OfflineMediaViewModel(get(), get()) }
}
