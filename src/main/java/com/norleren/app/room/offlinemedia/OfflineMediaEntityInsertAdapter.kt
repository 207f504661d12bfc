/*
 * Maps an OfflineMediaEntity onto the 24 positional parameters of an insert into the OfflineMedia
 * table for Room's insert machinery. createQuery supplies the SQL, and bind fills each placeholder
 * in column order. Enum fields become text through converter methods on the dao, and absent
 * nullable fields are written as SQL NULL. Rows that break a key or constraint are skipped instead
 * of raising an error.
 */
package com.norleren.app.room.offlinemedia

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * The dao is held only for its enum-to-string converters.
 */
internal class OfflineMediaEntityInsertAdapter(
  private val dao: OfflineMediaDao_Impl
) : EntityInsertAdapter<OfflineMediaEntity>() {
  /**
   * nullif(?, 0) stores NULL in place of an id of 0, while any other id, say 5, is inserted as
   * given.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `OfflineMedia` (`id`,`mediaSourceId`,`content_kind`,`stream_id`,`serie_stream_id`,`season`,`episode_num`,`programme_start_sec`,`programme_stop_sec`,`duration_min`,`serie_title`,`serie_cover`,`title`,`cover_url`,`container_extension`,`source_url`,`status`,`error_kind`,`downloaded_bytes`,`total_bytes`,`file_path`,`created_at_ms`,`updated_at_ms`,`completed_at_ms`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Each index must match the position of its column in createQuery; a shifted index writes a
   * value into the wrong column.
   */
  public override fun bind(statement: SQLiteStatement, entity: OfflineMediaEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.mediaSourceId)
    // content_kind is non-null and is stored as the dao's string form of the enum.
    statement.bindText(3, dao.__OfflineMediaKind_enumToString(
        entity.content_kind))
    // The Int stream_id is widened to Long, because bindLong is the only integer binder used here.
    statement.bindLong(4, entity.stream_id.toLong())
    // Each nullable field is read once into a local and then bound as NULL or as its value; fields
    // 6 to 12, 14, 16, 20 and 24 follow the same pattern.
    val _tmpSerie_stream_id: Int? = entity.serie_stream_id
    if (_tmpSerie_stream_id == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpSerie_stream_id.toLong())
    }
    val _tmpSeason: Int? = entity.season
    if (_tmpSeason == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpSeason.toLong())
    }
    val _tmpEpisode_num: Int? = entity.episode_num
    if (_tmpEpisode_num == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpEpisode_num.toLong())
    }
    val _tmpProgramme_start_sec: Long? = entity.programme_start_sec
    if (_tmpProgramme_start_sec == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpProgramme_start_sec)
    }
    val _tmpProgramme_stop_sec: Long? = entity.programme_stop_sec
    if (_tmpProgramme_stop_sec == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpProgramme_stop_sec)
    }
    val _tmpDuration_min: Long? = entity.duration_min
    if (_tmpDuration_min == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpDuration_min)
    }
    val _tmpSerie_title: String? = entity.serie_title
    if (_tmpSerie_title == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpSerie_title)
    }
    val _tmpSerie_cover: String? = entity.serie_cover
    if (_tmpSerie_cover == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpSerie_cover)
    }
    statement.bindText(13, entity.title)
    val _tmpCover_url: String? = entity.cover_url
    if (_tmpCover_url == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpCover_url)
    }
    statement.bindText(15, entity.container_extension)
    val _tmpSource_url: String? = entity.source_url
    if (_tmpSource_url == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpSource_url)
    }
    // status is always bound as text; error_kind below is converted only when present.
    statement.bindText(17, dao.__OfflineMediaStatus_enumToString(entity.status))
    val _tmpError_kind: OfflineMediaErrorKind? = entity.error_kind
    if (_tmpError_kind == null) {
      statement.bindNull(18)
    } else {
      statement.bindText(18, dao.__OfflineMediaErrorKind_enumToString(_tmpError_kind))
    }
    // downloaded_bytes is non-null, while total_bytes may be NULL.
    statement.bindLong(19, entity.downloaded_bytes)
    val _tmpTotal_bytes: Long? = entity.total_bytes
    if (_tmpTotal_bytes == null) {
      statement.bindNull(20)
    } else {
      statement.bindLong(20, _tmpTotal_bytes)
    }
    statement.bindText(21, entity.file_path)
    statement.bindLong(22, entity.created_at_ms)
    statement.bindLong(23, entity.updated_at_ms)
    // completed_at_ms is the only one of the three timestamps that may be NULL.
    val _tmpCompleted_at_ms: Long? = entity.completed_at_ms
    if (_tmpCompleted_at_ms == null) {
      statement.bindNull(24)
    } else {
      statement.bindLong(24, _tmpCompleted_at_ms)
    }
  }
}
