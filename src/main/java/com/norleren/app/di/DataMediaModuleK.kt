package com.norleren.app.di

import org.koin.dsl.module

/** Channels, films, series and playlist items, the grid over them and the search across them. */
val dataMediaModuleK = module {
}
