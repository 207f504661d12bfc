package com.norleren.app.models.player

/**
 * Datos de lo que se está reproduciendo: título, subtítulo y carátula.
 */
data class NowPlayingInfo(
    val title: String,
    val subtitle: String?,
    val artworkUrl: String?,
)
