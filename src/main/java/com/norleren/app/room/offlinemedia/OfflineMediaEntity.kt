/*
 * Defines the Room table offline_media, with one row per offline media item. Each row records the
 * source and stream it comes from, optional series, episode and programme timing data, and its
 * local file, download status, byte progress and timestamps.
 */
package com.norleren.app.room.offlinemedia

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on file_path stops two rows from sharing one local file. The composite indices
 * serve lookups by source, kind and stream id, and by source and series id.
 */
@Entity(
    tableName = "offline_media",
    indices   = [
        Index("file_path", unique = true),
        Index("mediaSourceId"),
        Index("mediaSourceId", "content_kind", "stream_id"),
        Index("mediaSourceId", "serie_stream_id"),
    ],
)
data class OfflineMediaEntity(
    @PrimaryKey val id:                   Long = 0L,
    val mediaSourceId:                    Long,
    val content_kind:                     OfflineMediaKind,
    val stream_id:                        Int,
    val serie_stream_id:                  Int? = null,
    val season:                           Int? = null,
    val episode_num:                      Int? = null,
    val programme_start_sec:              Long? = null,
    val programme_stop_sec:               Long? = null,
    val duration_min:                     Long? = null,
    val serie_title:                      String? = null,
    val serie_cover:                      String? = null,
    val title:                            String,
    val cover_url:                        String? = null,
    val container_extension:              String,
    val source_url:      String? = null,
    val status:           OfflineMediaStatus,
    val error_kind:       OfflineMediaErrorKind? = null,
    val downloaded_bytes: Long = 0L,
    val total_bytes:      Long? = null,
    val file_path:        String,
    val created_at_ms:    Long,
    val updated_at_ms:    Long,
    val completed_at_ms:  Long? = null,
)
