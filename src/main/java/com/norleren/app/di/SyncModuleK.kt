package com.norleren.app.di

import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.sync.FinishedTypeRegistry
import com.norleren.app.sync.SyncTaskCoordinator
import org.koin.dsl.module

/** Catalogue refresh: one task at a time per source, in the foreground and on a timer. */
val syncModuleK = module {
    single { CredentialSyncGate() }
    single { FinishedTypeRegistry() }
    single { SyncTaskCoordinator() }
}
