/*
 * Registers the guide repositories and view model; the programme and channel repositories get the
 * adult-exclusion lambda, which returns the setting's current value each time it is invoked.
 */
package com.norleren.app.di

import com.norleren.app.models.programme.EpgViewModel
import com.norleren.app.repository.EpgChannelRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.repository.ProgrammeRepository
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** Programme guide: programmes, channels and the guide screen. */
val epgModuleK = module {
    single { ProgrammeRepository(get()) }
    single { EpgProgrammeRepository(get(), get(), excludeAdultItems(get())) }
    single { EpgChannelRepository(get(), excludeAdultItems(get())) }
    viewModel { EpgViewModel(get(), get()) }
}
