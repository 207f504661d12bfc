package com.norleren.app.ui.composable.serie

/**
 * Modelo de temporada para o detalhe de Séries.
 */
data class SerieSeasonUi(
    val key: String,
    val number: Int?,
    val name: String? = null,
    val cover: String? = null,
    val episodeCount: Int?,
    val airDate: String? = null,
)
