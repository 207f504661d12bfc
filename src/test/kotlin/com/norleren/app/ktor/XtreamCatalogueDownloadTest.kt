/*
 * Exercises XstreamApiImpl against an Xtream panel that XtreamPanelProcess runs as a python3
 * process on a loopback port, using the demo and old accounts of its catalogue. List downloads go
 * through an HttpDownloader caching under cacheDir. Details, the short guide and the full guide
 * come back as typed responses. Every call takes username, password, port as text and base URL, in
 * that order. The Ktor config and the panel process are closed after each test.
 */
package com.norleren.app.ktor

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.response.category.CategoryReponse
import com.norleren.app.response.seriestream.main.SerieStreamResponse
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.response.vodstream.main.VodStreamResponse
import com.norleren.app.utils.parseFile
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

/** J5: a provider's categories, items, details and guide downloaded from the stand-in panel. */
class XtreamCatalogueDownloadTest {
    private val panel = XtreamPanelProcess()
    private val config = MyKtorConfig(OkHttp.create())
    private val cacheDir = (System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data").toPath() / "xtream-catalogue"
    private val api = XstreamApiImpl(
        config,
        HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), cacheDir),
    )
    /**
     * The panel picks its port when it starts, so the port is read once and passed as text, as
     * every API call expects.
     */
    private val port = panel.port.toString()

    @AfterTest
    fun stop() {
        config.close()
        panel.close()
    }

    @Test
    fun categoriesAndItemsOfEachContentTypeAreRead() = runBlocking<Unit> {
        val live = api.downloadCategories("demo", "demo", port, panel.url, ContentType.CHOICE_CHANNEL)
        // Categories and items come back untyped, and each is cast to the response class of the
        // content type asked for.
        assertEquals(listOf("News", "Sport"), live.map { (it as CategoryReponse).category_name })
        val channels = api.downloadItems("demo", "demo", port, panel.url, ContentType.CHOICE_CHANNEL).map { it as TvStreamResponse }
        assertEquals(listOf(1L, 2L, 3L), channels.map { it.stream_id })
        assertEquals(1L, channels.first().tv_archive)
        val films = api.downloadItems("demo", "demo", port, panel.url, ContentType.CHOICE_VOD).map { it as VodStreamResponse }
        assertEquals(listOf(7.1, 0.0), films.map { it.rating })
        val series = api.downloadItems("demo", "demo", port, panel.url, ContentType.CHOICE_SERIE).map { it as SerieStreamResponse }
        assertEquals(20, series.single().series_id)
        // The cached list files are removed once parsed.
        assertTrue(FileSystem.SYSTEM.list(cacheDir).none { it.name.endsWith(".json") })
    }

    @Test
    fun detailsAndGuideAreRead() = runBlocking<Unit> {
        val film = api.getVodInfoFromApi("demo", "demo", port, panel.url, 10)
        assertEquals("A short test film.", film.info?.plot)
        assertEquals("ts", film.movieData?.container_extension)
        val serie = api.getSeriesInfoFromApi("demo", "demo", port, panel.url, 20)
        assertEquals(listOf("Pilot", "Second"), serie.episodes?.get("1")?.map { it.title })
        // now is in whole seconds to match the listing stop timestamps, so the check means no
        // short-guide entry has already ended.
        val now = System.currentTimeMillis() / 1000
        val listings = api.getShortEpgFromApi("demo", "demo", port, panel.url, 1, 4).epgListings.orEmpty()
        assertTrue(listings.isNotEmpty() && listings.all { it.stopTimestamp!!.toLong() > now })
        assertTrue(api.probeEpgAvailable("demo", "demo", port, panel.url))
        val guide = api.getProgrammesFromApi("demo", "demo", port, panel.url)
        // The guide's text is handed to parseFile with 1L as its first argument. Only the set of
        // channel ids is compared, so order and repeats do not count.
        assertEquals(setOf("news.one", "sport.one"), parseFile(1L, guide.toString()).map { it.epg_channel_id }.toSet())
    }

    @Test
    fun anUnknownSerieAndARefusedAccountFail() = runBlocking<Unit> {
        // Series 99 is unknown to the panel and gives XtreamProviderException. The old account,
        // refused as expired at login, already fails when listing categories, with a
        // LocalizedThrowable.
        assertFailsWith<XtreamProviderException> { api.getSeriesInfoFromApi("demo", "demo", port, panel.url, 99) }
        assertFailsWith<LocalizedThrowable> { api.downloadCategories("old", "old", port, panel.url, ContentType.CHOICE_VOD) }
    }
}
