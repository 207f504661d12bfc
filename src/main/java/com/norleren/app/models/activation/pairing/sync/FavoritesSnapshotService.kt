/*
 * Collects a media source's favorite categories and the streams, VODs, series and playlists filed
 * under them into one ProviderFavorites, then writes such a snapshot under another media source
 * id. Export looks up favorites per content type, turns each type's categories into category ids,
 * and asks the matching DAO for the items under each id. Apply copies each category first, then
 * the items of each kind.
 */
package com.norleren.app.models.activation.pairing.sync

import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.room.playlist.PlaylistDao
import com.norleren.app.room.serie.SerieDao
import com.norleren.app.room.stream.StreamDao
import com.norleren.app.room.vod.VodDao

/**
 * Exports the favorite categories of a media source, together with the
 * streams, VODs, series and playlists they contain, and re-applies such a
 * snapshot to another media source.
 */
class FavoritesSnapshotService(
    private val streamDao: StreamDao,
    private val vodDao: VodDao,
    private val serieDao: SerieDao,
    private val playlistDao: PlaylistDao,
    private val categoryRepository: CategoryRepository
) {

    suspend fun export(mediaSourceId: Long): ProviderFavorites {
        val categoriesByType = favoriteContentTypes.associateWith { ct ->
            categoryRepository.getFavorites(mediaSourceId, ct)
        }
        // Because associateWith keeps the key order of favoriteContentTypes, the flattened list
        // holds channel categories first, then VOD, serie and playlist ones.
        val categories = categoriesByType.values.flatten()

        // The lookup key is each category's categoryId, not its row id.
        val streamCatIds = categoriesByType.exportCatIds(ContentType.CHOICE_CHANNEL)
        val vodCatIds = categoriesByType.exportCatIds(ContentType.CHOICE_VOD)
        val serieCatIds = categoriesByType.exportCatIds(ContentType.CHOICE_SERIE)
        val playlistCatIds = categoriesByType.exportCatIds(ContentType.CHOICE_PLAYLIST)

        // Each category id is queried on its own and the results are joined in id order, so ids
        // [3, 7] give the streams of 3 followed by those of 7.
        val streams = streamCatIds.flatMap { streamDao.selectStreamByCategoryId(mediaSourceId, it) }
        val vods = vodCatIds.flatMap { vodDao.selectVodByCategoryId(mediaSourceId, it) }
        val series = serieCatIds.flatMap { serieDao.selectSerieByCategory(mediaSourceId, it) }
        val playlists = playlistCatIds.flatMap { playlistDao.selectByCategory(mediaSourceId, it) }

        return ProviderFavorites(
            categories = categories,
            streams = streams,
            vods = vods,
            series = series,
            playlists = playlists
        )
    }

    /**
     * Writes the snapshot under [newMediaSourceId]: the categories first,
     * then the streams, VODs, series and playlists, each with its id reset
     * to 0.
     */
    suspend fun apply(favorites: ProviderFavorites, newMediaSourceId: Long) {
        for (category in favorites.categories) {
            // copy changes only id and mediaSourceId, so categoryId stays as exported and the
            // copied items still point at the same category ids.
            categoryRepository.addCategory(
                category.copy(id = 0L, mediaSourceId = newMediaSourceId)
            )
        }
        for (stream in favorites.streams) {
            streamDao.upsertStream(
                stream.copy(id = 0L, mediaSourceId = newMediaSourceId)
            )
        }
        for (vod in favorites.vods) {
            vodDao.upsertVod(vod.copy(id = 0L, mediaSourceId = newMediaSourceId))
        }
        for (serie in favorites.series) {
            serieDao.upsertSerie(serie.copy(id = 0L, mediaSourceId = newMediaSourceId))
        }
        for (playlist in favorites.playlists) {
            playlistDao.upsertPlaylist(
                playlist.copy(id = 0L, mediaSourceId = newMediaSourceId)
            )
        }
    }

    /**
     * These four types are both the keys queried by export and the order its categories come out
     * in.
     */
    private val favoriteContentTypes = listOf(
        ContentType.CHOICE_CHANNEL,
        ContentType.CHOICE_VOD,
        ContentType.CHOICE_SERIE,
        ContentType.CHOICE_PLAYLIST
    )

    /**
     * A type with no entry in the map gives an empty id list, so its DAO is never called.
     */
    private fun Map<ContentType, List<MyCategory>>.exportCatIds(
        ct: ContentType
    ): List<Long> = this[ct].orEmpty().map { it.categoryId }
}
