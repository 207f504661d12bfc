package com.norleren.app.di

import org.koin.dsl.module

/** Programme guide: programmes, channels and the guide screen. */
val epgModuleK = module {
}
