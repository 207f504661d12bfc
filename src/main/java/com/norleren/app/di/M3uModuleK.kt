package com.norleren.app.di

import com.norleren.app.data.m3u.M3UParser
import org.koin.dsl.module

/** M3U playlists: download, parsing and the source rows. */
val m3uModuleK = module {
    single { M3UParser() }
}
