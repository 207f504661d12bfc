package com.norleren.app.ui.composable.serie.seasonDetails

/**
 * Everything the episode hero renders.
 */
internal data class EpisodeHeroUi(
    val title: String,
    val positionLabel: String?,
    val seasonLabel: String?,
    val chips: List<EpisodeMetaChip>,
    val plot: String?,
)
