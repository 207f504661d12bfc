/*
 * Builds VodDetailData from a VOD detail response, taking most fields from its info block and
 * falling back to the MyVod entry or movie data; nullIfBlank turns blank strings into null so each
 * elvis chain skips empty values.
 */
package com.norleren.app.response.vodstream.detail

import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.utils.extension.nullIfBlank

fun VodDetailResponse.toMyVodDetailData(myVod: MyVod?): VodDetailData {

    // Merge response info with MyVod data, filling gaps from either source
    val releaseYear = info?.releasedate?.take(4)?.toIntOrNull()

    // A rating of zero, or one that does not parse as a number, falls back to rating_kinopoisk;
    // for example "0" parses to 0.0, which is dropped.
    val rating = info?.rating?.toDoubleOrNull()?.takeIf { it != 0.0 }
        ?: info?.rating_kinopoisk

    val coverImage = myVod?.cover.nullIfBlank()
        ?: info?.cover_big.nullIfBlank()
        ?: info?.movie_image.nullIfBlank()
        ?: info?.backdrop_path?.firstOrNull { it.isNotBlank() }?.let { it.nullIfBlank() }

    // Without a non-blank backdrop path the backdrop reuses the cover, so both URLs can be the
    // same.
    val backdrop = info?.backdrop_path?.firstOrNull { it.isNotBlank() } ?: coverImage

    val title = info?.name.nullIfBlank()
        ?: myVod?.name.nullIfBlank()
        ?: info?.o_name.nullIfBlank()
        ?: movieData?.name.nullIfBlank()

    // Genre and actors are split on commas, trimmed and emptied entries dropped, so "Drama, ,
    // Action" yields Drama and Action.
    return VodDetailData(
        title = title,
        description = info?.plot.nullIfBlank() ?: info?.description.nullIfBlank(),
        genre = info?.genre.nullIfBlank()?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() },
        releaseYear = releaseYear,
        director = info?.director.nullIfBlank(),
        actors = info?.actors.nullIfBlank()?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() },
        country = info?.country.nullIfBlank(),
        duration = info?.duration.nullIfBlank() ?: info?.duration_secs?.let { it.nullIfBlank() },
        rating = rating,
        coverImageUrl = coverImage,
        calculatedBackdropUrl = backdrop,
        tmdbId = info?.tmdb_id.nullIfBlank(),
        trailer = info?.youtube_trailer.nullIfBlank(),
        id = movieData?.stream_id
    )
}
