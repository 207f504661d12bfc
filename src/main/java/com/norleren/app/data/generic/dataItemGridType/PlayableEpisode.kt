/*
 * Wraps one episode so it can appear in a generic grid and be played, forwarding every grid
 * property to the wrapped episode. An extension on series detail data flattens the episodes into
 * one ordered playlist. Next and previous navigation find the current episode in that playlist by
 * id and wrap its neighbour in a new PlayableEpisode, or return null at either end.
 */
package com.norleren.app.data.generic.dataItemGridType

import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.models.category.enumdir.ContentType
import kotlinx.serialization.Serializable

/**
 * Only currentEpisode has a backing field, so only it is serialized; the
 * overrides below read through to currentEpisode.
 */
@Serializable
data class PlayableEpisode(
    val currentEpisode: MyEpisode
) : MyGenericDataItemGrid {

    override val id: Long
        get() {
            return currentEpisode.id
        }

    override val categoryId: Long
        get() {
            return currentEpisode.categoryId
        }


    override val name: String
        get() {
            return currentEpisode.name
        }

    override val num: Long
        get() {
            return currentEpisode.num
        }

    override val cover: String
        get() {
            return currentEpisode.cover
        }

    override val isAdult: Boolean
        get() {
            return currentEpisode.isAdult
        }

    override val streamId: Int
        get() {
            return currentEpisode.streamId
        }

    override val parentId: Long
        get() {
            return currentEpisode.parentId
        }

    override val isFavorite: Boolean
        get() {
            return currentEpisode.isFavorite
        }

    override val contentType: ContentType
        get() {
            return currentEpisode.contentType
        }

    override val mediaSourceId: Long
        get() {
            return currentEpisode.mediaSourceId
        }

    override val indexRow: Int
        get() {
            return currentEpisode.indexRow
        }

    override fun isPlayable(): Boolean = true

    fun findCurrentEpisode(): MyEpisode {
        return currentEpisode
    }
}

/**
 * Season keys sort numerically, so "2" comes before "10". Keys that aren't integers sort as 0, as
 * do null episode numbers. Null episodes give an empty list.
 */
val SerieDetailData.playlist: List<MyEpisode>
    get() = this.episodes?.entries
        ?.sortedBy { it.key.toIntOrNull() ?: 0 }
        ?.flatMap { entry ->
            entry.value.sortedBy { it.episodeNum ?: 0 }
        } ?: emptyList()

// Helper per trovare l'indice dell'episodio corrente nella playlist
private fun PlayableEpisode.getCurrentIndex(serieDetailData: SerieDetailData): Int {
    val playlist = serieDetailData.playlist
    // The first episode with a matching id wins. If the id is absent the index falls back to 0, so
    // next gives the second episode and previous gives null.
    return playlist.indexOfFirst { it.id == currentEpisode.id }.takeIf { it >= 0 } ?: 0
}

fun PlayableEpisode.nextPlayableEpisode(serieDetailData: SerieDetailData): PlayableEpisode? {
    val playlist = serieDetailData.playlist
    // At the last index, +1 is out of range and getOrNull yields null. The playlist is rebuilt on
    // every call.
    val nextEpisode = playlist.getOrNull(getCurrentIndex(serieDetailData) + 1)
    return nextEpisode?.let { PlayableEpisode(it) }
}

fun PlayableEpisode.previousPlayableEpisode(serieDetailData: SerieDetailData): PlayableEpisode? {
    val playlist = serieDetailData.playlist
    // At index 0 this asks for -1, which getOrNull turns into null.
    val previousEpisode = playlist.getOrNull(getCurrentIndex(serieDetailData) - 1)
    return previousEpisode?.let { PlayableEpisode(it) }
}
