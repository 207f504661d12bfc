package com.norleren.app.di

import org.koin.dsl.module

/** Categories and the drawer that lists them. */
val categoryUiModuleK = module {
}

