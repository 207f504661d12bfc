package com.norleren.app.room.stream

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.category.enumdir.ContentType

/**
 * Convert StreamEntity to MyStream for grid display with a row index.
 */
public fun StreamEntity.toMyStream(indexRow: Int, contentType: ContentType = ContentType.CHOICE_CHANNEL): MyStream = MyStream(
  indexRow = indexRow,
  streamId = this.id,
  mediaSourceId = this.mediaSourceId,
  num = (this.num ?: 0).toLong(),
  name = this.name ?: "",
  streamIcon = this.stream_icon ?: "",
  categoryId = this.category_id ?: 0L,
  epgCenterProgramId = 0L,
  isAdult = this.is_adult ?: false,
  contentType = contentType,
  isFavorite = this.isfavorite,
  streamType = this.stream_type,
  streamDbId = this.stream_id,
  epgChannelId = this.epg_channel_id,
  added = this.added,
  customSid = this.custom_sid,
  tvArchive = this.tv_archive,
  directSource = this.direct_source,
  tvArchiveDuration = this.tv_archive_duration,
)
