package com.norleren.app.di

import org.koin.dsl.module

/** Catalogue download manager: imports of each source and the manager screen. */
val managerModuleK = module {
}
