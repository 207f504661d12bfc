/*
 * Checks the film and series paging sources of VodDao and SerieDao for each sort and search they
 * offer. Every test runs on a freshly opened, cleared database. Films go in category 7 and series
 * in category 8, all under source 1. The helpers build entities with fixed fields and read a whole
 * source as one refresh page of 50, which holds all three rows.
 */
package com.norleren.app.room

import androidx.paging.PagingSource
import com.norleren.app.room.serie.SerieEntity
import com.norleren.app.room.stats.PlayedStatsEntity
import com.norleren.app.room.vod.VodEntity
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** J7: the film and series grids of one category in every sort the Home screen offers, and search. */
class FilmAndSeriesSortTest {
    private lateinit var db: AppDatabase

    @BeforeTest
    fun open() = runBlocking {
        db = appDatabase()
        db.clearAllTables()
    }

    @AfterTest
    fun close() {
        db.close()
    }

    /**
     * is_adult is a string here; it defaults to "0", and Brazil passes "1".
     */
    private fun vod(streamId: Int, name: String, rating: Double?, order: Double, adult: String? = "0") = VodEntity(
        mediaSourceId = 1, num = streamId, name = name, stream_type = "movie", stream_id = streamId, stream_icon = null,
        my_rating = rating, added = "0", is_adult = adult, category_id = 7, container_extension = "mkv",
        custom_sid = null, direct_source = null, isfavorite = false, feedOrder = order,
    )

    private fun serie(seriesId: Int, name: String, rating: Double?, release: String, order: Double) = SerieEntity(
        mediaSourceId = 1, num = seriesId, name = name, series_id = seriesId, cover = null, plot = null, cast = null,
        director = null, genre = null, releaseDate = release, last_modified = null, my_rating = rating,
        backdrop_path = null, youtube_trailer = null, episode_run_time = null, category_id = 8, isfavorite = false,
        feedOrder = order,
    )

    /**
     * Blocks inside the test's own runBlocking; assertIs fails the test on any result other than a
     * page.
     */
    private fun <T : Any> PagingSource<Int, T>.all(): List<T> = runBlocking {
        assertIs<PagingSource.LoadResult.Page<Int, T>>(load(PagingSource.LoadParams.Refresh(null, 50, false))).data
    }

    @Test
    fun filmsInEverySortAndSearch() = runBlocking {
        val dao = db.vodDao()
        dao.insertProviderItemsReplace(listOf(
            vod(1, "Casablanca", 8.5, 3.0), vod(2, "Alien", 7.0, 1.0), vod(3, "Brazil", 9.0, 2.0, adult = "1"),
        ))
        // contentType 1 with itemId 1 marks Casablanca as played at 500; the other films have no
        // play record.
        db.playedStatsDao().upsert(PlayedStatsEntity(
            mediaSourceId = 1, contentType = 1, itemId = 1, counterPlayed = 1, lastTimePlayed = 500, stoppedAt = 0,
            durationMs = 0, completed = false, parentItemId = null, seasonNumber = null,
        ))
        fun names(source: PagingSource<Int, com.norleren.app.room.vod.VodEntityWithIndex>) = source.all().map { it.vod.name }

        // feedOrder 1, 2, 3 gives Alien, Brazil, Casablanca, the same as name order, so these two
        // sorts agree on this data.
        assertEquals(listOf("Alien", "Brazil", "Casablanca"), names(dao.pagingSourceVodByCategoryWithIndexSortDefault(1, 7, "")))
        assertEquals(listOf("Alien", "Brazil", "Casablanca"), names(dao.pagingSourceVodByCategoryWithIndexSortAsc(1, 7, "")))
        assertEquals(listOf("Casablanca", "Brazil", "Alien"), names(dao.pagingSourceVodByCategoryWithIndexSortDesc(1, 7, "")))
        // Highest score orders 9.0, 8.5, 7.0: Brazil, Casablanca, Alien; lowest reverses it.
        assertEquals(listOf("Brazil", "Casablanca", "Alien"), names(dao.pagingSourceVodByCategoryWithIndexSortHighestScore(1, 7, "")))
        assertEquals(listOf("Alien", "Casablanca", "Brazil"), names(dao.pagingSourceVodByCategoryWithIndexSortLowestScore(1, 7, "")))
        // Only the first row is checked, since the unplayed films have no play time to order by.
        assertEquals("Casablanca", names(dao.pagingSourceVodByCategoryWithIndexSortLastPlayed(1, 7, "")).first())
        assertEquals(listOf("Casablanca"), names(dao.pagingSourceVodRecentlyPlayed(1, "", false)))
        // "razi" occurs only in "Brazil".
        assertEquals(listOf("Brazil"), names(dao.pagingSourceVodByCategoryWithIndexSortDefault(1, 7, "razi")))

        // All three names contain "a", but with true the result lacks Brazil, the only row with
        // is_adult "1"; with false in the category, all three are returned.
        assertEquals(listOf("Alien", "Casablanca"), names(dao.pagingSourceSearchAccountWide(1, "a", true)))
        assertEquals(3, names(dao.pagingSourceSearchAccountWideInCategory(1, 7, "a", false)).size)
        // "i" occurs in Alien and Brazil but not in Casablanca, giving 2.
        assertEquals(2, dao.getCountVodByCategory(1, 7, "i"))
        assertEquals(3, dao.selectVodByCategoryId(1, 7).size)
        // Category 7 of source 1 is listed because Brazil, filed there, is marked adult.
        assertEquals(listOf(1L to 7L), dao.getAdultCategoryRows().map { it.mediaSourceId to it.categoryId })
    }

    @Test
    fun seriesInEverySort() = runBlocking {
        val dao = db.serieDao()
        dao.insertProviderItemsReplace(listOf(
            serie(1, "Dark", 8.0, "2017", 2.0), serie(2, "Babylon", 6.0, "2020", 1.0), serie(3, "Columbo", 9.0, "1971", 3.0),
        ))
        fun names(source: PagingSource<Int, com.norleren.app.room.serie.SerieEntityWithIndex>) = source.all().map { it.serie.name }

        // Default follows feedOrder: Babylon 1.0, Dark 2.0, Columbo 3.0.
        assertEquals(listOf("Babylon", "Dark", "Columbo"), names(dao.pagingSourceSeriesByCategoryWithIndexSortDefault(1, 8, null)))
        assertEquals(listOf("Babylon", "Columbo", "Dark"), names(dao.pagingSourceSeriesByCategoryWithIndexSortAsc(1, 8, null)))
        assertEquals(listOf("Dark", "Columbo", "Babylon"), names(dao.pagingSourceSeriesByCategoryWithIndexSortDesc(1, 8, null)))
        // Highest score orders 9.0, 8.0, 6.0; lowest reverses it.
        assertEquals(listOf("Columbo", "Dark", "Babylon"), names(dao.pagingSourceSeriesByCategoryWithIndexSortHighestScore(1, 8, null)))
        assertEquals(listOf("Babylon", "Dark", "Columbo"), names(dao.pagingSourceSeriesByCategoryWithIndexSortLowestScore(1, 8, null)))
        // Recent orders release dates 2020, 2017, 1971, and oldest reverses them.
        assertEquals(listOf("Babylon", "Dark", "Columbo"), names(dao.pagingSourceSeriesByCategoryWithIndexSortRecent(1, 8, null)))
        assertEquals(listOf("Columbo", "Dark", "Babylon"), names(dao.pagingSourceSeriesByCategoryWithIndexSortOldest(1, 8, null)))
        // "ar" occurs only in "Dark".
        assertEquals(listOf("Dark"), names(dao.pagingSourceSeriesByCategoryWithIndexSortDefault(1, 8, "ar")))
    }
}
