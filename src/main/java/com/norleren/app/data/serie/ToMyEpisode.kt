/*
 * Builds a MyEpisode from an Episode response, taking the series name and category from the
 * optional SeriesInfo. Titles are cleaned against the series name, and the still URL is normalized
 * once so that cover and info share it.
 */
package com.norleren.app.data.serie

import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.seriestream.detail.episodes.Episode
import com.norleren.app.response.seriestream.detail.episodes.infoEpisode.InfoEpisode
import com.norleren.app.response.seriestream.detail.seriesInfo.SeriesInfo
import com.norleren.app.utils.extension.nullIfBlank

/**
 * The episode's string id feeds both id and streamId, and a missing or non-numeric id gives 0 in
 * each. The streamId parameter becomes parentId.
 */
internal fun Episode.toMyEpisode(
    mediaSourceId: Long,
    streamId: Int,
    info: SeriesInfo?
): MyEpisode {
    val seriesName = info?.name
    val cleanTitle = cleanEpisodeTitle(title, seriesName, season, episode_num)
    // this.info is the episode's own info, not the SeriesInfo parameter, and stays null when the
    // episode has none.
    val cleanInfo = this.info?.let { it.copy(name = cleanEpisodeTitle(it.name, seriesName, season, episode_num)) }
    val episodeImage = normalizeEpisodeStillUrl(this.info?.movie_image)
    return MyEpisode(
        id = id?.toLongOrNull() ?: 0,
        mediaSourceId = mediaSourceId,
        episodeNum = episode_num,
        // Falls back from the cleaned title to the info name, the compact
        // season/episode label and finally the series name.
        name = cleanTitle ?: cleanInfo?.name.nullIfBlank()
            ?: compactEpisodeLabel(season, episode_num)
            ?: seriesName.orEmpty(),
        categoryId = info?.category_id?.toLongOrNull() ?: 0,
        parentId = streamId.toLong(),
        cover = episodeImage.orEmpty(),
        streamId = id?.toIntOrNull() ?: 0,
        extension = container_extension ?: "mkv",
        contentType = ContentType.CHOICE_SERIE,
        info = cleanInfo?.copy(movie_image = episodeImage),
        season = season,
        title = cleanTitle,
    )
}
