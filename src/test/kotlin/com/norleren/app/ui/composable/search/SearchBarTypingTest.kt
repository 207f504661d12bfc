/*
 * Runs the unified search screen against a local Xtream panel process, with the app's dependency
 * graph started and a source imported from that panel. The test sends a key press and then text
 * into the search field. It then waits for a film from the panel to appear in the results. After
 * each test the panel is closed and the graph stopped, whether or not the test passed.
 */
package com.norleren.app.ui.composable.search

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.di.AppGraph
import com.norleren.app.di.stopAppGraph
import com.norleren.app.ktor.XtreamPanelProcess
import com.norleren.app.models.search.importPanelSource
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.nav3.key.UnifiedSearchKey
import com.norleren.app.nav3.route.UnifiedSearchEntryContent
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.getScreenSizeInfo
import kotlin.test.AfterTest
import kotlin.test.Test

/** J14 through the screen: keys pressed in the search field stay in it, and what is typed finds the film. */
@OptIn(ExperimentalTestApi::class)
class SearchBarTypingTest {
    /**
     * Passed to importPanelSource, so the search results come from this panel; it is closed in
     * stop.
     */
    private val panel = XtreamPanelProcess()

    @AfterTest
    fun stop() {
        panel.close()
        stopAppGraph()
    }

    @Test
    fun keysStayInTheFieldAndTheTypedQueryFindsTheFilm() = runComposeUiTest {
        // Started inside the compose test, so AppGraph.koin is ready before importPanelSource and
        // before setContent.
        AppGraph.start()
        // The returned credential is carried by UnifiedSearchKey, so the screen searches this
        // source.
        val source = importPanelSource(AppGraph.koin, panel)
        // As the navigation does on opening the screen.
        MyFocusManager.requestFocus(NewFocusElement.UnifiedSearchInput, "test")
        setContent {
            AppTheme(ThemeMode.DARK, SeedColor.INDIGO, false, ColorSpecVersion.SPEC_2021, CachedColorScheme(), {}, {}) {
                // Fresh instances for each local. The focused element is read once from
                // MyFocusManager, after the request above.
                CompositionLocalProvider(
                    LocalScreenSizeInfo provides getScreenSizeInfo(),
                    LocalFocusElement provides MyFocusManager.focusedElement.value,
                    LocalItemPlaying provides MyStream(),
                    LocalDialogInterfaceImpl provides DialogInterfaceImpl(NewFocusElement.BackButton),
                    LocalSideOptionMenuInterfaceImpl provides SideOptionMenuInterfaceImpl(),
                    LocalSnackBarManagerImpl provides SnackBarManagerImpl(scope = rememberCoroutineScope()),
                ) {
                    UnifiedSearchEntryContent(UnifiedSearchKey(credentialType = source))
                }
            }
        }
        val field = onNode(hasSetTextAction())
        // The click gives the field focus before any key is sent.
        field.performClick()
        waitForIdle()
        // After a plain letter key, the field must still hold focus, so the press has not moved
        // focus away from the input.
        field.performKeyInput { pressKey(Key.F) }
        waitForIdle()
        field.assertIsFocused()

        // The lower-case query is expected to match the title "First Film".
        field.performTextInput("first")
        // The results arrive asynchronously from the panel, hence a wait of up to 10 s instead of
        // an immediate assertion; the test fails on timeout.
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("First Film").fetchSemanticsNodes().isNotEmpty() }
    }
}
