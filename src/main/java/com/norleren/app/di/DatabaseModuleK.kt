/*
 * Registers the single AppDatabase returned by appDatabase() and exposes each DAO as its own
 * single, so consumers ask for a DAO type with get() and not for the database. Every DAO single
 * resolves the same database instance, created on first request.
 */
package com.norleren.app.di

import com.norleren.app.room.AppDatabase
import com.norleren.app.room.appDatabase
import org.koin.dsl.module

/** The Room database under the data directory and each of its DAOs. */
val databaseModuleK = module {
    single { appDatabase() }
    single { get<AppDatabase>().credentialDao() }
    single { get<AppDatabase>().m3uSourceDao() }
    single { get<AppDatabase>().mediaSourceDao() }
    single { get<AppDatabase>().categoryDao() }
    single { get<AppDatabase>().streamDao() }
    single { get<AppDatabase>().vodDao() }
    single { get<AppDatabase>().serieDao() }
    single { get<AppDatabase>().programmeDao() }
    single { get<AppDatabase>().streamWithProgrammeDao() }
    single { get<AppDatabase>().playedStatsDao() }
    single { get<AppDatabase>().playlistDao() }
    single { get<AppDatabase>().offlineMediaDao() }
    single { get<AppDatabase>().wikidataTitleDao() }
    single { get<AppDatabase>().wikidataWorkResolutionDao() }
}
