package com.norleren.app.response.seriestream.detail

import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.serie.toMyEpisode

/**
 * Mapper DTO → Data pour le détail série.
 *
 * On conserve le `mediaSourceId` et le `streamId` du MySerie d'appel sur **tous** les épisodes.
 * Le titre retombe sur le nom du MySerie si `info` ne fournit pas de nom.
 */
internal fun SerieDetailResponse.toSeriesDetailData(mySerie: MySerie): SerieDetailData {
    val fallbackName = info?.name ?: mySerie.name

    // Season keys and list order are kept as they are; only each episode is converted. A null
    // episodes map stays null, not empty.
    val retrievedEpisodes = episodes?.mapValues { (_, eps) ->
        eps.map { ep -> ep.toMyEpisode(mySerie.mediaSourceId, mySerie.streamId, info) }
    }

    return SerieDetailData(
        info = info,
        seasons = seasons,
        episodes = retrievedEpisodes,
        title = fallbackName,
    )
}
