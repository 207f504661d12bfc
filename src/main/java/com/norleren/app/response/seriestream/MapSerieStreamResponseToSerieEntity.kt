/*
 * Converts one series list entry into a SerieEntity for the given media source, turning blank text
 * fields into null and parsing the rating and category id from strings.
 */
package com.norleren.app.response.seriestream

import com.norleren.app.response.seriestream.main.SerieStreamResponse
import com.norleren.app.room.serie.SerieEntity
import com.norleren.app.utils.extension.nullIfBlank

/**
 * If rating is null or not numeric, my_rating is null with no fallback; "0" with rating_5based 3.5
 * gives 7.0; backdrop paths are joined with commas, an unparsable category_id becomes null, and
 * every mapped entry starts as not favorite.
 */
fun SerieStreamResponse.mapSerieStreamResponseToSerieEntity(mediaSourceId: Long) = SerieEntity(
    num = num,
    mediaSourceId = mediaSourceId,
    name = name,
    series_id = series_id,
    cover = cover.nullIfBlank(),
    plot = plot.nullIfBlank(),
    cast = cast.nullIfBlank(),
    director = director.nullIfBlank(),
    genre = genre.nullIfBlank(),
    releaseDate = releaseDate.nullIfBlank(),
    last_modified = last_modified.nullIfBlank(),
    // Une note nulle (0) bascule sur la note sur 5 ramenée sur 10
    my_rating = rating?.toDoubleOrNull()?.let { parsed ->
        if (parsed != 0.0) parsed else rating_5based?.times(2.0)
    },
    backdrop_path = backdrop_path?.joinToString(",")?.nullIfBlank(),
    youtube_trailer = youtube_trailer.nullIfBlank(),
    episode_run_time = episode_run_time,
    category_id = category_id?.toLongOrNull(),
    isfavorite = false,
)
