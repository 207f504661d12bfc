/*
 * Registers the M3U downloader, parser and source repository as singles.
 */
package com.norleren.app.di

import com.norleren.app.data.m3u.M3UParser
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.repository.M3USourceRepository
import org.koin.dsl.module

/** M3U playlists: download, parsing and the source rows. */
val m3uModuleK = module {
    // The downloader uses the probe client from MyKtorConfig, not a general client.
    single { M3UDownloader(get(), get<MyKtorConfig>().probeClient) }
    single { M3UParser() }
    single { M3USourceRepository(get(), get()) }
}
