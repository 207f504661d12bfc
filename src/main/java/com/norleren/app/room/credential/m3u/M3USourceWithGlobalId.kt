package com.norleren.app.room.credential.m3u

import androidx.room.Embedded

/**
 * Query result: the m3u_source columns read flat plus media_source.id returned as globalId.
 */
data class M3USourceWithGlobalId(
    @Embedded
    val source: M3USourceEntity,
    val globalId: Long,
)
