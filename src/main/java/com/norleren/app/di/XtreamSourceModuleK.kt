package com.norleren.app.di

import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.repository.XtreamSourceRepository
import org.koin.dsl.module

/** Xtream accounts: their rows and login against the panel. */
val xtreamSourceModuleK = module {
    single {
        XtreamSourceRepository(
            myDao = get(),
            mediaSourceRepository = get(),
            authenticateXstream = get<XstreamApiInterface>()::authenticate,
        )
    }
}
