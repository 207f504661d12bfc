/*
 * Wires offline downloads. A downloader runs on the dedicated offline HTTP client, and a
 * repository keeps files under offline_media in the user data directory. A coordinator is built
 * from four injected dependencies, along with the screen's view model.
 */
package com.norleren.app.di

import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.OfflineMediaDownloader
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaViewModel
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.userDataDirectory
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Downloads for offline playback: files under the data directory and their rows. */
val offlineMediaModuleK = module {
    single { OfflineMediaDownloader(get<MyKtorConfig>().offlineMediaClient, FileSystem.SYSTEM) }
    // The directory path is computed once, when this singleton is first built, then turned into an
    // okio Path.
    single { OfflineMediaRepository(get(), FileSystem.SYSTEM, userDataDirectory().toOkioPath() / "offline_media") }
    // This same instance is also injected into ManagerRepository as offlineMediaPurge.
    single { OfflineMediaCoordinator(get(), get(), get(), get()) }
    viewModel { OfflineMediaViewModel(get(), get()) }
}
