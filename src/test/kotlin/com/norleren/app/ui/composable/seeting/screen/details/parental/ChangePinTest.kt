/*
 * Drives the Change PIN flow of the parental control settings screen end to end. The app graph is
 * started, a PIN of 1234 is stored through SettingRepository, and the settings destination is
 * rendered beside the dialog host that shows the PIN dialogs. Digits are typed by clicking keypad
 * buttons by their text. The test passes once the stored hash equals the hash of the new PIN.
 * After each test the data store is cleared and the graph stopped, so the stored PIN does not
 * carry into later tests.
 */
package com.norleren.app.ui.composable.seeting.screen.details.parental

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.runComposeUiTest
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalFocusElement
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.setting.CachedColorScheme
import com.norleren.app.data.setting.enumdir.ColorSpecVersion
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.data.setting.enumdir.ThemeMode
import com.norleren.app.di.AppGraph
import com.norleren.app.di.stopAppGraph
import com.norleren.app.models.pin.PinCodec
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.nav3.key.SettingDetailKey
import com.norleren.app.nav3.route.entry7Destination
import com.norleren.app.repository.SettingRepository
import com.norleren.app.ui.composable.global.generic.optionMenu.SideOptionMenuInterfaceImpl
import com.norleren.app.ui.theme.AppTheme
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.getScreenSizeInfo
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.Test

/** J20 through the screen: with the settings lock off, Change PIN takes the old PIN, then the new one twice, and stores it. */
@OptIn(ExperimentalTestApi::class)
class ChangePinTest {
    @AfterTest
    fun stop() {
        // Clears the data store while the graph is still running, since the repository is obtained
        // from it.
        runBlocking { AppGraph.koin.get<SettingRepository>().clearDataStore() }
        stopAppGraph()
    }

    @Test
    fun changePinAsksTheOldPinThenStoresTheNewOne() = runComposeUiTest {
        AppGraph.start()
        val settings = AppGraph.koin.get<SettingRepository>()
        // Waits for the first load of the settings, so the PIN update below and the final check on
        // appUiSettings both act on loaded settings.
        settings.appUiSettingsDelegate.awaitInitialLoad()
        settings.updatePinHash(PinCodec.hashPin("1234"))
        // One instance is both provided to the screen and drawn by ContentDialog, so the dialogs
        // the screen opens appear in this composition.
        val dialog = DialogInterfaceImpl(NewFocusElement.BackButton)
        // The focus element is held fixed: in the app a focus change does not recompose the dialog host (it sits in the
        // Scaffold's own composition), so here no provider change may redraw a still-showing dialog either.
        setContent {
            AppTheme(ThemeMode.DARK, SeedColor.INDIGO, false, ColorSpecVersion.SPEC_2021, CachedColorScheme(), {}, {}) {
                CompositionLocalProvider(
                    LocalScreenSizeInfo provides getScreenSizeInfo(),
                    LocalFocusElement provides NewFocusElement.PinChangeButton,
                    LocalItemPlaying provides MyStream(),
                    LocalDialogInterfaceImpl provides dialog,
                    LocalSideOptionMenuInterfaceImpl provides SideOptionMenuInterfaceImpl(),
                    LocalSnackBarManagerImpl provides SnackBarManagerImpl(scope = rememberCoroutineScope()),
                ) {
                    // The parental control detail route, which holds the Change PIN entry;
                    // ContentDialog next to it draws whatever dialog that screen opens.
                    entry7Destination(SettingDetailKey.ParentalControl())
                    dialog.ContentDialog()
                }
            }
        }
        // Each digit is clicked by its label with an idle wait after it, so the dialog handles one
        // digit before the next arrives.
        val type = { pin: String -> pin.forEach { onNodeWithText(it.toString()).performClick(); waitForIdle() } }
        // performScrollTo brings the entry into view first, in case it lies below the visible part
        // of the list.
        onNodeWithText("Change PIN").performScrollTo().performClick()
        waitForIdle()
        // The old PIN, as stored above.
        type("1234")
        // The new PIN is asked once the old one is accepted, then typed again to confirm it.
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("Choose a PIN").fetchSemanticsNodes().isNotEmpty() }
        // Eight digits: 5678 to choose the new PIN and 5678 again to confirm it.
        type("56785678")
        // Hashes are compared because the settings hold a hash, not the PIN; the wait covers the
        // asynchronous save.
        waitUntil(timeoutMillis = 5_000) { settings.appUiSettings.value.pinHash == PinCodec.hashPin("5678") }
    }
}
