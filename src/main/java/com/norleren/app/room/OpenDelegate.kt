/*
 * Defines the SQLite schema behind AppDatabase_Impl and the hooks that run around opening and
 * migrating it. createAllTables builds thirteen tables with their indexes, then writes the
 * identity row into room_master_table. dropAllTables removes those same thirteen tables but leaves
 * room_master_table in place. onOpen hands the connection to the database's invalidation tracker,
 * and onPreMigrate clears FTS sync triggers before migration steps run. Most content tables carry
 * a mediaSourceId column inside their indexes, so each source's rows are filtered and sorted apart
 * from other sources.
 */
package com.norleren.app.room

import androidx.room3.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Keeps the database only so that onOpen can start its invalidation tracker. The three superclass
 * arguments are a number and two hash strings; the first hash reappears in the room_master_table
 * insert below.
 */
class OpenDelegate(
  private val database: AppDatabase_Impl,
) : AppDatabaseOpenDelegate(14, "bcc3c778de4c6a54c7de46ec39ce9c94", "3bf79f6715617559bf5cb5dc3a7396f9") {
  /**
   * Every statement uses IF NOT EXISTS, so running this on a file that already has some tables
   * skips them instead of failing. Each table is created before its indexes, which must come after
   * the table exists.
   */
  override suspend fun createAllTables(connection: SQLiteConnection) {
    // User and server details are stored flat under user_info_ and server_info_ prefixes. Only the
    // username, password, url, https port and list type are NOT NULL, so the other server fields
    // may be absent.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `xtream_source` (`mediaSourceId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountName` TEXT NOT NULL, `date_creation` INTEGER NOT NULL, `last_refresh` INTEGER, `refresh_interval_hours` INTEGER NOT NULL, `seed_color` INTEGER NOT NULL, `is_default_credential` INTEGER NOT NULL, `user_info_username` TEXT NOT NULL, `user_info_password` TEXT NOT NULL, `user_info_message` TEXT, `user_info_auth` INTEGER, `user_info_status` TEXT, `user_info_exp_date` INTEGER, `user_info_is_trial` TEXT, `user_info_active_cons` TEXT, `user_info_created_at` INTEGER, `user_info_max_connections` TEXT, `user_info_allowed_output_formats` TEXT, `server_info_url` TEXT NOT NULL, `server_info_port` TEXT, `server_info_https_port` TEXT NOT NULL, `server_info_server_protocol` TEXT, `server_info_rtmp_port` TEXT, `server_info_timezone` TEXT, `server_info_timestamp_now` INTEGER, `server_info_time_now` TEXT, `server_info_process` INTEGER, `list_content_type` TEXT NOT NULL)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `m3u_source` (`mediaSourceId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountName` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `seedColor` INTEGER NOT NULL, `lastRefresh` INTEGER, `dateCreation` INTEGER, `listContentType` TEXT NOT NULL, `url` TEXT NOT NULL, `epgUrl` TEXT, `refreshIntervalHours` INTEGER NOT NULL)")
    // Links a credential type to the id of a row in one of the typed source tables.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `media_source` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `credentialType` TEXT NOT NULL, `sourceId` INTEGER NOT NULL)")
    // Each (credentialType, sourceId) pair can appear only once, so a typed source maps to at most
    // one media_source row.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_source_credentialType_sourceId` ON `media_source` (`credentialType`, `sourceId`)")
    // COLLATE NOCASE makes comparisons and index order on category_name ignore ASCII case, so
    // "News" and "news" compare equal.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL COLLATE NOCASE, `parent_id` INTEGER, `favorite` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `itemCount` INTEGER NOT NULL)")
    // The four Category indexes each lead with (mediaSourceId, contentType). They then serve
    // lookups by favorite and name, by category_id, by favorite and id, and by name alone.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Category_mediaSourceId_contentType_favorite_category_name` ON `Category` (`mediaSourceId`, `contentType`, `favorite`, `category_name`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Category_mediaSourceId_contentType_category_id` ON `Category` (`mediaSourceId`, `contentType`, `category_id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Category_mediaSourceId_contentType_favorite_id` ON `Category` (`mediaSourceId`, `contentType`, `favorite`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Category_mediaSourceId_contentType_category_name` ON `Category` (`mediaSourceId`, `contentType`, `category_name`)")
    // Only stream_id, tv_archive, isfavorite and feedOrder are NOT NULL, so a live stream row may
    // lack a name or a category. feedOrder is REAL, which lets a row be placed between two others
    // without renumbering.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `Stream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `num` INTEGER, `name` TEXT, `stream_type` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `epg_channel_id` TEXT, `added` TEXT, `is_adult` INTEGER, `category_id` INTEGER, `custom_sid` TEXT, `tv_archive` INTEGER NOT NULL, `direct_source` TEXT, `tv_archive_duration` INTEGER, `isfavorite` INTEGER NOT NULL, `feedOrder` REAL NOT NULL)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `mediaSourceId_index_for_stream` ON `Stream` (`mediaSourceId`)")
    // Lets programme rows be matched to streams by epg_channel_id.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `epg_channel_id_index_for_stream` ON `Stream` (`epg_channel_id`)")
    // These three indexes lead with category_id and then mediaSourceId, then order by id, by name
    // or by feedOrder.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_category_cred_id` ON `Stream` (`category_id`, `mediaSourceId`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_category_cred_name_id` ON `Stream` (`category_id`, `mediaSourceId`, `name`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_category_cred_order_id` ON `Stream` (`category_id`, `mediaSourceId`, `feedOrder`, `id`)")
    // The same stream_id may appear once per category within a source. SQLite treats NULLs in a
    // unique index as distinct, so rows with a null category_id never conflict here.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uq_stream_cred_streamid_cat` ON `Stream` (`mediaSourceId`, `stream_id`, `category_id`)")
    // Unlike Stream, most Vod fields are NOT NULL, and is_adult is TEXT rather than INTEGER.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `Vod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT NOT NULL, `stream_type` TEXT NOT NULL, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `my_rating` REAL, `added` TEXT NOT NULL, `is_adult` TEXT, `category_id` INTEGER, `container_extension` TEXT NOT NULL, `custom_sid` TEXT, `direct_source` TEXT, `isfavorite` INTEGER NOT NULL, `feedOrder` REAL NOT NULL)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `mediaSourceId_index_for_vod` ON `Vod` (`mediaSourceId`)")
    // The Vod indexes lead with mediaSourceId and then category_id, and end in id so that paging
    // ties are broken in a stable order.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_vod_cred_cat_id` ON `Vod` (`mediaSourceId`, `category_id`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_vod_cred_cat_order_id` ON `Vod` (`mediaSourceId`, `category_id`, `feedOrder`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_vod_cred_cat_name_id` ON `Vod` (`mediaSourceId`, `category_id`, `name`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_vod_cred_cat_rating_id` ON `Vod` (`mediaSourceId`, `category_id`, `my_rating`, `id`)")
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uq_vod_cred_streamid_cat` ON `Vod` (`mediaSourceId`, `stream_id`, `category_id`)")
    // Series rows keep their own series_id. Their indexes support ordering by feedOrder, name,
    // my_rating or releaseDate within a source and category.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `Serie` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT NOT NULL, `series_id` INTEGER NOT NULL, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `last_modified` TEXT, `my_rating` REAL, `backdrop_path` TEXT, `youtube_trailer` TEXT, `episode_run_time` TEXT, `category_id` INTEGER, `isfavorite` INTEGER NOT NULL, `feedOrder` REAL NOT NULL)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_serie_cred_cat_id` ON `Serie` (`mediaSourceId`, `category_id`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_serie_cred_cat_order_id` ON `Serie` (`mediaSourceId`, `category_id`, `feedOrder`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_serie_cred_cat_name_id` ON `Serie` (`mediaSourceId`, `category_id`, `name`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_serie_cred_cat_rating_id` ON `Serie` (`mediaSourceId`, `category_id`, `my_rating`, `id`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_serie_cred_cat_release_id` ON `Serie` (`mediaSourceId`, `category_id`, `releaseDate`, `id`)")
    // Allows one row per (source, series_id, category), with the same NULL category rule as
    // Stream.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uq_serie_cred_seriesid_cat` ON `Serie` (`mediaSourceId`, `series_id`, `category_id`)")
    // start and stop are INTEGER columns, and epg_channel_id is required so that each programme
    // can be joined to its channel.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `Programme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `start` INTEGER NOT NULL, `stop` INTEGER NOT NULL, `epg_channel_id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `categories` TEXT, `episodeNums` TEXT)")
    // A programme is unique per source, channel and exact start/stop pair, so two programmes with
    // overlapping but different times can both be stored.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uq_programme_cred_channel_start_stop` ON `Programme` (`mediaSourceId`, `epg_channel_id`, `start`, `stop`)")
    // Leading with epg_channel_id and mediaSourceId, then stop and start, suits finding a
    // channel's programmes by their end time.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_programme_join_channel_cred_time` ON `Programme` (`epg_channel_id`, `mediaSourceId`, `stop`, `start`)")
    // Holds one playback record per (mediaSourceId, contentType, itemId), enforced by the unique
    // index below. It stores the play count, last play time, position in stoppedAt, duration and a
    // completion flag.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `PlayedStats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `contentType` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `counterPlayed` INTEGER NOT NULL, `lastTimePlayed` INTEGER NOT NULL, `stoppedAt` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `parentItemId` INTEGER, `seasonNumber` INTEGER)")
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PlayedStats_mediaSourceId_contentType_itemId` ON `PlayedStats` (`mediaSourceId`, `contentType`, `itemId`)")
    // parentItemId is nullable, so rows without a parent fall outside lookups for a given parent.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PlayedStats_mediaSourceId_contentType_parentItemId` ON `PlayedStats` (`mediaSourceId`, `contentType`, `parentItemId`)")
    // Unlike Stream, direct_source here is NOT NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `Playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `num` INTEGER, `name` TEXT, `stream_type` TEXT, `stream_id` INTEGER NOT NULL, `stream_icon` TEXT, `category_id` INTEGER, `direct_source` TEXT NOT NULL, `isfavorite` INTEGER NOT NULL, `feedOrder` REAL NOT NULL)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `mediaSourceId_index_for_playlist` ON `Playlist` (`mediaSourceId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_playlist_cred_cat_order_id` ON `Playlist` (`mediaSourceId`, `category_id`, `feedOrder`, `id`)")
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uq_playlist_cred_streamid_cat` ON `Playlist` (`mediaSourceId`, `stream_id`, `category_id`)")
    // Tracks each offline item's status, optional error kind, downloaded_bytes against an optional
    // total_bytes, target file_path, and created, updated and completed times in milliseconds.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `OfflineMedia` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaSourceId` INTEGER NOT NULL, `content_kind` TEXT NOT NULL, `stream_id` INTEGER NOT NULL, `serie_stream_id` INTEGER, `season` INTEGER, `episode_num` INTEGER, `programme_start_sec` INTEGER, `programme_stop_sec` INTEGER, `duration_min` INTEGER, `serie_title` TEXT, `serie_cover` TEXT, `title` TEXT NOT NULL, `cover_url` TEXT, `container_extension` TEXT NOT NULL, `source_url` TEXT, `status` TEXT NOT NULL, `error_kind` TEXT, `downloaded_bytes` INTEGER NOT NULL, `total_bytes` INTEGER, `file_path` TEXT NOT NULL, `created_at_ms` INTEGER NOT NULL, `updated_at_ms` INTEGER NOT NULL, `completed_at_ms` INTEGER)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `mediaSourceId_index_for_offline_media` ON `OfflineMedia` (`mediaSourceId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `status_index_for_offline_media` ON `OfflineMedia` (`status`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_offline_media_serie_season` ON `OfflineMedia` (`mediaSourceId`, `serie_stream_id`, `season`)")
    // programme_start_sec is part of the key, so the same stream can be stored once per programme
    // start. Because NULLs count as distinct, rows whose programme_start_sec is null are not
    // deduplicated by this index.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `uq_offline_media_source_kind_stream` ON `OfflineMedia` (`mediaSourceId`, `content_kind`, `stream_id`, `programme_start_sec`)")
    // Keyed by (tmdbId, kind, language) with no surrogate id. The found flag sits beside a
    // nullable payload, so a lookup that found nothing can still be stored with its fetchedAt
    // time.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `WikidataTitle` (`tmdbId` TEXT NOT NULL, `kind` TEXT NOT NULL, `language` TEXT NOT NULL, `found` INTEGER NOT NULL, `payload` TEXT, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`tmdbId`, `kind`, `language`))")
    // Maps a castFingerprint to a resolved flag and an optional tmdbId for each kind and language.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `WikidataWorkResolution` (`castFingerprint` TEXT NOT NULL, `kind` TEXT NOT NULL, `language` TEXT NOT NULL, `resolved` INTEGER NOT NULL, `tmdbId` TEXT, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`castFingerprint`, `kind`, `language`))")
    // room_master_table holds a single row with id 42.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // INSERT OR REPLACE overwrites that row on a rerun instead of failing on the primary key.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcc3c778de4c6a54c7de46ec39ce9c94')")
  }

  /**
   * SQLite drops each table's indexes along with the table. room_master_table is not dropped here,
   * so its identity row survives until createAllTables replaces it.
   */
  override suspend fun dropAllTables(connection: SQLiteConnection) {
    connection.execSQL("DROP TABLE IF EXISTS `xtream_source`")
    connection.execSQL("DROP TABLE IF EXISTS `m3u_source`")
    connection.execSQL("DROP TABLE IF EXISTS `media_source`")
    connection.execSQL("DROP TABLE IF EXISTS `Category`")
    connection.execSQL("DROP TABLE IF EXISTS `Stream`")
    connection.execSQL("DROP TABLE IF EXISTS `Vod`")
    connection.execSQL("DROP TABLE IF EXISTS `Serie`")
    connection.execSQL("DROP TABLE IF EXISTS `Programme`")
    connection.execSQL("DROP TABLE IF EXISTS `PlayedStats`")
    connection.execSQL("DROP TABLE IF EXISTS `Playlist`")
    connection.execSQL("DROP TABLE IF EXISTS `OfflineMedia`")
    connection.execSQL("DROP TABLE IF EXISTS `WikidataTitle`")
    connection.execSQL("DROP TABLE IF EXISTS `WikidataWorkResolution`")
  }

  /**
   * Nothing extra runs after the tables are first created.
   */
  override suspend fun onCreate(connection: SQLiteConnection) {
  }

  /**
   * Registers the opened connection with the database so that table changes can be tracked for
   * observers.
   */
  override suspend fun onOpen(connection: SQLiteConnection) {
    database.initInvalidationTracker(connection)
  }

  /**
   * Clears FTS sync triggers on the connection before migration steps run.
   */
  override suspend fun onPreMigrate(connection: SQLiteConnection) {
    dropFtsSyncTriggers(connection)
  }

  /**
   * Nothing runs after migration finishes.
   */
  override suspend fun onPostMigrate(connection: SQLiteConnection) {
  }
}
