package com.norleren.app.di

import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.MediaSourceRepository
import org.koin.dsl.module

/** Sources of every kind (Xtream and M3U) behind one repository. */
val mediaSourceModuleK = module {
    single { MediaSourceRepository(get()) }
    single { CredentialRepository(get(), get()) }
}
