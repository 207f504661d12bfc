/*
 * Declares the view models of the source and login screens as Koin viewModel definitions, so each
 * screen owner gets its own instance, with dependencies resolved by type through positional get()
 * calls.
 */
package com.norleren.app.di

import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.models.creditentials.XtreamLoginViewModel
import com.norleren.app.models.creditentials.XtreamSourceViewModel
import com.norleren.app.models.manager.ManagerViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Onboarding and sources screens: the saved accounts, Xtream and M3U login, the download manager. */
val loginModuleK = module {
    viewModel { CredentialViewModel(get()) }
    viewModel { XtreamSourceViewModel(get(), get()) }
    viewModel { M3ULoginViewModel(get(), get(), get()) }
    viewModel { XtreamLoginViewModel(get()) }
    viewModel { ManagerViewModel(get(), get(), get(), get(), get()) }
}
