/*
 * Declares the detail screens' view models, built anew on each request, and the Wikidata client
 * and repository as singletons. The client uses the Wikidata HTTP client held by the shared
 * MyKtorConfig.
 */
package com.norleren.app.di

import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.wikidata.WikidataApi
import com.norleren.app.ktor.wikidata.WikidataApiImpl
import com.norleren.app.models.detailOtt.GenericDetailViewModel
import com.norleren.app.models.detailOtt.UnifiedDetailViewModel
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.models.vod.VodViewModel
import com.norleren.app.repository.WikidataRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/** Film and series details, with their Wikidata enrichment. */
val mediaDetailModuleK = module {
    viewModel { VodViewModel() }
    viewModel { SerieViewModel() }
    // Also bound as WikidataApi, so requests for the interface get this same instance.
    single { WikidataApiImpl(get<MyKtorConfig>().wikidataClient) } bind WikidataApi::class
    single { WikidataRepository(get(), get(), get()) }
    // A fresh VodInfoCall and SeriesInfoCall are made for each view model and handed over only as
    // their invoke references.
    viewModel { GenericDetailViewModel(get(), get(), VodInfoCall(get())::invoke, SeriesInfoCall(get())::invoke) }
    viewModel { UnifiedDetailViewModel(get(), get(), get()) }
}
