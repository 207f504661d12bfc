/*
 * Builds the shared HTTP configuration once. It then makes a file cache and a downloader, both on
 * the real file system. The downloader takes its client from that configuration.
 */
package com.norleren.app.di

import com.norleren.app.ktor.FileCacheManagerImpl
import com.norleren.app.ktor.FileCacheManagerInterface
import com.norleren.app.ktor.HttpDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.utils.cacheApp
import okio.FileSystem
import org.koin.dsl.module

/** HTTP clients on the shared engine, the file cache and the download helper. */
val networkModuleK = module {
    single { MyKtorConfig(get()) }
    // Declared under the interface type only, so requests must ask for FileCacheManagerInterface.
    single<FileCacheManagerInterface> { FileCacheManagerImpl(FileSystem.SYSTEM) }
    single {
        // Downloaded files go under cacheApp / "cache".
        HttpDownloader(
            downloadClient = get<MyKtorConfig>().downloadClient,
            fileSystem = FileSystem.SYSTEM,
            fileCacheManager = get(),
            cacheDir = cacheApp / "cache",
        )
    }
}
