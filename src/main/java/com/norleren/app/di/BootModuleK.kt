package com.norleren.app.di

import com.norleren.app.room.RoomInvalidationPreArmer
import org.koin.dsl.module

/** Start: preloading of the values the first screen reads, and the root view model. */
val bootModuleK = module {
    single { RoomInvalidationPreArmer(get()) }
}
