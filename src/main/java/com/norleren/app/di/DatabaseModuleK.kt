package com.norleren.app.di

import org.koin.dsl.module

/** The Room database under the data directory and each of its DAOs. */
val databaseModuleK = module {
}
