/*
 * Declares the app's Room database as an abstract class with one abstract accessor per DAO, which
 * Room implements. Callers get DAOs only from an instance built by appDatabase(). The pre-armer
 * then watches the same instance's invalidation tracker.
 */
package com.norleren.app.room

import androidx.room3.RoomDatabase
import com.norleren.app.room.category.CategoryDao
import com.norleren.app.room.credential.m3u.M3USourceDao
import com.norleren.app.room.credential.xstream.XtreamSourceDao
import com.norleren.app.room.mediasource.MediaSourceDao
import com.norleren.app.room.offlinemedia.OfflineMediaDao
import com.norleren.app.room.playlist.PlaylistDao
import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.serie.SerieDao
import com.norleren.app.room.stats.PlayedStatsDao
import com.norleren.app.room.stream.StreamDao
import com.norleren.app.room.streamWithProgramme.StreamWithProgrammeDao
import com.norleren.app.room.vod.VodDao
import com.norleren.app.room.wikidata.WikidataTitleDao
import com.norleren.app.room.wikidata.WikidataWorkResolutionDao

/**
 * The instance is built with a bundled SQLite driver, write-ahead logging and queries on the IO
 * dispatcher, so DAO calls share that setup.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Despite its generic name, this returns the Xtream-source DAO; M3U sources have their own
     * accessor below.
     */
    abstract fun credentialDao(): XtreamSourceDao

    abstract fun m3uSourceDao(): M3USourceDao

    abstract fun mediaSourceDao(): MediaSourceDao

    abstract fun categoryDao(): CategoryDao

    abstract fun streamDao(): StreamDao

    abstract fun vodDao(): VodDao

    abstract fun serieDao(): SerieDao

    abstract fun programmeDao(): ProgrammeDao

    abstract fun streamWithProgrammeDao(): StreamWithProgrammeDao

    abstract fun playedStatsDao(): PlayedStatsDao

    abstract fun playlistDao(): PlaylistDao

    abstract fun offlineMediaDao(): OfflineMediaDao

    abstract fun wikidataTitleDao(): WikidataTitleDao

    abstract fun wikidataWorkResolutionDao(): WikidataWorkResolutionDao
}
