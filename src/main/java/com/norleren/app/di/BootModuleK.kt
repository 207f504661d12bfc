package com.norleren.app.di

import org.koin.dsl.module

/** Start: preloading of the values the first screen reads, and the root view model. */
val bootModuleK = module {
}
