package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.di.appModules
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.generic.enumdir.ChannelSort
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.category.CategoryDao
import com.norleren.app.room.playlist.PlaylistDao
import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.serie.SerieDao
import com.norleren.app.room.vod.VodDao
import com.norleren.app.sync.SyncEngine
import com.norleren.app.sync.SyncTaskCoordinator
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.dsl.koinApplication
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * J5/J18: a background sync cycle, built from the application graph, imports the stand-in panel's
 * categories, channels, films, series and guide into the database through ManagerRepository, and a
 * playlist's groups as its categories; a refused account stores nothing; refresh now (J6) does not
 * wait for the refresh interval the timer keeps; deleting a source (J5) removes its rows only.
 */
class CatalogueSyncTest {
    private val dataDir = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data")

    // The panel serves a copy of the example catalogue, which a test may change between syncs.
    private val catalogue = File(dataDir, "sync-catalogue").apply {
        deleteRecursively()
        File("stubs/xtream_catalogue").copyRecursively(this)
    }
    private val panel = XtreamPanelProcess(catalogue)
    private val koin = koinApplication { allowOverride(false); modules(appModules()) }.koin

    @AfterTest
    fun stop() {
        koin.get<AppDatabase>().close()
        koin.close()
        panel.close()
    }

    private val credentials = koin.get<CredentialRepository>()
    private val manager = koin.get<ManagerRepository>()
    private val categories = koin.get<CategoryDao>()

    /** Stores a panel account as the login screen leaves it, with every content type chosen. */
    private suspend fun panelSource(user: String) = credentials.insert(
        CredentialType.Xtream(
            mediaSourceId = -1, sourceId = -1, accountName = "Panel", seedColor = 0uL, lastRefresh = null,
            listContentType = listOf(ContentType.CHOICE_CHANNEL, ContentType.CHOICE_VOD, ContentType.CHOICE_SERIE, ContentType.CHOICE_EPG),
            dateCreation = null,
            userInfo = UserInfo(user, user, null, 1, "Active", null, null, null, null, null, emptyList()),
            serverInfo = ServerInfo("127.0.0.1", panel.port.toString(), "", "http", null, null, null, null, null),
        )
    )

    private suspend fun lastRefresh(id: Long) = when (val c = credentials.getById(id)) {
        is CredentialType.Xtream -> c.lastRefresh
        is CredentialType.M3U -> c.lastRefresh
        null -> null
    }

    @Test
    fun backgroundSyncFillsTheDatabaseFromThePanel() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        val id = panelSource("demo").mediaSourceId

        koin.get<SyncEngine>().runOnce()

        assertIs<ManagerState.Finished>(manager.managerStateGeneral.value, manager.managerStateGeneral.value.toString())
        assertEquals(setOf("News", "Sport"), categories.selectCategories(id, ContentType.CHOICE_CHANNEL.id).map { it.categoryName }.toSet())
        assertEquals(listOf("Films"), categories.selectCategories(id, ContentType.CHOICE_VOD.id).map { it.categoryName })
        val news = koin.get<StreamRepository>().getStreamsByCategoryId(id, 1, ChannelSort.Default)
        assertEquals(2, news.size)
        assertEquals(2, koin.get<VodDao>().selectVodByCategoryId(id, 10).size)
        assertEquals(1, koin.get<SerieDao>().selectSerieByCategory(id, 20).size)
        val guide = koin.get<ProgrammeDao>().getProgrammesForChannels(id, listOf("news.one", "sport.one"), 0, Long.MAX_VALUE)
        assertEquals(3, guide.size)
        // A sync without error stores its time, so the next cycle waits for the refresh interval.
        assertNotNull(lastRefresh(id))
    }

    @Test
    fun refreshNowDoesNotWaitForTheIntervalThatHoldsTheTimerBack() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        val id = panelSource("demo").mediaSourceId
        val engine = koin.get<SyncEngine>()
        engine.runOnce()
        File(catalogue, "live_categories.json").writeText(
            """[{"category_id": "1", "category_name": "News"}, {"category_id": "2", "category_name": "Sport"}, {"category_id": "3", "category_name": "Music"}]"""
        )
        // The panel drops one channel and renames another.
        File(catalogue, "live_streams.json").writeText(
            """[{"name": "News 1", "stream_type": "live", "stream_id": 1, "epg_channel_id": "news.one", "category_id": "1"},
               {"name": "Sport One", "stream_type": "live", "stream_id": 3, "epg_channel_id": "sport.one", "category_id": "2"}]"""
        )
        suspend fun newsNames() = koin.get<StreamRepository>().getStreamsByCategoryId(id, 1, ChannelSort.Default).map { it.myStream.name }
        suspend fun liveNames() = categories.selectCategories(id, ContentType.CHOICE_CHANNEL.id).map { it.categoryName }.toSet()

        // The timer's next cycle leaves the source alone until its refresh interval has passed.
        engine.runOnce()
        assertEquals(setOf("News", "Sport"), liveNames())
        assertEquals(listOf("News One", "News Two"), newsNames())
        // Refresh now runs at once, in the background, and brings the stored channels in line.
        engine.refreshNow(assertNotNull(credentials.getById(id)))
        withTimeout(20_000) {
            while (liveNames() != setOf("News", "Sport", "Music")) delay(50)
            // The other content types finish before the database closes.
            koin.get<SyncTaskCoordinator>().currentTask.first { it == null }
        }
        assertEquals(listOf("News 1"), newsNames())
    }

    @Test
    fun deletingASourceRemovesItsCatalogueAndKeepsTheOthers() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        val gone = panelSource("demo")
        val kept = panelSource("demo").mediaSourceId
        koin.get<SyncEngine>().runOnce()

        manager.deleteAll(gone)

        val programmes = koin.get<ProgrammeDao>()
        assertNull(credentials.getById(gone.mediaSourceId))
        assertTrue(categories.selectCategories(gone.mediaSourceId, ContentType.CHOICE_CHANNEL.id).isEmpty())
        assertTrue(koin.get<VodDao>().selectVodByCategoryId(gone.mediaSourceId, 10).isEmpty())
        assertTrue(programmes.getProgrammesForChannels(gone.mediaSourceId, listOf("news.one"), 0, Long.MAX_VALUE).isEmpty())
        assertEquals(2, categories.selectCategories(kept, ContentType.CHOICE_CHANNEL.id).size)
        assertEquals(2, programmes.getProgrammesForChannels(kept, listOf("news.one"), 0, Long.MAX_VALUE).size)
    }

    @Test
    fun aRefusedAccountFailsAndKeepsNoRefreshTime() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        val id = panelSource("old").mediaSourceId

        koin.get<SyncEngine>().runOnce()

        assertIs<ManagerState.Exception>(manager.managerStateGeneral.value)
        assertTrue(categories.selectCategories(id, ContentType.CHOICE_CHANNEL.id).isEmpty())
        // Without a refresh time the next cycle tries again.
        assertNull(lastRefresh(id))
    }

    @Test
    fun playlistGroupsBecomeCategoriesOfItsEntries() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        // "Aa" and "BB" give the same String.hashCode, so the two News URLs share one.
        val file = File(dataDir, "sync.m3u").apply {
            writeText(
                "#EXTM3U\n" +
                    "#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/live/Aa.ts\n" +
                    "#EXTINF:-1 group-title=\"News\",Two\nhttp://127.0.0.1/live/BB.ts\n" +
                    "#EXTINF:-1,Loose\nhttp://127.0.0.1/live/3.ts\n"
            )
        }
        val id = credentials.insert(M3USourceRepository.createTemp("Playlist", file.absolutePath, null)).mediaSourceId

        koin.get<SyncEngine>().runOnce()

        val groups = categories.selectCategories(id, ContentType.CHOICE_PLAYLIST.id).associateBy { it.categoryName }
        assertEquals(setOf("News", "Uncategorized"), groups.keys)
        val playlist = koin.get<PlaylistDao>()
        assertEquals(listOf("One", "Two"), playlist.selectByCategory(id, groups.getValue("News").categoryId).mapNotNull { it.name }.sorted())
        assertEquals(listOf("Loose"), playlist.selectByCategory(id, groups.getValue("Uncategorized").categoryId).mapNotNull { it.name })
        assertNotNull(lastRefresh(id))
    }
}
