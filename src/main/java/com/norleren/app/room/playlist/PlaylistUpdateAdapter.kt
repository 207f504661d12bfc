/*
 * Overwrites an existing Playlist row from a PlaylistEntity. createQuery sets all eleven columns
 * and selects the row by id. bind fills placeholders 1 to 11 in column order and then placeholder
 * 12 for the WHERE clause. An entity whose id matches no row changes nothing.
 */
package com.norleren.app.room.playlist

import androidx.room3.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class PlaylistUpdateAdapter : EntityDeleteOrUpdateAdapter<PlaylistEntity>() {
  /**
   * id appears in both SET and WHERE; both get the same value, so the row keeps its key.
   */
  protected override fun createQuery(): String =
      "UPDATE `Playlist` SET `id` = ?,`mediaSourceId` = ?,`num` = ?,`name` = ?,`stream_type` = ?,`stream_id` = ?,`stream_icon` = ?,`category_id` = ?,`direct_source` = ?,`isfavorite` = ?,`feedOrder` = ? WHERE `id` = ?"

  public override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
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
    val _tmpCategory_id: Long? = entity.category_id
    if (_tmpCategory_id == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmpCategory_id)
    }
    statement.bindText(9, entity.direct_source)
    val _tmp: Int = if (entity.isfavorite) 1 else 0
    statement.bindLong(10, _tmp.toLong())
    statement.bindDouble(11, entity.feedOrder)
    // Placeholder 12 is the WHERE id, so entity.id is bound a second time and the statement
    // targets the row this entity already occupies.
    statement.bindLong(12, entity.id)
  }
}
