package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.detailOtt.GenericDetailViewModel
import com.norleren.app.models.detailOtt.UnifiedDetailViewModel
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.models.vod.VodViewModel
import com.norleren.app.repository.WikidataRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Film and series details, with their Wikidata enrichment. */
val mediaDetailModuleK = module {
    single { WikidataRepository(api = get(), dao = get(), resolutionDao = get()) }
    viewModel { VodViewModel() }
    viewModel { SerieViewModel() }
    viewModel { UnifiedDetailViewModel(get(), get(), get()) }
    viewModel {
        GenericDetailViewModel(
            vodViewModel = get(),
            serieViewModel = get(),
            getVodInfoXstream = VodInfoCall(get<XstreamApiInterface>())::invoke,
            getSerieInfoXstream = SeriesInfoCall(get<XstreamApiInterface>())::invoke,
        )
    }
}
