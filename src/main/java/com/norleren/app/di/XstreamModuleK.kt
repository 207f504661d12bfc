package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.ktor.XstreamApiInterface
import org.koin.dsl.module

/** The Xtream panel API. */
val xstreamModuleK = module {
    single<XstreamApiInterface> { XstreamApiImpl(get(), get()) }
}
