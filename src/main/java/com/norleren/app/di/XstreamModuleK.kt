package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.ktor.XstreamApiInterface
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The Xtream panel API. Bound under its own type too: its downloads return non-null results, which
 * the catalogue manager takes as function references.
 */
val xstreamModuleK = module {
    single { XstreamApiImpl(get(), get()) } bind XstreamApiInterface::class
}
