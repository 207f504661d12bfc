/*
 * Describes one castable media item: stream, display metadata, live flag and start offset.
 */
package com.norleren.app.models.player.cast

data class CastMedia(
    val url: String,
    val mimeType: String,
    val title: String,
    val subtitle: String? = null,
    val imageUrl: String?,
    val isLive: Boolean,
    val startPositionMs: Long = 0L,
)
