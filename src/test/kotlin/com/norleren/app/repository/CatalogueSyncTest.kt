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
import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.serie.SerieDao
import com.norleren.app.room.vod.VodDao
import com.norleren.app.sync.SyncEngine
import kotlinx.coroutines.runBlocking
import org.koin.dsl.koinApplication
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull

/**
 * J5/J18: a background sync cycle, built from the application graph, imports the stand-in panel's
 * categories, channels, films, series and guide into the database through ManagerRepository.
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

    @Test
    fun backgroundSyncFillsTheDatabaseFromThePanel() = runBlocking<Unit> {
        koin.get<AppDatabase>().clearAllTables()
        val credentials = koin.get<CredentialRepository>()
        val source = credentials.insert(
            CredentialType.Xtream(
                mediaSourceId = -1, sourceId = -1, accountName = "Panel", seedColor = 0uL, lastRefresh = null,
                listContentType = listOf(ContentType.CHOICE_CHANNEL, ContentType.CHOICE_VOD, ContentType.CHOICE_SERIE, ContentType.CHOICE_EPG),
                dateCreation = null,
                userInfo = UserInfo("demo", "demo", null, 1, "Active", null, null, null, null, null, emptyList()),
                serverInfo = ServerInfo("127.0.0.1", panel.port.toString(), "", "http", null, null, null, null, null),
            )
        )
        val id = source.mediaSourceId

        koin.get<SyncEngine>().runOnce()

        val manager = koin.get<ManagerRepository>()
        assertIs<ManagerState.Finished>(manager.managerStateGeneral.value, manager.managerStateGeneral.value.toString())
        val categories = koin.get<CategoryDao>()
        assertEquals(setOf("News", "Sport"), categories.selectCategories(id, ContentType.CHOICE_CHANNEL.id).map { it.categoryName }.toSet())
        assertEquals(listOf("Films"), categories.selectCategories(id, ContentType.CHOICE_VOD.id).map { it.categoryName })
        val news = koin.get<StreamRepository>().getStreamsByCategoryId(id, 1, ChannelSort.Default)
        assertEquals(2, news.size)
        assertEquals(2, koin.get<VodDao>().selectVodByCategoryId(id, 10).size)
        assertEquals(1, koin.get<SerieDao>().selectSerieByCategory(id, 20).size)
        val guide = koin.get<ProgrammeDao>().getProgrammesForChannels(id, listOf("news.one", "sport.one"), 0, Long.MAX_VALUE)
        assertEquals(3, guide.size)
        // A sync without error stores its time, so the next cycle waits for the refresh interval.
        assertNotNull(assertIs<CredentialType.Xtream>(credentials.getById(id)).lastRefresh)
    }
}
