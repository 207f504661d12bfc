/*
 * Converts a stored SerieEntity into a MySerie, taking the row index from the caller rather than
 * the entity.
 */
package com.norleren.app.room.serie

import com.norleren.app.data.generic.dataItemGridType.MySerie

/**
 * num is widened to Long, series_id becomes streamId, a null cover becomes an empty string and a
 * null category_id becomes 0; every other field is copied unchanged.
 */
fun SerieEntity.toMySerie(indexRow: Int): MySerie = MySerie(
    indexRow = indexRow,
    id = id,
    mediaSourceId = mediaSourceId,
    num = num.toLong(),
    name = name,
    streamId = series_id,
    cover = cover ?: "",
    isFavorite = isfavorite,
    plot = plot,
    cast = cast,
    director = director,
    genre = genre,
    releaseDate = releaseDate,
    lastModified = last_modified,
    categoryId = category_id?:0,
    youtubeTrailer = youtube_trailer,
    backdropPath = backdrop_path,
    myRating = my_rating,
    episodeRunTime = episode_run_time,
)
