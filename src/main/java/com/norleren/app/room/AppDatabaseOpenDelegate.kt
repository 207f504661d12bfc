/*
 * Checks that the live schema behind an open SQLite connection matches, table by table, the schema
 * this app expects for thirteen tables. onValidateSchema builds an expected TableInfo for each
 * table from literal column, index and foreign-key descriptions, reads the actual TableInfo from
 * the connection, and compares the two. The tables are checked in a fixed order, and the first
 * mismatch returns at once with a failed ValidationResult whose message shows the expected and
 * found descriptions. Only when every table matches does it return a passing result. The method
 * keeps no state between calls; everything it builds is local to one call.
 */
package com.norleren.app.room

import androidx.room3.RoomOpenDelegate
import androidx.room3.util.TableInfo
import androidx.room3.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection

/**
 * Abstract delegate that forwards version, identityHash and legacyIdentityHash unchanged to
 * RoomOpenDelegate and supplies only the schema check, so a concrete subclass must provide the
 * remaining RoomOpenDelegate members. Any change to an entity's columns, nullability, primary key
 * or indices must be mirrored in the matching block below, or validation will fail against a
 * correctly migrated database.
 */
abstract class AppDatabaseOpenDelegate(
  version: Int,
  identityHash: String,
  legacyIdentityHash: String,
) : RoomOpenDelegate(version, identityHash, legacyIdentityHash) {
  /**
   * Runs thirteen read-and-compare steps in sequence and stops at the first table whose live
   * description differs from the expected one. For example, if only the Stream table differs, the
   * xtream_source through Programme checks pass, Stream fails, and Vod and every later table are
   * never read. So the message names at most one table even when several differ. A passing result
   * carries a null message.
   */
  public override suspend fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    // The column map is keyed by column name, so map equality does not depend on the order of the
    // put calls below. What matters is that each key equals the name inside its Column, and that
    // every column in the live table also appears here. An extra live column makes the maps
    // unequal, and so does a missing one.
    val _columnsXtreamSource: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // The arguments are name, declared type, notNull, primary-key position, default value and
    // origin. Position 1 marks the single primary-key column, and 0 elsewhere means the column is
    // outside the key. Every column in this method passes null as its default value.
    _columnsXtreamSource.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("accountName", TableInfo.Column("accountName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("date_creation", TableInfo.Column("date_creation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // notNull is false here, so the live column must allow NULL. Declaring it NOT NULL in a
    // migration would fail this check even though the type still matches.
    _columnsXtreamSource.put("last_refresh", TableInfo.Column("last_refresh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("refresh_interval_hours", TableInfo.Column("refresh_interval_hours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("seed_color", TableInfo.Column("seed_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("is_default_credential", TableInfo.Column("is_default_credential", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_username", TableInfo.Column("user_info_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_password", TableInfo.Column("user_info_password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_message", TableInfo.Column("user_info_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_auth", TableInfo.Column("user_info_auth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_status", TableInfo.Column("user_info_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_exp_date", TableInfo.Column("user_info_exp_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_is_trial", TableInfo.Column("user_info_is_trial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_active_cons", TableInfo.Column("user_info_active_cons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_created_at", TableInfo.Column("user_info_created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_max_connections", TableInfo.Column("user_info_max_connections", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("user_info_allowed_output_formats", TableInfo.Column("user_info_allowed_output_formats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_url", TableInfo.Column("server_info_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_port", TableInfo.Column("server_info_port", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // server_info_https_port is expected as NOT NULL, while server_info_port just above may be
    // NULL. A migration must reproduce each flag exactly as listed.
    _columnsXtreamSource.put("server_info_https_port", TableInfo.Column("server_info_https_port", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_server_protocol", TableInfo.Column("server_info_server_protocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_rtmp_port", TableInfo.Column("server_info_rtmp_port", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_timezone", TableInfo.Column("server_info_timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_timestamp_now", TableInfo.Column("server_info_timestamp_now", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_time_now", TableInfo.Column("server_info_time_now", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("server_info_process", TableInfo.Column("server_info_process", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsXtreamSource.put("list_content_type", TableInfo.Column("list_content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // An empty set means the live table must have no foreign-key constraints at all. Adding a
    // REFERENCES clause to the table without adding a matching ForeignKey here would fail the
    // comparison.
    val _foreignKeysXtreamSource: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    // No indices are expected on xtream_source. An index created on the live table would be read
    // back and make the index sets differ.
    val _indicesXtreamSource: MutableSet<TableInfo.Index> = mutableSetOf()
    // The expected description combines the table name with the column map, foreign-key set and
    // index set. The name must match the live table's name exactly, including case, as stored.
    val _infoXtreamSource: TableInfo = TableInfo("xtream_source", _columnsXtreamSource, _foreignKeysXtreamSource, _indicesXtreamSource)
    // read inspects the live table through the connection. If the table is absent, it cannot yield
    // these columns, so the comparison below fails in that case too.
    val _existingXtreamSource: TableInfo = read(connection, "xtream_source")
    // TableInfo equality compares the name, the column map, the foreign keys and the indices. Any
    // single difference in type, nullability, primary-key position, index name, uniqueness, column
    // list or sort order sends control into the failure branch.
    if (!_infoXtreamSource.equals(_existingXtreamSource)) {
      // trimMargin removes the leading whitespace and the '|' from each margin line and drops the
      // blank first and last lines. The message reads as the table name with its entity class,
      // then " Expected:" and the built description, then " Found:" and the live one.
      return ValidationResult(false,
          """
          |xtream_source(com.norleren.app.room.credential.xstream.XtreamSourceEntity).
          | Expected:
          |${_infoXtreamSource}
          | Found:
          |${_existingXtreamSource}
          """.trimMargin())
    }
    // m3u_source has the same mediaSourceId primary key and accountName column as xtream_source,
    // but uses camelCase column names such as isDefault and lastRefresh. Each name must be
    // reproduced exactly as written, because the map keys are compared as plain strings.
    val _columnsM3USource: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsM3USource.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("accountName", TableInfo.Column("accountName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("seedColor", TableInfo.Column("seedColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("lastRefresh", TableInfo.Column("lastRefresh", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // dateCreation may be NULL here, whereas the date_creation column of xtream_source is NOT
    // NULL. The two tables are validated independently, so each keeps its own rule.
    _columnsM3USource.put("dateCreation", TableInfo.Column("dateCreation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("listContentType", TableInfo.Column("listContentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("epgUrl", TableInfo.Column("epgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsM3USource.put("refreshIntervalHours", TableInfo.Column("refreshIntervalHours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysM3USource: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesM3USource: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoM3USource: TableInfo = TableInfo("m3u_source", _columnsM3USource, _foreignKeysM3USource, _indicesM3USource)
    val _existingM3USource: TableInfo = read(connection, "m3u_source")
    if (!_infoM3USource.equals(_existingM3USource)) {
      return ValidationResult(false,
          """
          |m3u_source(com.norleren.app.room.credential.m3u.M3USourceEntity).
          | Expected:
          |${_infoM3USource}
          | Found:
          |${_existingM3USource}
          """.trimMargin())
    }
    // media_source has an integer id primary key plus a credentialType text and a sourceId
    // integer, both NOT NULL.
    val _columnsMediaSource: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsMediaSource.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsMediaSource.put("credentialType", TableInfo.Column("credentialType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsMediaSource.put("sourceId", TableInfo.Column("sourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysMediaSource: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesMediaSource: MutableSet<TableInfo.Index> = mutableSetOf()
    // This is the only unique index on media_source, so each pair of credentialType and sourceId
    // may occur only once. For example, two rows with the same credentialType and sourceId 7 would
    // be rejected by the database, while the same sourceId 7 with a different credentialType is
    // allowed.
    _indicesMediaSource.add(TableInfo.Index("index_media_source_credentialType_sourceId", true, listOf("credentialType", "sourceId"), listOf("ASC", "ASC")))
    val _infoMediaSource: TableInfo = TableInfo("media_source", _columnsMediaSource, _foreignKeysMediaSource, _indicesMediaSource)
    val _existingMediaSource: TableInfo = read(connection, "media_source")
    if (!_infoMediaSource.equals(_existingMediaSource)) {
      return ValidationResult(false,
          """
          |media_source(com.norleren.app.room.mediasource.MediaSourceEntity).
          | Expected:
          |${_infoMediaSource}
          | Found:
          |${_existingMediaSource}
          """.trimMargin())
    }
    // Category rows belong to a mediaSourceId and carry both a surrogate id primary key and a
    // separate category_id. Only parent_id may be NULL.
    val _columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsCategory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("category_id", TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("category_name", TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("parent_id", TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("favorite", TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("contentType", TableInfo.Column("contentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsCategory.put("itemCount", TableInfo.Column("itemCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
    // None of the four Category indices is unique, so they constrain nothing. They must still
    // match the live table by name, column list and order, because the index set takes part in the
    // equality check.
    _indicesCategory.add(TableInfo.Index("index_Category_mediaSourceId_contentType_favorite_category_name", false, listOf("mediaSourceId", "contentType", "favorite", "category_name"), listOf("ASC", "ASC", "ASC", "ASC")))
    // The column order in each index list is part of its identity. Swapping contentType and
    // mediaSourceId here would produce a different Index value and fail validation, even with the
    // same name.
    _indicesCategory.add(TableInfo.Index("index_Category_mediaSourceId_contentType_category_id", false, listOf("mediaSourceId", "contentType", "category_id"), listOf("ASC", "ASC", "ASC")))
    _indicesCategory.add(TableInfo.Index("index_Category_mediaSourceId_contentType_favorite_id", false, listOf("mediaSourceId", "contentType", "favorite", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    _indicesCategory.add(TableInfo.Index("index_Category_mediaSourceId_contentType_category_name", false, listOf("mediaSourceId", "contentType", "category_name"), listOf("ASC", "ASC", "ASC")))
    val _infoCategory: TableInfo = TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory)
    val _existingCategory: TableInfo = read(connection, "Category")
    if (!_infoCategory.equals(_existingCategory)) {
      return ValidationResult(false,
          """
          |Category(com.norleren.app.room.category.CategoryEntity).
          | Expected:
          |${_infoCategory}
          | Found:
          |${_existingCategory}
          """.trimMargin())
    }
    // Stream is the live-channel table. Most of its columns may be NULL, but stream_id,
    // tv_archive, isfavorite and feedOrder must be NOT NULL.
    val _columnsStream: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsStream.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("num", TableInfo.Column("num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("stream_type", TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("stream_id", TableInfo.Column("stream_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("stream_icon", TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("epg_channel_id", TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("added", TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("is_adult", TableInfo.Column("is_adult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("category_id", TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("custom_sid", TableInfo.Column("custom_sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("tv_archive", TableInfo.Column("tv_archive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("direct_source", TableInfo.Column("direct_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("tv_archive_duration", TableInfo.Column("tv_archive_duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsStream.put("isfavorite", TableInfo.Column("isfavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // feedOrder is declared REAL and NOT NULL, and the same declaration is repeated in Vod, Serie
    // and Playlist. Several indices in those tables list feedOrder just before id.
    _columnsStream.put("feedOrder", TableInfo.Column("feedOrder", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysStream: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesStream: MutableSet<TableInfo.Index> = mutableSetOf()
    // The index names here follow a custom scheme rather than the index_Table_columns pattern used
    // for Category. The live index must carry exactly this name.
    _indicesStream.add(TableInfo.Index("mediaSourceId_index_for_stream", false, listOf("mediaSourceId"), listOf("ASC")))
    _indicesStream.add(TableInfo.Index("epg_channel_id_index_for_stream", false, listOf("epg_channel_id"), listOf("ASC")))
    // This index leads with category_id and then mediaSourceId, the reverse of the Vod, Serie and
    // Playlist indices, which lead with mediaSourceId. Both orders must be kept exactly as listed.
    _indicesStream.add(TableInfo.Index("idx_category_cred_id", false, listOf("category_id", "mediaSourceId", "id"), listOf("ASC", "ASC", "ASC")))
    _indicesStream.add(TableInfo.Index("idx_category_cred_name_id", false, listOf("category_id", "mediaSourceId", "name", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    _indicesStream.add(TableInfo.Index("idx_category_cred_order_id", false, listOf("category_id", "mediaSourceId", "feedOrder", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    // This unique index forbids duplicate (mediaSourceId, stream_id, category_id) triples.
    // category_id may be NULL, and SQLite treats NULLs in a unique index as distinct. So two rows
    // with source 1, stream 42 and a NULL category are both accepted, while two rows with source
    // 1, stream 42 and category 5 are not.
    _indicesStream.add(TableInfo.Index("uq_stream_cred_streamid_cat", true, listOf("mediaSourceId", "stream_id", "category_id"), listOf("ASC", "ASC", "ASC")))
    val _infoStream: TableInfo = TableInfo("Stream", _columnsStream, _foreignKeysStream, _indicesStream)
    val _existingStream: TableInfo = read(connection, "Stream")
    if (!_infoStream.equals(_existingStream)) {
      return ValidationResult(false,
          """
          |Stream(com.norleren.app.room.stream.StreamEntity).
          | Expected:
          |${_infoStream}
          | Found:
          |${_existingStream}
          """.trimMargin())
    }
    // Unlike Stream, Vod requires num, name, stream_type, added and container_extension to be NOT
    // NULL. The two tables share column names, but their nullability rules differ and are checked
    // separately.
    val _columnsVod: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsVod.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("num", TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("stream_type", TableInfo.Column("stream_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("stream_id", TableInfo.Column("stream_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("stream_icon", TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("my_rating", TableInfo.Column("my_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("added", TableInfo.Column("added", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // is_adult is TEXT in Vod but INTEGER in Stream. The declared type is compared per table, so a
    // migration must keep each one as listed.
    _columnsVod.put("is_adult", TableInfo.Column("is_adult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("category_id", TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("container_extension", TableInfo.Column("container_extension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("custom_sid", TableInfo.Column("custom_sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("direct_source", TableInfo.Column("direct_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("isfavorite", TableInfo.Column("isfavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsVod.put("feedOrder", TableInfo.Column("feedOrder", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysVod: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesVod: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesVod.add(TableInfo.Index("mediaSourceId_index_for_vod", false, listOf("mediaSourceId"), listOf("ASC")))
    _indicesVod.add(TableInfo.Index("idx_vod_cred_cat_id", false, listOf("mediaSourceId", "category_id", "id"), listOf("ASC", "ASC", "ASC")))
    _indicesVod.add(TableInfo.Index("idx_vod_cred_cat_order_id", false, listOf("mediaSourceId", "category_id", "feedOrder", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    _indicesVod.add(TableInfo.Index("idx_vod_cred_cat_name_id", false, listOf("mediaSourceId", "category_id", "name", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    // This index adds my_rating, a nullable REAL column, between category_id and id, alongside the
    // order and name variants above it.
    _indicesVod.add(TableInfo.Index("idx_vod_cred_cat_rating_id", false, listOf("mediaSourceId", "category_id", "my_rating", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    // This has the same uniqueness rule as Stream, on (mediaSourceId, stream_id, category_id),
    // with NULL category_id values again counted as distinct. Only the leading column order
    // differs from the Stream category indices, not from this one.
    _indicesVod.add(TableInfo.Index("uq_vod_cred_streamid_cat", true, listOf("mediaSourceId", "stream_id", "category_id"), listOf("ASC", "ASC", "ASC")))
    val _infoVod: TableInfo = TableInfo("Vod", _columnsVod, _foreignKeysVod, _indicesVod)
    val _existingVod: TableInfo = read(connection, "Vod")
    if (!_infoVod.equals(_existingVod)) {
      return ValidationResult(false,
          """
          |Vod(com.norleren.app.room.vod.VodEntity).
          | Expected:
          |${_infoVod}
          | Found:
          |${_existingVod}
          """.trimMargin())
    }
    // Serie keys series on series_id rather than stream_id. Only id, mediaSourceId, num, name,
    // series_id, isfavorite and feedOrder are NOT NULL.
    val _columnsSerie: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsSerie.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("num", TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("series_id", TableInfo.Column("series_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("cast", TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("director", TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("last_modified", TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("my_rating", TableInfo.Column("my_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("backdrop_path", TableInfo.Column("backdrop_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("youtube_trailer", TableInfo.Column("youtube_trailer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("episode_run_time", TableInfo.Column("episode_run_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("category_id", TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("isfavorite", TableInfo.Column("isfavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsSerie.put("feedOrder", TableInfo.Column("feedOrder", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysSerie: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesSerie: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesSerie.add(TableInfo.Index("idx_serie_cred_cat_id", false, listOf("mediaSourceId", "category_id", "id"), listOf("ASC", "ASC", "ASC")))
    _indicesSerie.add(TableInfo.Index("idx_serie_cred_cat_order_id", false, listOf("mediaSourceId", "category_id", "feedOrder", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    _indicesSerie.add(TableInfo.Index("idx_serie_cred_cat_name_id", false, listOf("mediaSourceId", "category_id", "name", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    _indicesSerie.add(TableInfo.Index("idx_serie_cred_cat_rating_id", false, listOf("mediaSourceId", "category_id", "my_rating", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    // releaseDate is stored as TEXT, so this index orders it by text comparison, not by date
    // value.
    _indicesSerie.add(TableInfo.Index("idx_serie_cred_cat_release_id", false, listOf("mediaSourceId", "category_id", "releaseDate", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    // This unique rule is on (mediaSourceId, series_id, category_id), mirroring the Stream and Vod
    // rules but with series_id as the middle column.
    _indicesSerie.add(TableInfo.Index("uq_serie_cred_seriesid_cat", true, listOf("mediaSourceId", "series_id", "category_id"), listOf("ASC", "ASC", "ASC")))
    val _infoSerie: TableInfo = TableInfo("Serie", _columnsSerie, _foreignKeysSerie, _indicesSerie)
    val _existingSerie: TableInfo = read(connection, "Serie")
    if (!_infoSerie.equals(_existingSerie)) {
      return ValidationResult(false,
          """
          |Serie(com.norleren.app.room.serie.SerieEntity).
          | Expected:
          |${_infoSerie}
          | Found:
          |${_existingSerie}
          """.trimMargin())
    }
    // Programme stores time-bounded guide entries. Here start, stop and epg_channel_id are all NOT
    // NULL integers or text, unlike the nullable epg_channel_id in Stream.
    val _columnsProgramme: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsProgramme.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("start", TableInfo.Column("start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("stop", TableInfo.Column("stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("epg_channel_id", TableInfo.Column("epg_channel_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("categories", TableInfo.Column("categories", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsProgramme.put("episodeNums", TableInfo.Column("episodeNums", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysProgramme: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesProgramme: MutableSet<TableInfo.Index> = mutableSetOf()
    // Every column in this unique index is NOT NULL, so no NULL exception applies. For example, a
    // second row for source 1, channel "x", start 100 and stop 200 is rejected, while start 100
    // and stop 250 is accepted.
    _indicesProgramme.add(TableInfo.Index("uq_programme_cred_channel_start_stop", true, listOf("mediaSourceId", "epg_channel_id", "start", "stop"), listOf("ASC", "ASC", "ASC", "ASC")))
    // This index leads with epg_channel_id and mediaSourceId and then lists stop before start.
    // That ordering is part of the expected definition and must be kept as written.
    _indicesProgramme.add(TableInfo.Index("idx_programme_join_channel_cred_time", false, listOf("epg_channel_id", "mediaSourceId", "stop", "start"), listOf("ASC", "ASC", "ASC", "ASC")))
    val _infoProgramme: TableInfo = TableInfo("Programme", _columnsProgramme, _foreignKeysProgramme, _indicesProgramme)
    val _existingProgramme: TableInfo = read(connection, "Programme")
    if (!_infoProgramme.equals(_existingProgramme)) {
      return ValidationResult(false,
          """
          |Programme(com.norleren.app.room.programme.ProgrammeEntity).
          | Expected:
          |${_infoProgramme}
          | Found:
          |${_existingProgramme}
          """.trimMargin())
    }
    // PlayedStats requires all of its columns to be NOT NULL except parentItemId and seasonNumber.
    val _columnsPlayedStats: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPlayedStats.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("contentType", TableInfo.Column("contentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("itemId", TableInfo.Column("itemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("counterPlayed", TableInfo.Column("counterPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("lastTimePlayed", TableInfo.Column("lastTimePlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("stoppedAt", TableInfo.Column("stoppedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("completed", TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("parentItemId", TableInfo.Column("parentItemId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlayedStats.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPlayedStats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPlayedStats: MutableSet<TableInfo.Index> = mutableSetOf()
    // This unique index allows only one stats row per (mediaSourceId, contentType, itemId).
    // Recording another play of the same item must therefore update that row rather than insert a
    // new one, or the insert is rejected.
    _indicesPlayedStats.add(TableInfo.Index("index_PlayedStats_mediaSourceId_contentType_itemId", true, listOf("mediaSourceId", "contentType", "itemId"), listOf("ASC", "ASC", "ASC")))
    // This index is non-unique and covers the nullable parentItemId, so any number of rows may
    // share a parent or have none.
    _indicesPlayedStats.add(TableInfo.Index("index_PlayedStats_mediaSourceId_contentType_parentItemId", false, listOf("mediaSourceId", "contentType", "parentItemId"), listOf("ASC", "ASC", "ASC")))
    val _infoPlayedStats: TableInfo = TableInfo("PlayedStats", _columnsPlayedStats, _foreignKeysPlayedStats, _indicesPlayedStats)
    val _existingPlayedStats: TableInfo = read(connection, "PlayedStats")
    if (!_infoPlayedStats.equals(_existingPlayedStats)) {
      return ValidationResult(false,
          """
          |PlayedStats(com.norleren.app.room.stats.PlayedStatsEntity).
          | Expected:
          |${_infoPlayedStats}
          | Found:
          |${_existingPlayedStats}
          """.trimMargin())
    }
    // Playlist mirrors the Stream columns in part. Here direct_source is NOT NULL, while it is
    // nullable in Stream and Vod.
    val _columnsPlaylist: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsPlaylist.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("num", TableInfo.Column("num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("stream_type", TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("stream_id", TableInfo.Column("stream_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("stream_icon", TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("category_id", TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("direct_source", TableInfo.Column("direct_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("isfavorite", TableInfo.Column("isfavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsPlaylist.put("feedOrder", TableInfo.Column("feedOrder", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysPlaylist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesPlaylist: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesPlaylist.add(TableInfo.Index("mediaSourceId_index_for_playlist", false, listOf("mediaSourceId"), listOf("ASC")))
    _indicesPlaylist.add(TableInfo.Index("idx_playlist_cred_cat_order_id", false, listOf("mediaSourceId", "category_id", "feedOrder", "id"), listOf("ASC", "ASC", "ASC", "ASC")))
    // This has the same unique triple as Stream and Vod, with the same treatment of NULL
    // category_id values as distinct.
    _indicesPlaylist.add(TableInfo.Index("uq_playlist_cred_streamid_cat", true, listOf("mediaSourceId", "stream_id", "category_id"), listOf("ASC", "ASC", "ASC")))
    val _infoPlaylist: TableInfo = TableInfo("Playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist)
    val _existingPlaylist: TableInfo = read(connection, "Playlist")
    if (!_infoPlaylist.equals(_existingPlaylist)) {
      return ValidationResult(false,
          """
          |Playlist(com.norleren.app.room.playlist.PlaylistEntity).
          | Expected:
          |${_infoPlaylist}
          | Found:
          |${_existingPlaylist}
          """.trimMargin())
    }
    // OfflineMedia has its own column set. content_kind, stream_id, title, container_extension,
    // status, downloaded_bytes, file_path, created_at_ms and updated_at_ms are NOT NULL, and the
    // rest may be NULL.
    val _columnsOfflineMedia: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsOfflineMedia.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("mediaSourceId", TableInfo.Column("mediaSourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("content_kind", TableInfo.Column("content_kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("stream_id", TableInfo.Column("stream_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("serie_stream_id", TableInfo.Column("serie_stream_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("season", TableInfo.Column("season", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("episode_num", TableInfo.Column("episode_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("programme_start_sec", TableInfo.Column("programme_start_sec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("programme_stop_sec", TableInfo.Column("programme_stop_sec", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("duration_min", TableInfo.Column("duration_min", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("serie_title", TableInfo.Column("serie_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("serie_cover", TableInfo.Column("serie_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("cover_url", TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("container_extension", TableInfo.Column("container_extension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("source_url", TableInfo.Column("source_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("error_kind", TableInfo.Column("error_kind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("downloaded_bytes", TableInfo.Column("downloaded_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("total_bytes", TableInfo.Column("total_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("file_path", TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("created_at_ms", TableInfo.Column("created_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("updated_at_ms", TableInfo.Column("updated_at_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsOfflineMedia.put("completed_at_ms", TableInfo.Column("completed_at_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysOfflineMedia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesOfflineMedia: MutableSet<TableInfo.Index> = mutableSetOf()
    _indicesOfflineMedia.add(TableInfo.Index("mediaSourceId_index_for_offline_media", false, listOf("mediaSourceId"), listOf("ASC")))
    // status has its own single-column, non-unique index, separate from the mediaSourceId index
    // above it.
    _indicesOfflineMedia.add(TableInfo.Index("status_index_for_offline_media", false, listOf("status"), listOf("ASC")))
    _indicesOfflineMedia.add(TableInfo.Index("idx_offline_media_serie_season", false, listOf("mediaSourceId", "serie_stream_id", "season"), listOf("ASC", "ASC", "ASC")))
    // programme_start_sec is nullable and part of this unique index. Rows that differ only by a
    // NULL programme_start_sec are all accepted, because SQLite counts NULLs as distinct. Two rows
    // with the same source, kind and stream and start 1000 are rejected.
    _indicesOfflineMedia.add(TableInfo.Index("uq_offline_media_source_kind_stream", true, listOf("mediaSourceId", "content_kind", "stream_id", "programme_start_sec"), listOf("ASC", "ASC", "ASC", "ASC")))
    val _infoOfflineMedia: TableInfo = TableInfo("OfflineMedia", _columnsOfflineMedia, _foreignKeysOfflineMedia, _indicesOfflineMedia)
    val _existingOfflineMedia: TableInfo = read(connection, "OfflineMedia")
    if (!_infoOfflineMedia.equals(_existingOfflineMedia)) {
      return ValidationResult(false,
          """
          |OfflineMedia(com.norleren.app.room.offlinemedia.OfflineMediaEntity).
          | Expected:
          |${_infoOfflineMedia}
          | Found:
          |${_existingOfflineMedia}
          """.trimMargin())
    }
    // WikidataTitle is the first table in this method with a composite primary key and no indices,
    // so its check rests on the columns and their key positions.
    val _columnsWikidataTitle: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // Key positions 1, 2 and 3 on tmdbId, kind and language describe PRIMARY KEY(tmdbId, kind,
    // language) in that order. A live key declared in a different column order would give
    // different positions and fail the check.
    _columnsWikidataTitle.put("tmdbId", TableInfo.Column("tmdbId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataTitle.put("kind", TableInfo.Column("kind", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataTitle.put("language", TableInfo.Column("language", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataTitle.put("found", TableInfo.Column("found", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // payload is the only nullable column in this table. Every key column and found and fetchedAt
    // are NOT NULL.
    _columnsWikidataTitle.put("payload", TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataTitle.put("fetchedAt", TableInfo.Column("fetchedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysWikidataTitle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesWikidataTitle: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoWikidataTitle: TableInfo = TableInfo("WikidataTitle", _columnsWikidataTitle, _foreignKeysWikidataTitle, _indicesWikidataTitle)
    val _existingWikidataTitle: TableInfo = read(connection, "WikidataTitle")
    if (!_infoWikidataTitle.equals(_existingWikidataTitle)) {
      return ValidationResult(false,
          """
          |WikidataTitle(com.norleren.app.room.wikidata.WikidataTitleEntity).
          | Expected:
          |${_infoWikidataTitle}
          | Found:
          |${_existingWikidataTitle}
          """.trimMargin())
    }
    // WikidataWorkResolution uses the same three-part key pattern, with castFingerprint in
    // position 1 instead of tmdbId.
    val _columnsWikidataWorkResolution: MutableMap<String, TableInfo.Column> = mutableMapOf()
    _columnsWikidataWorkResolution.put("castFingerprint", TableInfo.Column("castFingerprint", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataWorkResolution.put("kind", TableInfo.Column("kind", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataWorkResolution.put("language", TableInfo.Column("language", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataWorkResolution.put("resolved", TableInfo.Column("resolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    // Here tmdbId is a nullable non-key column, whereas in WikidataTitle it is the first key
    // column. The two tables are validated independently.
    _columnsWikidataWorkResolution.put("tmdbId", TableInfo.Column("tmdbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
    _columnsWikidataWorkResolution.put("fetchedAt", TableInfo.Column("fetchedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
    val _foreignKeysWikidataWorkResolution: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
    val _indicesWikidataWorkResolution: MutableSet<TableInfo.Index> = mutableSetOf()
    val _infoWikidataWorkResolution: TableInfo = TableInfo("WikidataWorkResolution", _columnsWikidataWorkResolution, _foreignKeysWikidataWorkResolution, _indicesWikidataWorkResolution)
    val _existingWikidataWorkResolution: TableInfo = read(connection, "WikidataWorkResolution")
    if (!_infoWikidataWorkResolution.equals(_existingWikidataWorkResolution)) {
      return ValidationResult(false,
          """
          |WikidataWorkResolution(com.norleren.app.room.wikidata.WikidataWorkResolutionEntity).
          | Expected:
          |${_infoWikidataWorkResolution}
          | Found:
          |${_existingWikidataWorkResolution}
          """.trimMargin())
    }
    // This is reached only after all thirteen tables have matched. The null second argument means
    // there is no mismatch message to report.
    return ValidationResult(true, null)
  }
}
