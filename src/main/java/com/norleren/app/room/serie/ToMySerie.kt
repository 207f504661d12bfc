package com.norleren.app.room.serie

import com.norleren.app.data.generic.dataItemGridType.MySerie

/**
 * A null cover becomes an empty string, a null category_id becomes 0, and isSelected always starts
 * false.
 */
fun SerieEntity.toMySerie(indexRow: Int): MySerie = MySerie(
    indexRow = indexRow,
    id = id,
    mediaSourceId = mediaSourceId,
    num = num,
    name = name,
    series_id = series_id,
    cover = cover ?: "",
    isfavorite = isfavorite,
    plot = plot,
    m_cast = cast,
    director = director,
    genre = genre,
    releaseDate = releaseDate,
    releaseDate2 = last_modified,
    categoryId = category_id?:0,
    youtube_trailer = youtube_trailer,
    backdrop_path = backdrop_path,
    my_rating = my_rating,
    episode_run_time = episode_run_time,
    isSelected = false
)
