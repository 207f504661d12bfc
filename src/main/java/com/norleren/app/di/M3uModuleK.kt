package com.norleren.app.di

import com.norleren.app.data.m3u.M3UParser
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.repository.M3USourceRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** M3U playlists: download, parsing, the source rows and the login screen. */
val m3uModuleK = module {
    single { M3UDownloader(get(), get<MyKtorConfig>().probeClient) }
    single { M3UParser() }
    single { M3USourceRepository(get(), get()) }
    viewModel { M3ULoginViewModel(get(), get(), get()) }
}
