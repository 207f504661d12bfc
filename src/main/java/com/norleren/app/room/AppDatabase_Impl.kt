/*
 * Concrete database behind AppDatabase. Each DAO accessor returns a single instance per database
 * object, built with this database the first time it is asked for. Opening goes through an
 * OpenDelegate given this database, and that delegate can reach initInvalidationTracker for a new
 * connection. The invalidation tracker and clearAllTables both work from the same TABLES list, so
 * that list decides which tables are watched for changes and which are emptied.
 */
package com.norleren.app.room

import androidx.room3.InvalidationTracker
import androidx.room3.RoomOpenDelegateMarker
import androidx.room3.util.performClear
import androidx.sqlite.SQLiteConnection
import com.norleren.app.room.category.CategoryDao
import com.norleren.app.room.category.CategoryDao_Impl
import com.norleren.app.room.credential.m3u.M3USourceDao
import com.norleren.app.room.credential.m3u.M3USourceDao_Impl
import com.norleren.app.room.credential.xstream.XtreamSourceDao
import com.norleren.app.room.credential.xstream.XtreamSourceDao_Impl
import com.norleren.app.room.mediasource.MediaSourceDao
import com.norleren.app.room.mediasource.MediaSourceDao_Impl
import com.norleren.app.room.offlinemedia.OfflineMediaDao
import com.norleren.app.room.offlinemedia.OfflineMediaDao_Impl
import com.norleren.app.room.playlist.PlaylistDao
import com.norleren.app.room.playlist.PlaylistDao_Impl
import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.programme.ProgrammeDao_Impl
import com.norleren.app.room.serie.SerieDao
import com.norleren.app.room.serie.SerieDao_Impl
import com.norleren.app.room.stats.PlayedStatsDao
import com.norleren.app.room.stats.PlayedStatsDao_Impl
import com.norleren.app.room.stream.StreamDao
import com.norleren.app.room.stream.StreamDao_Impl
import com.norleren.app.room.streamWithProgramme.StreamWithProgrammeDao
import com.norleren.app.room.streamWithProgramme.StreamWithProgrammeDao_Impl
import com.norleren.app.room.vod.VodDao
import com.norleren.app.room.vod.VodDao_Impl
import com.norleren.app.room.wikidata.WikidataTitleDao
import com.norleren.app.room.wikidata.WikidataTitleDao_Impl
import com.norleren.app.room.wikidata.WikidataWorkResolutionDao
import com.norleren.app.room.wikidata.WikidataWorkResolutionDao_Impl

/**
 * The AppDatabase implementation: builds each DAO on first use, opens through [OpenDelegate] and
 * tracks invalidation of every table that delegate creates.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so threads asking for a DAO at the same time get the
   * same instance; the same holds for every DAO field below.
   */
  private val _xtreamSourceDao: Lazy<XtreamSourceDao> = lazy { XtreamSourceDao_Impl(this) }

  private val _m3uSourceDao: Lazy<M3USourceDao> = lazy { M3USourceDao_Impl(this) }

  private val _mediaSourceDao: Lazy<MediaSourceDao> = lazy { MediaSourceDao_Impl(this) }

  private val _categoryDao: Lazy<CategoryDao> = lazy { CategoryDao_Impl(this) }

  private val _streamDao: Lazy<StreamDao> = lazy { StreamDao_Impl(this) }

  private val _vodDao: Lazy<VodDao> = lazy { VodDao_Impl(this) }

  private val _serieDao: Lazy<SerieDao> = lazy { SerieDao_Impl(this) }

  private val _programmeDao: Lazy<ProgrammeDao> = lazy { ProgrammeDao_Impl(this) }

  private val _streamWithProgrammeDao: Lazy<StreamWithProgrammeDao> = lazy { StreamWithProgrammeDao_Impl(this) }

  private val _playedStatsDao: Lazy<PlayedStatsDao> = lazy { PlayedStatsDao_Impl(this) }

  private val _playlistDao: Lazy<PlaylistDao> = lazy { PlaylistDao_Impl(this) }

  private val _offlineMediaDao: Lazy<OfflineMediaDao> = lazy { OfflineMediaDao_Impl(this) }

  private val _wikidataTitleDao: Lazy<WikidataTitleDao> = lazy { WikidataTitleDao_Impl(this) }

  private val _wikidataWorkResolutionDao: Lazy<WikidataWorkResolutionDao> = lazy { WikidataWorkResolutionDao_Impl(this) }

  /**
   * A new delegate is created on each call, each given this database.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker = OpenDelegate(this)

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty, with no shadow tables and no views, so only the names in TABLES are
    // tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The spread operator passes each table name as its own vararg argument.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, *TABLES)
  }

  /** Lets [OpenDelegate] start invalidation tracking on a newly opened connection. */
  internal suspend fun initInvalidationTracker(connection: SQLiteConnection) {
    // Forwards to the inherited internalInitInvalidationTracker, giving OpenDelegate access to it
    // from within the same module.
    internalInitInvalidationTracker(connection)
  }

  public override suspend fun clearAllTables() {
    // Every table in TABLES is emptied in one call; a table left out of TABLES is neither cleared
    // here nor tracked above.
    performClear(this, false, *TABLES)
  }

  /**
   * credentialDao hands out the XtreamSourceDao; the M3U sources have their own accessor below.
   */
  public override fun credentialDao(): XtreamSourceDao = _xtreamSourceDao.value

  public override fun m3uSourceDao(): M3USourceDao = _m3uSourceDao.value

  public override fun mediaSourceDao(): MediaSourceDao = _mediaSourceDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value

  public override fun streamDao(): StreamDao = _streamDao.value

  public override fun vodDao(): VodDao = _vodDao.value

  public override fun serieDao(): SerieDao = _serieDao.value

  public override fun programmeDao(): ProgrammeDao = _programmeDao.value

  public override fun streamWithProgrammeDao(): StreamWithProgrammeDao = _streamWithProgrammeDao.value

  public override fun playedStatsDao(): PlayedStatsDao = _playedStatsDao.value

  public override fun playlistDao(): PlaylistDao = _playlistDao.value

  public override fun offlineMediaDao(): OfflineMediaDao = _offlineMediaDao.value

  public override fun wikidataTitleDao(): WikidataTitleDao = _wikidataTitleDao.value

  public override fun wikidataWorkResolutionDao(): WikidataWorkResolutionDao = _wikidataWorkResolutionDao.value

  /**
   * A table added to the schema without its name here is left out of change tracking and out of
   * clearAllTables.
   */
  private companion object {
    /** The tables [OpenDelegate.createAllTables] creates. */
    val TABLES: Array<String> = arrayOf("xtream_source", "m3u_source", "media_source", "Category", "Stream", "Vod",
        "Serie", "Programme", "PlayedStats", "Playlist", "OfflineMedia", "WikidataTitle", "WikidataWorkResolution")
  }
}
