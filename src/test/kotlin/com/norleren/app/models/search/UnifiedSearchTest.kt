/*
 * Runs unified search over a catalogue that importPanelSource syncs from a panel process into the
 * Koin graph's database, then checks one film match and the saved query history. The test clears
 * the history, imports the source and initialises the view model with it. It then collects vodFlow
 * inside compose so that each query change reaches the paged list. importPanelSource is internal,
 * so the module's other tests can call it too.
 */
package com.norleren.app.models.search

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.di.appModules
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.SearchHistoryRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.sync.SyncEngine
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.collectAsLazyPagingItems
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/** J14: after the catalogue is imported from the stand-in panel, unified search finds a film by part of its name. */
@OptIn(ExperimentalTestApi::class)
class UnifiedSearchTest {
    private val panel = XtreamPanelProcess()
    /**
     * allowOverride(false) makes a duplicate definition in appModules fail at startup instead of
     * replacing the earlier one.
     */
    private val koin = koinApplication { allowOverride(false); modules(appModules()) }.koin

    @AfterTest
    fun stop() {
        // The database is closed before the Koin application that holds it.
        koin.get<AppDatabase>().close()
        koin.close()
        panel.close()
    }

    @Test
    fun searchFindsAStoredFilmAndRecordsTheQuery() = runComposeUiTest {
        // Cleared first so that the final history list holds only this test's query.
        runBlocking { koin.get<SearchHistoryRepository>().clearAll() }
        val source = importPanelSource(koin, panel)
        val vm = koin.get<UnifiedSearchViewModel>()
        vm.init(source)
        lateinit var films: LazyPagingItems<MyGenericDataItemGrid>
        setContent { films = vm.vodFlow.collectAsLazyPagingItems() }

        vm.updateSearchQuery("second")
        // Waits for exactly one match; a partial name like "second" must narrow the films to a
        // single item.
        waitUntil(timeoutMillis = 10_000) { films.itemCount == 1 }
        assertEquals("Second Film", films.peek(0)?.name)

        vm.recordCurrentQueryToHistory()
        waitUntil(timeoutMillis = 5_000) {
            // Each poll reads the history once with first(); the stored list must equal just the
            // typed query.
            runBlocking { koin.get<SearchHistoryRepository>().historyFlow(source.mediaSourceId).first() } == listOf("second")
        }
    }
}

/** A source for the stand-in panel stored on an empty database, and its catalogue imported through the graph's sync. */
internal fun importPanelSource(koin: Koin, panel: XtreamPanelProcess): CredentialType = runBlocking {
    // Every table is cleared, so the sync imports onto an empty database.
    koin.get<AppDatabase>().clearAllTables()
    // The function returns the credential as insert gives it back; callers read the stored ids
    // from that value, not from the one built here.
    val stored = koin.get<CredentialRepository>().insert(
        CredentialType.Xtream(
            mediaSourceId = -1, sourceId = -1, accountName = "Panel", seedColor = 0uL, lastRefresh = null,
            listContentType = listOf(ContentType.CHOICE_CHANNEL, ContentType.CHOICE_VOD, ContentType.CHOICE_SERIE),
            dateCreation = null,
            userInfo = UserInfo("demo", "demo", null, 1, "Active", null, null, null, null, null, emptyList()),
            serverInfo = ServerInfo("127.0.0.1", panel.port.toString(), "", "http", null, null, null, null, null),
        )
    )
    // runBlocking holds the caller until runOnce returns, so the import has run before the
    // credential is handed back.
    koin.get<SyncEngine>().runOnce()
    stored
}
