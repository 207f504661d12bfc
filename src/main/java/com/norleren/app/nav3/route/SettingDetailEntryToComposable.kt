/*
 * Maps each settings detail navigation key to the screen that shows it, inside a Navigation 3
 * entry provider. settingDetailEntryToComposable registers one entry per key class, and each entry
 * hands its key to an entryNDestination function that gathers the screen's dependencies and calls
 * it. Seven destinations create a remembered PlatformInfo, and six fetch a SettingsScreenViewModel
 * through Koin. The Data and ParentalControl entries also read the dialog CompositionLocal. Every
 * screen's back action calls Nav3.onBack(), so leaving a screen goes through the shared navigator
 * rather than the screen itself.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.nav3.key.NavKey

import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.SettingDetailKey
import com.norleren.app.ui.composable.seeting.screen.details.GeneralSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.about.AboutSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.data.DataSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.language.LanguageSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.license.LicenseProSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.parental.ParentalControlSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.player.PlayerSettingScreen
import com.norleren.app.ui.composable.seeting.screen.details.theme.AppearanceSettingScreen

import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun entry2Destination(currentKey: SettingDetailKey.General) {

        // remember keeps one PlatformInfo for as long as this entry stays in composition, so
        // recomposition passes the screen the same instance rather than a freshly built one each
        // time.
        val platformInfo = remember { PlatformInfo() }
        // koinViewModel resolves the instance against the ViewModelStoreOwner current at this
        // point in composition, so two entries get the same SettingsScreenViewModel only if they
        // sit under the same owner.
        val generalViewModel : SettingsScreenViewModel = koinViewModel()
    GeneralSettingScreen(
        onBack = { Nav3.onBack() },
        settingsScreenViewModel = generalViewModel,
        platformInfo = platformInfo
    )
}

@Composable
internal fun entry3Destination(currentKey: SettingDetailKey.Appearance) {
    // Appearance uses the same dependency pattern as the General entry: a remembered PlatformInfo
    // plus a Koin-resolved SettingsScreenViewModel.
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    AppearanceSettingScreen(
        onBack = { Nav3.onBack() },
        settingsScreenViewModel = generalViewModel,
        platformInfo = platformInfo
    )
}

@Composable
internal fun entry4Destination(currentKey: SettingDetailKey.Language) {
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    // Language passes the same two dependencies but names them in a different argument order.
    // Named arguments make the order irrelevant.
    LanguageSettingScreen(
        onBack = { Nav3.onBack() },
        platformInfo = platformInfo,
        settingsScreenViewModel = generalViewModel
    )
}

@Composable
internal fun entry5Destination(currentKey: SettingDetailKey.Player) {
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    PlayerSettingScreen(
        onBack = { Nav3.onBack() },
        settingsScreenViewModel = generalViewModel,
        platformInfo = platformInfo
    )
}

@Composable
internal fun entry6Destination(currentKey: SettingDetailKey.Data) {
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    // LocalDialogInterfaceImpl is a CompositionLocal, so it is read here during composition and
    // picks up whichever provider encloses this entry. The screen then receives it as a plain
    // argument.
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    DataSettingScreen(
        onBack = { Nav3.onBack() },
        platformInfo = platformInfo,
        settingsScreenViewModel = generalViewModel,
        dialogInterfaceImpl = dialogInterfaceImpl
    )
}

@Composable
internal fun entry7Destination(currentKey: SettingDetailKey.ParentalControl) {
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    // Read of the dialog CompositionLocal, as in the Data entry, so this screen uses whichever
    // dialog implementation is provided above it.
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    ParentalControlSettingScreen(
        onBack = { Nav3.onBack() },
        settingsScreenViewModel = generalViewModel,
        dialogInterfaceImpl = dialogInterfaceImpl,
        platformInfo = platformInfo
    )
}

@Composable
internal fun entry8Destination(currentKey: SettingDetailKey.LicensePro) {
    val platformInfo = remember { PlatformInfo() }
    // LicensePro needs no view model, only platform info and the back callback.
    LicenseProSettingScreen(
        onBack = { Nav3.onBack() },
        platformInfo = platformInfo,
    )
}

@Composable
internal fun entry9Destination(currentKey: SettingDetailKey.About) {
    // About receives only the back callback, with no platform info or view model.
    AboutSettingScreen(
        onBack = { Nav3.onBack() }
    )
}

/**
 * Registers one entry per SettingDetailKey subtype, matched by the key's exact class. A new
 * SettingDetailKey subtype needs its own line here, or navigating to it finds no entry.
 */
fun EntryProviderScope<NavKey>.settingDetailEntryToComposable() {
    // entry<T> matches on the reified key class and hands the lambda a key already typed as T, so
    // each destination gets its specific subtype without a cast.
    entry<SettingDetailKey.General> { key -> entry2Destination(key) }
    entry<SettingDetailKey.Appearance> { key -> entry3Destination(key) }
    entry<SettingDetailKey.Language> { key -> entry4Destination(key) }
    entry<SettingDetailKey.Player> { key -> entry5Destination(key) }
    entry<SettingDetailKey.Data> { key -> entry6Destination(key) }
    entry<SettingDetailKey.ParentalControl> { key -> entry7Destination(key) }
    entry<SettingDetailKey.LicensePro> { key -> entry8Destination(key) }
    entry<SettingDetailKey.About> { key -> entry9Destination(key) }
}
