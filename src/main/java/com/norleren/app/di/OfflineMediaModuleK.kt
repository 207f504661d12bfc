package com.norleren.app.di

import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.OfflineMediaDownloader
import okio.FileSystem
import org.koin.dsl.module

/** Downloads for offline playback: files under the data directory and their rows. */
val offlineMediaModuleK = module {
    single { OfflineMediaDownloader(get<MyKtorConfig>().offlineMediaClient, FileSystem.SYSTEM) }
}
