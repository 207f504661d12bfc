package com.norleren.app.di

import org.koin.dsl.module

/** The Xtream panel API. */
val xstreamModuleK = module {
}
