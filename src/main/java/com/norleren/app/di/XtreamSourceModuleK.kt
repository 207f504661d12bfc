package com.norleren.app.di

import org.koin.dsl.module

/** Xtream accounts: their rows and login against the panel. */
val xtreamSourceModuleK = module {
}
