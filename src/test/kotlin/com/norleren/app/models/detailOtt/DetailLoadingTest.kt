/*
 * Runs the detail screens' loading end to end against two local Python processes: an Xtream-style
 * panel that serves a catalogue written here, and a SPARQL endpoint that answers from a JSON file.
 * Each load first goes through GenericDetailViewModel with the panel's info calls and waits for a
 * Success state. Where enrichment is checked, it then builds a UnifiedDetailViewModel over a
 * WikidataRepository backed by the Room database and waits for its state to settle. Setup replaces
 * Dispatchers.Main with one thread and empties the database; teardown closes the database, the
 * HTTP config and both processes, then restores Main.
 */
package com.norleren.app.models.detailOtt

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.data.detail.SerieDetailData
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.di.SeriesInfoCall
import com.norleren.app.di.VodInfoCall
import com.norleren.app.ktor.FileCacheManagerImpl
import com.norleren.app.ktor.HttpDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.ktor.wikidata.WikidataApiImpl
import com.norleren.app.models.serie.SerieViewModel
import com.norleren.app.models.vod.VodViewModel
import com.norleren.app.repository.WikidataRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.appDatabase
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

/**
 * J12/J13: details as the detail screens load them: get_vod_info/get_series_info from the stand-in panel
 * into [GenericDetailViewModel], then [UnifiedDetailViewModel] with the stand-in Wikidata endpoint.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DetailLoadingTest {
    /**
     * NORLEREN_DATA_DIR can move the data elsewhere; the default, like the stubs paths below, is
     * relative to the working directory.
     */
    private val dataDir = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data")
    /**
     * Field initialisers run in declaration order, so this directory is fully written before the
     * panel and Wikidata processes declared below start and read it.
     */
    private val catalogue = File(dataDir, "p9-catalogue").apply {
        mkdirs()
        // overwrite = true lets a rerun on the same data directory succeed; copyTo would otherwise
        // throw because the file already exists.
        File("stubs/xtream_catalogue/accounts.json").copyTo(File(this, "accounts.json"), overwrite = true)
        // Stream 30 has a tmdb_id and a blank genre, so enrichment must supply the genre. Stream
        // 31 has no tmdb_id but lists actors and its own genre, so it must be matched another way
        // and keep "Action".
        File(this, "vod_streams.json").writeText(
            """[{"stream_id": 30, "name": "Matrix", "category_id": "1", "container_extension": "mp4",
                 "info": {"tmdb_id": "603", "plot": "A hacker.", "genre": ""}},
                {"stream_id": 31, "name": "FR - Matrix (1999)", "category_id": "1", "container_extension": "mp4",
                 "info": {"actors": "Keanu Reeves, Carrie-Anne Moss", "genre": "Action"}}]"""
        )
        // Series 40 has no seasons key and lists its episodes out of season order, with one title
        // repeating a "Show - S02E01 -" prefix and one title blank. Series 41 has a seasons map
        // whose "2" key holds null.
        File(this, "series.json").writeText(
            """[{"series_id": 40, "name": "Show", "category_id": "2", "cast": "", "episodes": [
                {"id": "402", "season": 2, "episode_num": 1, "title": "Show - S02E01 - Return", "container_extension": "mkv"},
                {"id": "400", "season": 1, "episode_num": 1, "title": "Pilot", "container_extension": "mp4"},
                {"id": "401", "season": 1, "episode_num": 2, "title": "", "container_extension": "mp4"}]},
               {"series_id": 41, "name": "Sequel", "category_id": "2", "seasons": {"1": [{"season_number": 1}], "2": null},
                "episodes": [{"id": "410", "season": 1, "episode_num": 1, "title": "Start", "container_extension": "mp4"}]}]"""
        )
        // Q1 holds "603", the tmdb_id of stream 30, and lists Q4 and Q5, whose labels match stream
        // 31's actors. Q3 has no entity here, and the first test expects such a director to be
        // dropped. Q9 also lists Q4 but not Q5.
        File(this, "wikidata.json").writeText(
            """{"entities": {
                "Q1": {"labels": {"en": "The Matrix"}, "P4947": ["603"], "P345": ["tt0133093"], "P577": ["1999-03-31"],
                       "P2047": [{"amount": "8160", "unit": "Q11574"}], "P136": ["Q2"], "P57": ["Q3"], "P161": ["Q4", "Q5"]},
                "Q2": {"labels": {"en": "science fiction film"}},
                "Q4": {"labels": {"en": "Keanu Reeves"}, "P18": ["http://commons.example/k.jpg"],
                       "sitelinks": {"en": "https://en.wikipedia.org/wiki/Keanu_Reeves"}},
                "Q5": {"labels": {"en": "Carrie-Anne Moss"}},
                "Q9": {"labels": {"en": "Other"}, "P4947": ["1"], "P161": ["Q4"]}}}"""
        )
    }
    /**
     * The panel's port is written into the credential's serverInfo below, so every info call
     * reaches this process.
     */
    private val panel = XtreamPanelProcess(catalogue)
    /**
     * The endpoint URL comes from the first line the script prints; the constructor fails if that
     * line carries no port.
     */
    private val wikidataStub = WikidataSparqlProcess(File(catalogue, "wikidata.json"))
    /**
     * One config supplies both the download client and the Wikidata client, and close() shuts it
     * after each test.
     */
    private val config = MyKtorConfig(OkHttp.create())
    /**
     * Panel responses pass through an HttpDownloader that caches files under xtream-cache inside
     * the data directory.
     */
    private val api = XstreamApiImpl(
        config,
        HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), "${dataDir.path}/xtream-cache".toPath()),
    )
    /**
     * Assigned in open(), after Main has been replaced.
     */
    private lateinit var db: AppDatabase
    /**
     * Both view models are shared by the generic and the unified detail view models that each test
     * builds.
     */
    private val vodViewModel = VodViewModel()
    private val serieViewModel = SerieViewModel()
    /**
     * A loopback Xtream credential over plain http; the port is passed as a string, and most other
     * fields are null or empty.
     */
    private val xtream = CredentialType.Xtream(
        mediaSourceId = 1, sourceId = 1, accountName = "demo", seedColor = 0u, lastRefresh = null, dateCreation = null,
        userInfo = UserInfo("demo", "demo", null, null, null, null, null, null, null, null, emptyList()),
        serverInfo = ServerInfo("127.0.0.1", panel.port.toString(), "", "http", null, null, null, null, null),
    )

    @BeforeTest
    fun open() = runBlocking {
        // The view models dispatch to Main, which has no UI thread in a unit test; close() undoes
        // this with resetMain.
        Dispatchers.setMain(newSingleThreadContext("main"))
        db = appDatabase()
        // Emptying every table keeps rows that the Wikidata DAOs stored in an earlier test from
        // deciding this test's result.
        db.clearAllTables()
    }

    @AfterTest
    fun close() {
        // The database is closed before the client and the processes, and Main is restored last,
        // reversing open().
        db.close()
        config.close()
        panel.close()
        wikidataStub.close()
        Dispatchers.resetMain()
    }

    /**
     * Builds a new view model for each call, tied to the given SPARQL endpoint and to the
     * database's two Wikidata DAOs.
     */
    private fun unified(endpoint: String) = UnifiedDetailViewModel(
        vodViewModel, serieViewModel,
        WikidataRepository(WikidataApiImpl(config.wikidataClient, endpoint), db.wikidataTitleDao(), db.wikidataWorkResolutionDao()),
    )

    /** Opens the film as LoadingScreenHolder does, then its enriched detail as the VOD detail screen does. */
    private suspend fun load(item: MyGenericDataItemGrid): Any {
        // The info calls are passed as function references, so the view model reaches the panel
        // through api.
        val generic = GenericDetailViewModel(vodViewModel, serieViewModel, VodInfoCall(api)::invoke, SeriesInfoCall(api)::invoke)
        generic.downloadAndDisplayDetails(item, xtream)
        // first() skips every state until Success; an error state never matches, so a failed load
        // shows up as a timeout after 20 s.
        val loaded = withTimeout(20_000) { generic.detailViewState.first { it is GenericDetailViewState.Success } }
        // The data is typed Any because it is a VodDetailData for films and a SerieDetailData for
        // series; callers check it with assertIs.
        return (loaded as GenericDetailViewState.Success).data
    }

    /**
     * Returns the panel's own detail together with the settled enriched state for the same film.
     */
    private fun open(film: MyVod): Pair<VodDetailData, UnifiedDetailState.Vod> = runBlocking {
        val detail = assertIs<VodDetailData>(load(film))
        val enriched = unified(wikidataStub.endpoint).run {
            loadVod(film, "en")
            // Intermediate emissions are skipped until enriching is false and wikidata is set, so
            // a film that is never matched fails with a timeout.
            withTimeout(20_000) { state.first { it is UnifiedDetailState.Vod && !it.enriching && it.detail.wikidata != null } }
        }
        detail to (enriched as UnifiedDetailState.Vod)
    }

    @Test
    fun filmWithTmdbIdIsEnrichedFromWikidata() {
        val (detail, state) = open(MyVod(streamId = 30, name = "Matrix"))
        // The tmdb id comes straight from the panel's info block.
        assertEquals("603", detail.tmdbId)
        // The description comes from the panel's plot, not from Wikidata.
        assertEquals("A hacker.", state.detail.description)
        val wikidata = state.detail.wikidata!!
        assertEquals("tt0133093", wikidata.imdbId)
        assertEquals(1999, state.detail.releaseYear)
        // Blank provider fields are filled from Wikidata; 8160 seconds are 136 minutes.
        assertEquals(listOf("science fiction film"), state.detail.genre)
        // The duration comes from Wikidata's amount of 8160 seconds: 8160 / 60 = 136.
        assertEquals("136", state.detail.duration)
        // A director the label service leaves as a bare id stays out.
        assertEquals(emptySet(), wikidata.directors)
        val keanu = wikidata.actors.single { it.name == "Keanu Reeves" }
        assertEquals("https://commons.example/k.jpg?width=200", keanu.photoUrl)
        assertEquals("https://en.wikipedia.org/wiki/Keanu_Reeves", keanu.wikipediaUrl)
    }

    @Test
    fun filmWithoutTmdbIdIsResolvedFromItsCast() {
        // The name carries a "FR - " prefix and a year, and the entry has no tmdb_id.
        val (detail, state) = open(MyVod(streamId = 31, name = "FR - Matrix (1999)"))
        assertNull(detail.tmdbId)
        // Only Q1 lists both actors that stream 31 names, so the match is expected to land on Q1
        // and its IMDb id.
        assertEquals("tt0133093", state.detail.wikidata?.imdbId)
        // The provider's own genre stays.
        assertEquals(listOf("Action"), state.detail.genre)
    }

    @Test
    fun seriesInfoGivesItsSeasonsAndEpisodes() = runBlocking {
        val detail = assertIs<SerieDetailData>(load(MySerie(streamId = 40, name = "Show", mediaSourceId = 1)))
        val state = unified(wikidataStub.endpoint).run {
            loadSerie(40, "en")
            // Only the Serie variant is awaited; unlike the film, there is no enriching flag to
            // wait out.
            withTimeout(20_000) { state.first { it is UnifiedDetailState.Serie } } as UnifiedDetailState.Serie
        }
        // Both view models must expose the same episode map.
        assertEquals(detail.episodes, state.detail.episodes)
        assertEquals(true, state.detail.hasPlayableEpisodes())
        // Seasons come from the episodes when the panel lists none; episodes keep the panel's order.
        assertEquals(listOf(1, 2), state.detail.seasons?.values?.flatten()?.mapNotNull { it.season_number }?.sorted())
        val first = state.detail.episodes!!.getValue("1")
        // Season "1" keeps 400 then 401, the order the panel gives, even though 402 is listed
        // before them.
        assertEquals(listOf(400, 401), first.map { it.streamId })
        // Each episode's parentId is the series id 40 as a Long.
        assertEquals(listOf(40L, 40L), first.map { it.parentId })
        // A blank title falls back to a season/episode label, a repeated series prefix is dropped.
        assertEquals("Pilot", first[0].name)
        // Episode 401 has a blank title, so its name becomes S01E02 from season 1, episode 2.
        assertEquals("S01E02", first[1].name)
        // "Show - S02E01 - Return" loses the series name and the episode tag and becomes "Return".
        assertEquals("Return", state.detail.episodes!!.getValue("2").single().name)
    }

    @Test
    fun seasonKeyHoldingNullLeavesTheSeriesDetailReadable() = runBlocking {
        val detail = assertIs<SerieDetailData>(load(MySerie(streamId = 41, name = "Sequel", mediaSourceId = 1)))
        // The null under key "2" becomes an empty list rather than making the load fail.
        assertEquals(mapOf("1" to listOf(1), "2" to emptyList<Int>()), detail.seasons?.mapValues { (_, list) -> list.map { it.season_number } })
        assertEquals(listOf(410), detail.episodes!!.getValue("1").map { it.streamId })
    }
}
