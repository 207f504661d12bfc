/*
 * Maps a ContentType to the repository that serves it, getting every candidate repository from the
 * Koin container on each call. getRepositoryByContentType covers channels, VOD, series, playlists
 * and categories and returns them as GlobalRepository. getRepositoryGridByContentType returns the
 * grid interface for the same types except categories. Any unmatched type throws
 * IllegalArgumentException.
 */
package com.norleren.app.repository

import com.norleren.app.di.AppGraph
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.room.generic.ItemGridRepositoryInterface

fun getRepositoryByContentType(
   contentType: ContentType
): GlobalRepository<*, *> {
    // All five lookups run before the when, so a single call resolves every repository even though
    // it returns only one.
    val streamRepository: StreamRepository = AppGraph.getKoin().get()
    val vodRepository: VodRepository = AppGraph.getKoin().get()
    val serieRepository: SerieRepository = AppGraph.getKoin().get()
    val categoryRepository: CategoryRepository = AppGraph.getKoin().get()
    val playlistRepository: PlaylistRepository = AppGraph.getKoin().get()
    return when(contentType){
        ContentType.CHOICE_CHANNEL -> {
            streamRepository
        }
        ContentType.CHOICE_VOD -> {
            vodRepository
        }
        ContentType.CHOICE_SERIE -> {
            serieRepository
        }
        ContentType.CHOICE_PLAYLIST -> {
            playlistRepository
        }
        ContentType.CHOICE_CATEGORY -> {
            categoryRepository
        }
        else -> throw IllegalArgumentException("Unknown content type: $contentType")
    }
}

/**
 * Categories have no case here, so CHOICE_CATEGORY falls to the else branch and throws.
 */
fun getRepositoryGridByContentType(
   contentType: ContentType
): ItemGridRepositoryInterface {
    val streamRepository: StreamRepository = AppGraph.getKoin().get()
    val vodRepository: VodRepository = AppGraph.getKoin().get()
    val serieRepository: SerieRepository = AppGraph.getKoin().get()
    val playlistRepository: PlaylistRepository = AppGraph.getKoin().get()
    return when(contentType){
        ContentType.CHOICE_CHANNEL -> {
            streamRepository
        }
        ContentType.CHOICE_VOD -> {
            vodRepository
        }
        ContentType.CHOICE_SERIE -> {
            serieRepository
        }
        ContentType.CHOICE_PLAYLIST -> {
            playlistRepository
        }
        else -> throw IllegalArgumentException("Unknown content type: $contentType")
    }
}
