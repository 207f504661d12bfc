package com.norleren.app.di

import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.grid.GridViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Categories and the drawer that lists them. */
val categoryUiModuleK = module {
    viewModel { GridViewModel(get()) }
    viewModel { MyDrawerViewModel(get()) }
}
