package com.norleren.app.models.manager

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.di.appModules
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.creditentials.XtreamLoginViewModel
import com.norleren.app.models.creditentials.XtreamSourceViewModel
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.room.AppDatabase
import com.norleren.app.room.category.CategoryDao
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.koin.dsl.koinApplication
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * J3/J5: a new Xtream account from the login form, stored by the content-type step and imported by
 * the download manager, each view model taken from the application graph as the screens take it;
 * then the manager's delete empties the source.
 */
class ManagerFirstImportTest {
    private val panel = XtreamPanelProcess()
    private val koin = koinApplication { allowOverride(false); modules(appModules()) }.koin

    // viewModelScope runs on Main: here the test's own dispatcher, as in SourceLoginTest.
    private val main = StandardTestDispatcher().also { Dispatchers.setMain(it) }

    @AfterTest
    fun stop() {
        Dispatchers.resetMain()
        koin.get<AppDatabase>().close()
        koin.close()
        panel.close()
    }

    /** Waits for the manager screen's state to leave its steps and returns where it ended. */
    private suspend fun ManagerViewModel.outcome(): ManagerState = sessionGeneralState.first { it.isTerminal }

    @Test
    fun loginThenManagerImportsTheCatalogueAndDeleteEmptiesIt() = runTest(main) {
        koin.get<AppDatabase>().clearAllTables()
        val login = koin.get<XtreamLoginViewModel>().apply {
            accountName.value = "Home"
            serverUrl.value = "http://127.0.0.1:${panel.port}"
            username.value = "demo"
            password.value = "demo"
        }
        advanceUntilIdle()
        login.submit()
        val typed = login.savedCredential.filterNotNull().first()

        // The content-type step stores the account with the chosen types, then opens the manager.
        val chosen = listOf(ContentType.CHOICE_CHANNEL, ContentType.CHOICE_VOD)
        val stored = CompletableDeferred<Long>()
        koin.get<XtreamSourceViewModel>().saveXtreamSource(typed.copy(listContentType = chosen)) { stored.complete(it) }
        val source = typed.copy(mediaSourceId = stored.await(), listContentType = chosen)

        val manager = koin.get<ManagerViewModel>()
        manager.launchDownloadForCredential(source)
        assertIs<ManagerState.Finished>(manager.outcome())
        val categories = koin.get<CategoryDao>()
        assertEquals(setOf("News", "Sport"), categories.selectCategories(source.mediaSourceId, ContentType.CHOICE_CHANNEL.id).map { it.categoryName }.toSet())
        // Only the chosen types are imported.
        assertTrue(categories.selectCategories(source.mediaSourceId, ContentType.CHOICE_SERIE.id).isEmpty())

        manager.deleteAll(source, true)
        assertIs<ManagerState.Finished>(manager.outcome())
        assertTrue(categories.selectCategories(source.mediaSourceId, ContentType.CHOICE_CHANNEL.id).isEmpty())
        assertNull(koin.get<CredentialRepository>().getById(source.mediaSourceId))
    }
}
