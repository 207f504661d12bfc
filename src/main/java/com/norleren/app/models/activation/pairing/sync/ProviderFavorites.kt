/*
 * Groups a provider's favourite categories, streams, VODs, series and playlists into one
 * serializable value; every list defaults to empty, so absent fields decode as no favourites.
 */
package com.norleren.app.models.activation.pairing.sync

import com.norleren.app.data.category.MyCategory
import com.norleren.app.room.playlist.PlaylistEntity
import com.norleren.app.room.serie.SerieEntity
import com.norleren.app.room.stream.StreamEntity
import com.norleren.app.room.vod.VodEntity
import kotlinx.serialization.Serializable

@Serializable
data class ProviderFavorites(
    val categories: List<MyCategory> = emptyList(),
    val streams: List<StreamEntity> = emptyList(),
    val vods: List<VodEntity> = emptyList(),
    val series: List<SerieEntity> = emptyList(),
    val playlists: List<PlaylistEntity> = emptyList(),
) {
    /**
     * True only when all five lists are empty; one entry in any list makes it false.
     */
    val isEmpty: Boolean
        get() = categories.isEmpty() && streams.isEmpty() && vods.isEmpty() && series.isEmpty() && playlists.isEmpty()
}
