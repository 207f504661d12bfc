package com.norleren.app.di

import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.models.vod.VodViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Film and series details, with their Wikidata enrichment. */
val mediaDetailModuleK = module {
    viewModel { VodViewModel() }
    viewModel { SerieViewModel() }
}
