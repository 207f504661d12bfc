/*
 * Turns a StreamEntity into the arguments of an UPDATE that rewrites every column of the Stream
 * row whose id equals the entity's id. The statement has eighteen placeholders: seventeen for the
 * SET list, in the same order as the insert adapters, and one for the WHERE key. Room's
 * EntityDeleteOrUpdateAdapter prepares createQuery and calls bind per entity. SQLite reports no
 * error when no row has that id; it simply changes zero rows.
 */
package com.norleren.app.room.stream

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class StreamUpdateAdapter : EntityDeleteOrUpdateAdapter<StreamEntity>() {
  /**
   * This query has no nullif, unlike the inserts. An id of 0 is bound as 0 and only matches a row
   * whose id is 0.
   */
  protected override fun createQuery(): String =
      "UPDATE `Stream` SET `id` = ?,`mediaSourceId` = ?,`num` = ?,`name` = ?,`stream_type` = ?,`stream_id` = ?,`stream_icon` = ?,`epg_channel_id` = ?,`added` = ?,`is_adult` = ?,`category_id` = ?,`custom_sid` = ?,`tv_archive` = ?,`direct_source` = ?,`tv_archive_duration` = ?,`isfavorite` = ?,`feedOrder` = ? WHERE `id` = ?"

  /**
   * Indexes 1 to 17 follow the SET list, and index 18 follows the WHERE clause. A null field
   * writes NULL over the stored value; it does not leave the column unchanged.
   */
  public override fun bind(statement: SQLiteStatement, entity: StreamEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.mediaSourceId)
    val _tmpNum: Int? = entity.num
    if (_tmpNum == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, _tmpNum.toLong())
    }
    val _tmpName: String? = entity.name
    if (_tmpName == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpName)
    }
    val _tmpStream_type: String? = entity.stream_type
    if (_tmpStream_type == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpStream_type)
    }
    statement.bindLong(6, entity.stream_id.toLong())
    val _tmpStream_icon: String? = entity.stream_icon
    if (_tmpStream_icon == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpStream_icon)
    }
    val _tmpEpg_channel_id: String? = entity.epg_channel_id
    if (_tmpEpg_channel_id == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpEpg_channel_id)
    }
    val _tmpAdded: String? = entity.added
    if (_tmpAdded == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpAdded)
    }
    val _tmpIs_adult: Boolean? = entity.is_adult
    // The Boolean is written as 1 for true and 0 for false, and a null is_adult stays NULL.
    val _tmp: Int? = _tmpIs_adult?.let { if (it) 1 else 0 }
    if (_tmp == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmp.toLong())
    }
    val _tmpCategory_id: Long? = entity.category_id
    if (_tmpCategory_id == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpCategory_id)
    }
    val _tmpCustom_sid: String? = entity.custom_sid
    if (_tmpCustom_sid == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpCustom_sid)
    }
    // Non-null booleans always store 1 or 0.
    val _tmp_1: Int = if (entity.tv_archive) 1 else 0
    statement.bindLong(13, _tmp_1.toLong())
    val _tmpDirect_source: String? = entity.direct_source
    if (_tmpDirect_source == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpDirect_source)
    }
    val _tmpTv_archive_duration: Int? = entity.tv_archive_duration
    if (_tmpTv_archive_duration == null) {
      statement.bindNull(15)
    } else {
      statement.bindLong(15, _tmpTv_archive_duration.toLong())
    }
    val _tmp_2: Int = if (entity.isfavorite) 1 else 0
    statement.bindLong(16, _tmp_2.toLong())
    statement.bindDouble(17, entity.feedOrder.toDouble())
    // The eighteenth placeholder is the WHERE key and reuses entity.id. The row is therefore found
    // by its own id, and its id column is set to that same value.
    statement.bindLong(18, entity.id)
  }
}
