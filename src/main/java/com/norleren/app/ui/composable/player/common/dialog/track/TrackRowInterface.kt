/*
 * Models each track-list row as either a disabled entry or a selectable item, and each kind
 * exposes its wrapped track.
 */
package com.norleren.app.ui.composable.player.common.dialog.track

import com.norleren.app.models.player.track.Track

/**
 * Interface for rows of a track list.
 */
sealed interface TrackRowInterface<T : Track> {
    val track: Track

    data class Disable(override val track: Track) : TrackRowInterface<Track>

    data class Item<T : Track>(override val track: T) : TrackRowInterface<T>

}
