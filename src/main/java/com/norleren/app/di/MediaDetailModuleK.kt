package com.norleren.app.di

import org.koin.dsl.module

/** Film and series details, with their Wikidata enrichment. */
val mediaDetailModuleK = module {
}
