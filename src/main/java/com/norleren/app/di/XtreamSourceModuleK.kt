package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.creditentials.XtreamSourceViewModel
import com.norleren.app.repository.XtreamSourceRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Xtream accounts: their rows, login against the panel and the edit screens. */
val xtreamSourceModuleK = module {
    single {
        XtreamSourceRepository(
            myDao = get(),
            mediaSourceRepository = get(),
            authenticateXstream = get<XstreamApiInterface>()::authenticate,
        )
    }
    viewModel { XtreamSourceViewModel(get(), get()) }
}
