/*
 * Checks the programme guide as EpgViewModel pages it, against a panel process whose live streams
 * and xmltv guide are written into a cleared database before each test. store downloads the
 * channels and programmes, maps them to rows for media source 1 and applies the guide through
 * ProgrammeRepository. guide builds the view model over that database, waits for its success
 * state, and collects both paging flows inside a compose test. It then passes their snapshots to a
 * check lambda. close shuts the database, the HTTP config and the panel process after each test.
 */
package com.norleren.app.models.programme

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import androidx.paging.LoadState
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.di.appModules
import com.norleren.app.ktor.FileCacheManagerImpl
import com.norleren.app.ktor.HttpDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.repository.EpgChannelRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.repository.ProgrammeRepository
import com.norleren.app.response.tvstream.TvStreamResponse
import com.norleren.app.response.tvstream.mapTvStreamResponseToStreamEntity
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.appDatabase
import com.norleren.app.ui.composable.global.generic.modifier.EpgFlatListKeyHandlerImpl
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.collectAsLazyPagingItems
import com.norleren.app.utils.parseFile
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.koin.dsl.koinApplication

/**
 * J11: the guide of a category, after the live streams and the panel's xmltv.php are stored as the
 * catalogue sync stores them, paged by [EpgViewModel] as the guide screen shows it.
 */
@OptIn(ExperimentalTestApi::class)
class EpgGuideTest {
    /**
     * One panel process per test instance; its port and url go into every download call.
     */
    private val panel = XtreamPanelProcess()
    private val config = MyKtorConfig(OkHttp.create())
    /**
     * The data dir comes from NORLEREN_DATA_DIR, or target/test-data when the variable is unset.
     */
    private val dataDir = System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data"
    private val api = XstreamApiImpl(
        config,
        HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), "$dataDir/epg-cache".toPath()),
    )
    private val port = panel.port.toString()
    private lateinit var db: AppDatabase
    // The panel counts the guide's times from the start of the current UTC day.
    private val today = System.currentTimeMillis() / 1000 / 86_400 * 86_400

    @BeforeTest
    fun store() = runBlocking<Unit> {
        db = appDatabase()
        // Cleared first so rows left by an earlier test or run add no channels or programmes.
        db.clearAllTables()
        val channels = api.downloadItems("demo", "demo", port, panel.url, ContentType.CHOICE_CHANNEL)
        // Every channel is stored under media source 1, the same id the guide and the category
        // use; the cast fails if the download yields any other item type.
        db.streamDao().insertProviderItemsReplace(channels.map { (it as TvStreamResponse).mapTvStreamResponseToStreamEntity(1L) })
        // The xmltv body is passed to parseFile as text, tagged with source id 1.
        val guide = parseFile(1L, api.getProgrammesFromApi("demo", "demo", port, panel.url).toString())
        // The block runner runs each block inline, and the final callback does nothing.
        ProgrammeRepository(db.programmeDao()).applyEpg(1L, guide, { block -> block() }) { }
    }

    @AfterTest
    fun close() {
        db.close()
        config.close()
        panel.close()
    }

    /** Loads the News category's guide for the day starting at [windowStart], as MyEpgScreen does. */
    private fun guide(
        windowStart: Long,
        check: (EpgViewModel, List<EpgFlatItem>, List<MyStream>, LazyPagingItems<EpgFlatItem>) -> Unit,
    ) = runComposeUiTest {
        // Both repositories read the tables store filled, each given a lambda that always returns
        // false.
        val viewModel = EpgViewModel(
            EpgProgrammeRepository(db.programmeDao(), db.streamDao()) { false },
            EpgChannelRepository(db.streamDao()) { false },
        )
        // epgWithGaps and epgChannels are read with !! below, so this load must have set them by
        // the time the state reaches Success.
        viewModel.loadEpg(windowStart, MyCategory(mediaSourceId = 1L, categoryId = 1L), 300f, null, false, 1000f, 500f, 100f, null)
        // Polls for up to 10 s until the load reports success.
        waitUntil(timeoutMillis = 10_000) { viewModel.epgUiState.value is EpgScreenUiState.Success }
        lateinit var programmes: LazyPagingItems<EpgFlatItem>
        lateinit var channels: LazyPagingItems<MyStream>
        // collectAsLazyPagingItems is composable, so both lists are collected inside setContent
        // and captured in lateinit vars.
        setContent {
            programmes = viewModel.epgWithGaps!!.collectAsLazyPagingItems()
            channels = viewModel.epgChannels!!.collectAsLazyPagingItems()
        }
        // A non-empty list could still be refreshing, so both refresh states must also be
        // NotLoading before the check runs.
        waitUntil(timeoutMillis = 10_000) {
            programmes.itemCount > 0 && channels.itemCount > 0 &&
                programmes.loadState.refresh is LoadState.NotLoading && channels.loadState.refresh is LoadState.NotLoading
        }
        // The live programmes list is passed along with the snapshots, because the key handler
        // test needs it.
        check(viewModel, programmes.itemSnapshotList.items, channels.itemSnapshotList.items, programmes)
    }

    @Test
    fun todaysGuideShowsTheProgrammesOfTheCategorysChannels() = guide(today) { viewModel, items, channels, _ ->
        assertEquals(listOf("News One", "News Two"), channels.map { it.name })
        // Only Filled slots carry a programme; the rest of each row is padding.
        val filled = items.filter { it.slot is ProgrammeSlot.Filled }
        assertEquals(listOf("Morning news", "Evening news"), filled.map { (it.slot as ProgrammeSlot.Filled).programme.title })
        // Both programmes belong to the first row, News One.
        assertTrue(filled.all { it.channelIndex == 0 && it.myStream.name == "News One" })
        // A channel without programmes keeps its row, filled with empty slots.
        assertTrue(items.filter { it.channelIndex == 1 }.let { row -> row.isNotEmpty() && row.all { it.slot is ProgrammeSlot.Empty } })
        // News One keeps three days of archive, so the guide offers three days back.
        assertEquals(3, viewModel.maxArchiveDays.value)
    }

    // The day from 25 h to 1 h before today's first programme: nothing is scheduled in it.
    @Test
    fun aPastDayWithoutProgrammesOffersArchiveSlotsOnlyWhereTheChannelRecords() = guide(today - 90_000) { _, items, _, _ ->
        assertTrue(items.none { it.slot is ProgrammeSlot.Filled })
        // News One records, so every slot of its empty day is an archive slot, while News Two's
        // row stays Empty.
        assertTrue(items.filter { it.channelIndex == 0 }.let { row -> row.isNotEmpty() && row.all { it.slot is ProgrammeSlot.ArchiveSlot } })
        assertTrue(items.filter { it.channelIndex == 1 }.all { it.slot is ProgrammeSlot.Empty })
    }

    /** The guide's keys, through the handler MyEpgContent takes from the program's graph (its screen needs a display). */
    @OptIn(InternalComposeUiApi::class)
    @Test
    fun rightStepsToTheChannelsNextProgramme() = guide(today) { _, items, _, programmes ->
        val graph = koinApplication { modules(appModules()) }
        // The handler comes from the app's own Koin modules, in a separate koinApplication that is
        // closed after the key press.
        val handler = graph.koin.get<EpgFlatListKeyHandlerImpl>()
        val morning = items.indexOfFirst { (it.slot as? ProgrammeSlot.Filled)?.programme?.title == "Morning news" }
        // Focus starts on the morning programme in the Grid zone; the handler writes the new
        // focused item into this object's flows.
        val focus = FocusInterfaceImpl(MutableStateFlow(items[morning]), MutableStateFlow(morning), NewFocusElement.Grid) { AlternateFocus() }
        runBlocking {
            val right = KeyEvent(Key.DirectionRight, KeyEventType.KeyDown)
            // runBlocking waits for any coroutine the handler launches in this scope before the
            // assertion reads the focus.
            handler.handleKeyEventItem(null, programmes, items[morning], right, morning, items.size, 1, this, focus, { _, _, _ -> })
        }
        // Closed before the assertion, which reads only the local focus object.
        graph.close()
        assertEquals("Evening news", (focus.focusedItemOnGrid.value.slot as ProgrammeSlot.Filled).programme.title)
    }
}
