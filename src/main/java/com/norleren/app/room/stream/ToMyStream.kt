package com.norleren.app.room.stream

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.category.enumdir.ContentType

/**
 * Convert StreamEntity to MyStream for grid display with a row index.
 */
public fun StreamEntity.toMyStream(indexRow: Int, contentType: ContentType = ContentType.CHOICE_CHANNEL): MyStream = MyStream(
  indexRow = indexRow,
  id = this.id,
  mediaSourceId = this.mediaSourceId,
  num = (this.num ?: 0).toLong(),
  name = this.name ?: "",
  cover = this.stream_icon ?: "",
  categoryId = this.category_id ?: 0L,
  isAdult = this.is_adult ?: false,
  contentType = contentType,
  isFavorite = this.isfavorite,
  stream_type = this.stream_type,
  streamId = this.stream_id,
  epg_channel_id = this.epg_channel_id,
  added = this.added,
  custom_sid = this.custom_sid,
  tv_archive = this.tv_archive,
  direct_source = this.direct_source,
  tv_archive_duration = this.tv_archive_duration,
)
