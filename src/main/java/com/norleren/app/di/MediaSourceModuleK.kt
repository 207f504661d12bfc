package com.norleren.app.di

import com.norleren.app.models.creditentials.CredentialViewModel
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.MediaSourceRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Sources of every kind (Xtream and M3U) behind one repository. */
val mediaSourceModuleK = module {
    single { MediaSourceRepository(get()) }
    single { CredentialRepository(get(), get()) }
    viewModel { CredentialViewModel(get()) }
}
