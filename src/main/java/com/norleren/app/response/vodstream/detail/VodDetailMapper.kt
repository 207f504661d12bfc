package com.norleren.app.response.vodstream.detail

import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.utils.extension.nullIfBlank

fun VodDetailResponse.toMyVodDetailData(myVod: MyVod?): VodDetailData {

    // Merge response info with MyVod data, filling gaps from either source
    val releaseYear = info?.releasedate?.take(4)?.toIntOrNull()

    // A rating of 0.0 or an unparsable string counts as missing, so rating_kinopoisk is used
    // instead.
    val rating = info?.rating?.toDoubleOrNull()?.takeIf { it != 0.0 }
        ?: info?.rating_kinopoisk

    val coverImage = nullIfBlank(myVod?.cover)
        ?: nullIfBlank(info?.cover_big)
        ?: nullIfBlank(info?.movie_image)
        ?: info?.backdrop_path?.firstOrNull { it.isNotBlank() }?.let { nullIfBlank(it) }

    // The backdrop falls back to the chosen cover, so it is null only when coverImage is null too.
    val backdrop = info?.backdrop_path?.firstOrNull { it.isNotBlank() } ?: coverImage

    val title = nullIfBlank(info?.name)
        ?: nullIfBlank(myVod?.name)
        ?: nullIfBlank(info?.o_name)
        ?: nullIfBlank(movieData?.name)

    return VodDetailData(
        title = title,
        plot = nullIfBlank(info?.plot) ?: nullIfBlank(info?.description),
        genres = nullIfBlank(info?.genre)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() },
        year = releaseYear,
        director = nullIfBlank(info?.director),
        cast = nullIfBlank(info?.actors)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() },
        country = nullIfBlank(info?.country),
        duration = nullIfBlank(info?.duration) ?: info?.duration_secs?.let { nullIfBlank(it) },
        rating = rating,
        coverImage = coverImage,
        backdrop = backdrop,
        tmdbId = nullIfBlank(info?.tmdb_id),
        trailerId = nullIfBlank(info?.youtube_trailer),
        streamId = movieData?.stream_id
    )
}
