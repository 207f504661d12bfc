package com.norleren.app.di

import com.norleren.app.nav3.Nav3
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.sync.BackgroundSyncScheduler
import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.sync.DesktopBackgroundSyncScheduler
import com.norleren.app.sync.SyncEngine
import com.norleren.app.sync.SyncTaskCoordinator
import org.koin.dsl.bind
import org.koin.dsl.module

/** Catalogue refresh: one task at a time per source, in the foreground and on a timer. */
val syncModuleK = module {
    single { CredentialSyncGate() }
    single { SyncTaskCoordinator() }
    single {
        // The manager repository is fetched when a sync runs, not when the engine is built.
        val koin = getKoin()
        SyncEngine(
            managerRepositoryProvider = { koin.get() },
            credentialProvider = get<CredentialRepository>()::getAllCredentials,
            coordinator = get(),
            navIdleGate = { Nav3.awaitNavIdle(idleMs = 500, capMs = 3_000) },
        )
    }
    single { DesktopBackgroundSyncScheduler(get()) } bind BackgroundSyncScheduler::class
}
