package com.norleren.app.di

import org.koin.dsl.module

/**
 * The Xtream panel API. Bound under its own type too: its downloads return non-null results, which
 * the catalogue manager takes as function references.
 */
val xstreamModuleK = module {
}
