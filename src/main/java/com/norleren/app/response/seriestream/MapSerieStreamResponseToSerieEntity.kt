package com.norleren.app.response.seriestream

import com.norleren.app.response.seriestream.main.SerieStreamResponse
import com.norleren.app.room.serie.SerieEntity
import com.norleren.app.utils.extension.nullIfBlank

/**
 * Blank strings become null. Example: rating "0" with rating_5based 3.5 gives 7.0; a missing or
 * unparsable rating gives null without trying rating_5based. Backdrop paths are stored
 * comma-joined.
 */
fun SerieStreamResponse.mapSerieStreamResponseToSerieEntity(mediaSourceId: Long) = SerieEntity(
    mediaKey = num,
    mediaSourceId = mediaSourceId,
    name = name,
    streamId = series_id,
    cover = cover.nullIfBlank(),
    plot = plot.nullIfBlank(),
    cast = cast.nullIfBlank(),
    director = director.nullIfBlank(),
    genre = genre.nullIfBlank(),
    releaseDate = releaseDate.nullIfBlank(),
    lastModified = last_modified.nullIfBlank(),
    // Une note nulle (0) bascule sur la note sur 5 ramenée sur 10
    rating = rating?.toDoubleOrNull()?.let { parsed ->
        if (parsed != 0.0) parsed else rating_5based?.times(2.0)
    },
    backdropUrls = backdrop_path?.joinToString(",")?.nullIfBlank(),
    youtubeTrailer = youtube_trailer.nullIfBlank(),
    episodeRunTime = episode_run_time,
    categoryAdapterId = category_id?.toLongOrNull(),
    isFavorite = false,
)
