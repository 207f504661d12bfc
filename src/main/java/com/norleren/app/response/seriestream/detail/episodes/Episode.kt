/*
 * Decodes one episode record with kotlinx.serialization; every field is nullable with a null
 * default, so absent keys become null, and info goes through InfoEpisodeSerializer instead of the
 * generated serializer.
 */
package com.norleren.app.response.seriestream.detail.episodes

import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisodeSerializer
import kotlinx.serialization.Serializable

/**
 * The private constructor properties are still encoded and decoded, but other code cannot read
 * them.
 */
@Serializable
data class Episode(
    val id: String? = null,
    val episode_num: Int? = null,
    val title: String? = null,
    val container_extension: String? = null,
    @Serializable(with = InfoEpisodeSerializer::class)
    val info: InfoEpisode? = null,
    private val custom_sid: String? = null,
    private val added: String? = null,
    val season: Int? = null,
    private val direct_source: String? = null,
    private val bit_rate: String? = null,
    private val nb_frames: String? = null
)
