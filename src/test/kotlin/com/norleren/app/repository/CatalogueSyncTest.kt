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
import java.io.File
import kotlinx.coroutines.runBlocking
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
 * playlist's groups as its categories; a refused account stores nothing.
 */
class CatalogueSyncTest {
    private val panel = XtreamPanelProcess()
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
        val file = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data", "sync.m3u").apply {
            parentFile.mkdirs()
            writeText(
                "#EXTM3U\n" +
                    "#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/live/1.ts\n" +
                    "#EXTINF:-1 group-title=\"News\",Two\nhttp://127.0.0.1/live/2.ts\n" +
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
