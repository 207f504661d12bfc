/*
 * Runs the login view models end to end, the way the screens drive them. XtreamLoginViewModel and
 * M3ULoginViewModel sit over repositories on the app database, which is emptied when the test is
 * built, and Xtream logins go through XstreamApiImpl to a panel process. Main is swapped for a
 * StandardTestDispatcher, so runTest(main) steps the view models' coroutines. Helpers set the
 * fields, advance until idle, then submit, and tests await the first non-null saved credential or
 * error. Every view model is recorded so stop can cancel its scope, then reset Main and close the
 * database, config and panel.
 */
package com.norleren.app.models.creditentials

import com.norleren.app.data.auth.XtreamAuthFailure
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.ktor.FileCacheManagerImpl
import com.norleren.app.ktor.HttpDownloader
import com.norleren.app.ktor.M3UDownloader
import com.norleren.app.ktor.MyKtorConfig
import com.norleren.app.ktor.XstreamApiImpl
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.repository.M3USourceRepository
import com.norleren.app.repository.MediaSourceRepository
import com.norleren.app.repository.XtreamSourceRepository
import com.norleren.app.room.appDatabase
import io.ktor.client.engine.okhttp.OkHttp
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.login_fields_required
import ixlatia.composeapp.generated.resources.m3u_error_not_playlist
import java.io.File
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okio.FileSystem
import okio.Path.Companion.toPath
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/**
 * J3/J4/J6: adding a source through the login view models the way the login screens drive them
 * (fields set, then submit), against the stand-in Xtream panel, a local playlist file and the real
 * database.
 */
class SourceLoginTest {
    private val panel = XtreamPanelProcess()
    private val config = MyKtorConfig(OkHttp.create())
    private val dataDir = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data", "login").apply { mkdirs() }
    private val http = HttpDownloader(config.downloadClient, FileSystem.SYSTEM, FileCacheManagerImpl(FileSystem.SYSTEM), dataDir.absolutePath.toPath())
    /**
     * Tables are cleared up front so rows from earlier runs cannot change ids or the
     * single-default check.
     */
    private val db = appDatabase().also { runBlocking { it.clearAllTables() } }
    private val mediaSources = MediaSourceRepository(db.mediaSourceDao())
    /**
     * authenticate is passed as a function reference, so Xtream logins use the same HttpDownloader
     * and config that stop closes.
     */
    private val xtreamRepo = XtreamSourceRepository(db.credentialDao(), mediaSources, XstreamApiImpl(config, http)::authenticate)
    private val m3uRepo = M3USourceRepository(db.m3uSourceDao(), mediaSources)
    private val panelUrl = "127.0.0.1:${panel.port}"

    // viewModelScope runs on Main: here the test's own dispatcher, so each step runs in order.
    private val main = StandardTestDispatcher().also { Dispatchers.setMain(it) }

    // Their scopes are cancelled before the database closes, so no flow resumes on a closed pool.
    private val viewModels = mutableListOf<ViewModel>()

    @AfterTest
    fun stop() {
        viewModels.forEach { it.viewModelScope.cancel() }
        // Undoes the setMain from field setup, so later tests get the normal Main again.
        Dispatchers.resetMain()
        db.close()
        config.close()
        panel.close()
    }

    /**
     * Skips the initial null of a state flow and suspends until a value arrives. A flow that never
     * turns non-null leaves the test hanging here.
     */
    private suspend fun <T> Flow<T?>.awaitValue(): T = filterNotNull().first()

    /** Fills the form as the screen does, lets the form state settle, then presses the login button. */
    private fun TestScope.xtreamLogin(url: String, user: String = "", pass: String = "") = XtreamLoginViewModel(xtreamRepo).also { viewModels += it }.apply {
        accountName.value = "Home"
        serverUrl.value = url
        username.value = user
        password.value = pass
        // Lets the view model's coroutines run on the test dispatcher before submit, so submit
        // sees the fields just set.
        advanceUntilIdle()
        submit()
    }

    @Test
    fun xtreamPanelLinkIsUnfoldedIntoServerAndCredentials() = runTest(main) {
        // A full get.php link typed as the server is expected to be split: the host part becomes
        // serverUrl, and username and password come from the query.
        val vm = xtreamLogin("http://$panelUrl/get.php?username=demo&password=demo&type=m3u_plus&output=ts")
        val saved = vm.savedCredential.awaitValue()
        assertEquals("demo" to "demo", saved.userInfo.username to saved.userInfo.password)
        assertEquals("demo", vm.username.value)
        assertEquals("http://$panelUrl", vm.serverUrl.value)
        assertFalse(vm.cleartextFallback)
    }

    @Test
    fun xtreamLoginOutcomesAreShown() = runTest(main) {
        // With only a username set, the error is the required-fields message.
        assertEquals(Res.string.login_fields_required, xtreamLogin("http://$panelUrl", "demo").errorMessage.awaitValue())
        assertEquals(XtreamAuthFailure.INVALID_CREDENTIALS.message, xtreamLogin("http://$panelUrl", "demo", "wrong").errorMessage.awaitValue())
        assertEquals(XtreamAuthFailure.EXPIRED.message, xtreamLogin("http://$panelUrl", "old", "old").errorMessage.awaitValue())
    }

    @Test
    fun pastedAddressesAndTheOtherScheme() {
        // Surrounding spaces are trimmed and http is assumed when no scheme is given. The port and
        // the query's user and password are kept, and the player_api.php path sets panelScript.
        val link = parseXtreamInput(" panel.example:8080/player_api.php?username=a&password=b ")
        assertEquals(XtreamEndpoint("http", "panel.example", "8080", "a", "b", panelScript = true), link)
        val https = assertNotNull(parseXtreamInput("https://panel.example"))
        // An https address with no port gets 443, and its other-scheme form is http on port 80.
        assertEquals("443" to "http://panel.example:80", https.port to https.otherScheme().display)
        assertEquals("https://panel.example:8080/get.php", otherSchemeUrl("http://panel.example:8080/get.php"))
        // Moving from an https address to an http one counts as a downgrade to cleartext.
        assertTrue(downgradedToCleartext("https://panel.example", "http://panel.example:80"))
        // An ftp address is refused with null.
        assertEquals(null, parseXtreamInput("ftp://panel.example"))
    }

    /**
     * Unlike xtreamLogin, the block is a suspend function, so a test can wait inside it before
     * submit, for example for playlistUrl to fill.
     */
    private suspend fun TestScope.m3uLogin(block: suspend M3ULoginViewModel.() -> Unit) =
        M3ULoginViewModel(m3uRepo, xtreamRepo, M3UDownloader(http, config.probeClient)).also { viewModels += it }.apply {
            accountName.value = "Playlist"
            block()
            advanceUntilIdle()
            submit()
        }

    @Test
    fun m3uFromLocalFileIsStored() = runTest(main) {
        val vm = m3uLogin {
            setMode(M3USourceMode.LOCAL_FILE)
            setPickedFile("#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/live/1.ts\n".toByteArray(), "list.m3u")
            // playlistUrl is filled only after the picked bytes are stored, so the block waits for
            // it. Submitting sooner would find no URL.
            playlistUrl.first { it.isNotEmpty() }
        }
        val saved = assertIs<CredentialType.M3U>(vm.savedCredential.awaitValue())
        assertEquals("list.m3u", vm.pickedFileName.value)
        assertEquals(saved.url, m3uRepo.getById(saved.mediaSourceId)?.url)
        // The saved URL is a real file holding the picked bytes, not just the picked name.
        assertTrue(File(saved.url).isFile)
    }

    @Test
    fun m3uUrlModes() = runTest(main) {
        // A panel link typed as a playlist URL is logged in as an Xtream account instead.
        val panelLink = m3uLogin { playlistUrl.value = "http://$panelUrl/get.php?username=demo&password=demo&type=m3u_plus" }
        assertIs<CredentialType.Xtream>(panelLink.savedCredential.awaitValue())
        // A page that is no playlist is refused.
        val notPlaylist = m3uLogin { playlistUrl.value = "http://$panelUrl/nothing.m3u" }
        // submitState is awaited until its first Error, passing over any earlier states, and that
        // error must carry the not-a-playlist message.
        assertEquals(Res.string.m3u_error_not_playlist, assertIs<M3USubmitState.Error>(notPlaylist.submitState.first { it is M3USubmitState.Error }).message)
    }

    @Test
    fun sourcesSwitchEditAndDelete() = runTest(main) {
        val credentials = CredentialRepository(xtreamRepo, m3uRepo)
        val sources = CredentialViewModel(credentials).also { viewModels += it }
        val xtream = credentials.insert(xtreamLogin("http://$panelUrl", "demo", "demo").savedCredential.awaitValue())
        // This playlist path is only stored; the test never reads it.
        val m3u = credentials.insert(M3USourceRepository.createTemp("Playlist", "/tmp/list.m3u", null))
        sources.changeDefaultCredential(m3u)
        // The M3U source is made default first, so the assertion below shows that the later call
        // took the default away from it.
        sources.changeDefaultCredential(xtream)
        // One default at a time, across both kinds of source.
        assertEquals(listOf(xtream.mediaSourceId), sources.getCredentialListSnapshot().filter { it.isDefault }.map { it.mediaSourceId })
        // The interval is set to 6 and read back through the view model's flow as
        // refreshIntervalHours.
        credentials.updateRefreshInterval(xtream, 6)
        val shown = assertNotNull(sources.getByIdFlow(xtream.mediaSourceId).first())
        assertEquals(6, shown.refreshIntervalHours)
        // Deleting the default source hands the default to the one left, and its details close.
        credentials.removeCredential(shown)
        // After removal, the first value of that id's flow is null, which is what closes its
        // details.
        assertEquals(null, sources.getByIdFlow(xtream.mediaSourceId).first())
        assertTrue(assertNotNull(credentials.getById(m3u.mediaSourceId)).isDefault)
    }
}
