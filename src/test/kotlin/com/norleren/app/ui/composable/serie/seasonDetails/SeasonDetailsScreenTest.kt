/*
 * Renders SeasonDetailsScreen for two episodes of one season in a landscape, desktop-sized window,
 * with the app's Koin modules started before each test and stopped after. The theme is built from
 * the AppSettingsState held in Koin, and composition locals are provided around the screen. A
 * click on an episode's title must pass that episode to onEpisodeClick, whose id is recorded and
 * checked.
 */
package com.norleren.app.ui.composable.serie.seasonDetails

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.di.appModules
import com.norleren.app.models.setting.AppSettingsState
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** J13: a season's episodes listed in the TV layout; clicking one plays it. */
@OptIn(ExperimentalTestApi::class)
class SeasonDetailsScreenTest {
    /**
     * appModules supplies the AppSettingsState the theme reads. stopKoin after each test lets the
     * next one start Koin again, since startKoin fails while a context is already running.
     */
    @BeforeTest
    fun koin() { startKoin { modules(appModules()) } }

    @AfterTest
    fun stop() { stopKoin() }

    /**
     * Episodes of season 1 under parent 40, with name and title equal, so the listed text is the
     * same whichever field the screen shows.
     */
    private fun episode(id: Long, num: Int, title: String) =
        MyEpisode(id = id, mediaSourceId = 1, name = title, title = title, episodeNum = num, season = 1, parentId = 40)

    @Test
    fun episodesAreListedAndAClickPlaysThatEpisode() = runComposeUiTest {
        val played = mutableListOf<Long>()
        // Resolved from the global context that the BeforeTest started.
        val settings = GlobalContext.get().get<AppSettingsState>()
        setContent {
            val scope = rememberCoroutineScope()
            // Read during composition, so the theme follows the settings' current value.
            val ui = settings.appUiSettings.value
            // The app's theme, as App.kt sets it up from the settings.
            AppTheme(ui.themeMode, ui.seedColor, ui.isAmoled, ui.specVersion, settings.cachedColorSchemeSnapshot(), {}, {}) {
            CompositionLocalProvider(
                LocalItemPlaying provides MyStream(),
                LocalFocusElement provides null,
                LocalSnackBarManagerImpl provides SnackBarManagerImpl(scope = scope),
                LocalSideOptionMenuInterfaceImpl provides SideOptionMenuInterfaceImpl(),
                // A landscape desktop window, which takes the TV layout.
                LocalScreenSizeInfo provides ScreenSizeInfo(720, 1280, 720.dp, 1280.dp, true),
            ) {
                // Episode ids 400 and 401 let the assertion tell which episode was played.
                SeasonDetailsScreen(
                    onBack = {},
                    cover = "",
                    seasonId = "1",
                    episodes = listOf(episode(400, 1, "Pilot"), episode(401, 2, "Second")),
                    onEpisodeClick = { played += it.id },
                    platformInfo = PlatformInfo(),
                )
            }
            }
        }
        waitForIdle()
        // Clicking the second title must play that episode, not the first one in the list.
        onNodeWithText("Second").performClick()
        waitForIdle()
        // 401 is the id of "Second", and exactly one play is recorded.
        assertEquals(listOf(401L), played)
    }
}
