/*
 * Walks a new user through the login entries in one compose test. The test renders whichever login
 * entry is on top of Nav3's back stack, and finds nodes to click or type into by their localized
 * resource strings. Accepting the disclaimer stores its version and leaves only Welcome. The
 * Xtream form is filled with a local panel's address and leads to ContentTypeSelectionKey. A local
 * m3u file sent through the M3U form leaves only ManagerKey.M3U. AppGraph is started inside the
 * test and stopped, with the panel, after it.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.di.AppGraph
import com.norleren.app.di.stopAppGraph
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ContentTypeSelectionKey
import com.norleren.app.nav3.key.LoginKey
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.ui.dimensions.getScreenSizeInfo
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.continue_button
import ixlatia.composeapp.generated.resources.important_disclaimer_accept_button
import ixlatia.composeapp.generated.resources.m3u_account_name
import ixlatia.composeapp.generated.resources.m3u_label
import ixlatia.composeapp.generated.resources.m3u_playlist_url
import ixlatia.composeapp.generated.resources.xtream_account_name
import ixlatia.composeapp.generated.resources.xtream_label
import ixlatia.composeapp.generated.resources.xtream_password
import ixlatia.composeapp.generated.resources.xtream_server_url
import ixlatia.composeapp.generated.resources.xtream_username
import java.io.File
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/**
 * J2/J3/J4: the onboarding entries as the app registers them: accept the disclaimer, pick Xtream on
 * Welcome, fill the Xtream form against the stand-in panel and go on to the content-type choice;
 * back on Welcome, a playlist file goes to the download manager (J4).
 */
@OptIn(ExperimentalTestApi::class)
class OnboardingEntryTest {
    /**
     * One panel process per test; its port goes into the server url typed below.
     */
    private val panel = XtreamPanelProcess()

    // The screens' view models belong to the composition's store, so the graph's database stays
    // open: none of their flows resumes on a closed pool after the test.
    @AfterTest
    fun stop() {
        panel.close()
        stopAppGraph()
    }

    @Test
    fun newUserAcceptsTheDisclaimerThenFillsTheXtreamOrThePlaylistForm() = runComposeUiTest {
        // Started inside the compose test and stopped in stop, so each run builds its own graph.
        AppGraph.start()
        val settings = AppGraph.koin.get<SettingRepository>()
        // replaceAll leaves the disclaimer alone on the stack, whatever an earlier test left in
        // Nav3.
        Nav3.replaceAll(LoginKey.Disclaimer())
        setContent {
            AppTheme(ThemeMode.DARK, SeedColor.INDIGO, false, ColorSpecVersion.SPEC_2021, CachedColorScheme(), {}, {}) {
                // The entries read screen size, focused element and snackbar manager from these
                // locals; this snackbar manager runs on the composition's coroutine scope.
                CompositionLocalProvider(
                    LocalScreenSizeInfo provides getScreenSizeInfo(),
                    LocalFocusElement provides MyFocusManager.focusedElement.value,
                    LocalSnackBarManagerImpl provides SnackBarManagerImpl(scope = rememberCoroutineScope()),
                ) {
                    // The test relies on this read of the stack's last key to show the new top
                    // entry after each navigation; any other key renders nothing.
                    when (val key = Nav3.backStack.last()) {
                        is LoginKey.Disclaimer -> ComposableSingletonsLoginEntryToComposableKt.disclaimerLambda(key)
                        is LoginKey.Welcome -> ComposableSingletonsLoginEntryToComposableKt.welcomeLambda(key)
                        is LoginKey.Xtream -> ComposableSingletonsLoginEntryToComposableKt.xtreamLambda(key)
                        is LoginKey.M3U -> ComposableSingletonsLoginEntryToComposableKt.m3uLambda(key)
                        else -> Unit
                    }
                }
            }
        }
        // getString is a suspend call, so runBlocking fetches the localized label used to find the
        // button.
        onNodeWithText(runBlocking { getString(Res.string.important_disclaimer_accept_button) }).performClick()
        waitForIdle()
        assertIs<LoginKey.Welcome>(Nav3.backStack.single(), "the disclaimer leaves the stack")
        // Accepting stores disclaimer version "1" in the app settings.
        assertEquals("1", settings.appUiSettings.value.acceptedDisclaimerVersion)

        onNodeWithText(runBlocking { getString(Res.string.xtream_label) }).performClick()
        waitForIdle()
        val form = assertIs<LoginKey.Xtream>(Nav3.backStack.last())
        assertEquals(ManagerModeState.CREATE, form.managerModeState)
        // Two keys means Welcome is still under the form, so back returns there.
        assertEquals(2, Nav3.backStack.size, "back returns to Welcome")

        // Finds a text field by its localized label and types into it.
        fun field(label: StringResource, text: String) =
            onNodeWithText(runBlocking { getString(label) }).performTextInput(text)
        field(Res.string.xtream_account_name, "Home")
        field(Res.string.xtream_server_url, "http://127.0.0.1:${panel.port}")
        field(Res.string.xtream_username, "demo")
        field(Res.string.xtream_password, "demo")
        onNodeWithText(runBlocking { getString(Res.string.continue_button) }).performClick()
        // The continue step completes asynchronously, so the stack is polled for up to 20 s.
        waitUntil(timeoutMillis = 20_000) { Nav3.backStack.last() is ContentTypeSelectionKey }
        val next = Nav3.backStack.last() as ContentTypeSelectionKey
        // The pair checks that the account name and username typed in the form were carried into
        // the next key.
        assertEquals("Home" to "demo", next.credentialType.accountName to next.credentialType.userInfo.username)

        // Back to Welcome, a playlist instead: the form hands it to the download manager alone on the stack.
        Nav3.onBack()
        Nav3.onBack()
        waitForIdle()
        assertIs<LoginKey.Welcome>(Nav3.backStack.single())
        // Written under the data dir, creating its folder first, so the form is given a real local
        // path.
        val playlist = File(System.getenv("NORLEREN_DATA_DIR") ?: "target/test-data", "onboarding.m3u").apply {
            parentFile.mkdirs()
            // One grouped entry is enough for the form to accept the file.
            writeText("#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://127.0.0.1/live/1.ts\n")
        }
        onNodeWithText(runBlocking { getString(Res.string.m3u_label) }).performClick()
        waitForIdle()
        field(Res.string.m3u_account_name, "Playlist")
        field(Res.string.m3u_playlist_url, playlist.absolutePath)
        onNodeWithText(runBlocking { getString(Res.string.continue_button) }).performClick()
        waitUntil(timeoutMillis = 20_000) { Nav3.backStack.last() is ManagerKey.M3U }
        // single() confirms the manager key is the only key left on the stack.
        val manager = Nav3.backStack.single() as ManagerKey.M3U
        assertEquals(ManagerModeState.CREATE, manager.managerModeState)
        assertEquals("Playlist", manager.myM3USource.accountName)
    }
}
