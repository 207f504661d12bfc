/*
 * Pairs a PlaylistEntity with an integer row position, such as the indexRow that toMyStream takes.
 */
package com.norleren.app.room.playlist

data class PlaylistEntityWithIndex(
    val indexRow: Int,
    val playlist: PlaylistEntity
)
