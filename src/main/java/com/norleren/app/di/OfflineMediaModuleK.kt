package com.norleren.app.di

import org.koin.dsl.module

/** Downloads for offline playback: files under the data directory and their rows. */
val offlineMediaModuleK = module {
}
