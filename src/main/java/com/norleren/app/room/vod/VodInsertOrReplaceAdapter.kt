/*
 * Supplies the INSERT OR REPLACE that writes a VodEntity into the Vod table, binding its sixteen
 * fields in the same column order as the query. In SQLite, a row whose key or unique column
 * clashes with an existing row replaces that row instead of failing. The query's column list and
 * the indexes in bind have to change together when a column is added, removed or reordered.
 */
package com.norleren.app.room.vod

import androidx.room3.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class VodInsertOrReplaceAdapter internal constructor() : EntityInsertAdapter<VodEntity>() {
  /**
   * nullif(?, 0) turns an id of 0 into NULL, while a nonzero id is written as given and can
   * replace the row holding it.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `Vod` (`id`,`mediaSourceId`,`num`,`name`,`stream_type`,`stream_id`,`stream_icon`,`my_rating`,`added`,`is_adult`,`category_id`,`container_extension`,`custom_sid`,`direct_source`,`isfavorite`,`feedOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: VodEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.mediaSourceId)
    statement.bindLong(3, entity.num.toLong())
    statement.bindText(4, entity.name)
    statement.bindText(5, entity.stream_type)
    statement.bindLong(6, entity.stream_id.toLong())
    // Nullable fields go through a local and are bound as NULL when absent; a null my_rating
    // leaves index 8 NULL.
    val _tmpstream_icon: String? = entity.stream_icon
    if (_tmpstream_icon == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpstream_icon)
    }
    val _tmpmy_rating: Double? = entity.my_rating
    if (_tmpmy_rating == null) {
      statement.bindNull(8)
    } else {
      statement.bindDouble(8, _tmpmy_rating)
    }
    statement.bindText(9, entity.added)
    val _tmpis_adult: String? = entity.is_adult
    if (_tmpis_adult == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpis_adult)
    }
    val _tmpcategory_id: Long? = entity.category_id
    if (_tmpcategory_id == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, _tmpcategory_id)
    }
    statement.bindText(12, entity.container_extension)
    val _tmpcustom_sid: String? = entity.custom_sid
    if (_tmpcustom_sid == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpcustom_sid)
    }
    val _tmpdirect_source: String? = entity.direct_source
    if (_tmpdirect_source == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpdirect_source)
    }
    // isfavorite is stored as 1 when true and 0 when false.
    statement.bindLong(15, if (entity.isfavorite) 1L else 0L)
    statement.bindDouble(16, entity.feedOrder.toDouble())
  }
}
