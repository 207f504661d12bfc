package com.norleren.app.nav3.route

import androidx.compose.runtime.remember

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

// Routes each setting detail key to the screen entry that renders it.
internal val settingDetailEntryToComposable: EntryToComposable<SettingDetailKey>  = {
    key: SettingDetailKey ->
    when(key){
        is SettingDetailKey.Data -> entry6Destination(key)
        is SettingDetailKey.General -> entry2Destination(key)
        is SettingDetailKey.About -> entry9Destination(key)
        is SettingDetailKey.Player -> entry5Destination(key)
        is SettingDetailKey.Appearance -> entry3Destination(key)
        is SettingDetailKey.ParentalControl -> entry7Destination(key)
        is SettingDetailKey.Language -> entry4Destination(key)
        is SettingDetailKey.LicensePro -> entry8Destination(key)
    }
}

/**
 * remember keeps one PlatformInfo for as long as this entry stays in composition. Without it,
 * every recomposition would build a new instance.
 */
internal val entry2Destination : EntryToComposable<SettingDetailKey.General> = entry<SettingDetailKey.General>{
    currentKey ->

        val platformInfo = remember { PlatformInfo() }
        // koinViewModel resolves the view model through the nearest ViewModelStoreOwner, so the
        // same instance survives recomposition instead of being rebuilt each time this entry
        // redraws.
        val generalViewModel : SettingsScreenViewModel = koinViewModel()
    GeneralSettingScreen(
        onBack = { Nav3.onBack() },
        settingUIState = generalViewModel,
        platformInfo = platformInfo
    )
}

internal val entry3Destination : EntryToComposable<SettingDetailKey.Appearance> = entry<SettingDetailKey.Appearance>{
    currentKey ->
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    AppearanceSettingScreen(
        onBack = { Nav3.onBack() },
        settingUIState = generalViewModel,
        platformInfo = platformInfo
    )
}

internal val entry4Destination : EntryToComposable<SettingDetailKey.Language> = entry<SettingDetailKey.Language>{
    currentKey ->
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    LanguageSettingScreen(
        onBack = { Nav3.onBack() },
        platformInfo = platformInfo,
        settingUIState = generalViewModel
    )
}

internal val entry5Destination : EntryToComposable<SettingDetailKey.Player> = entry<SettingDetailKey.Player>{
    currentKey ->
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    // The Player screen receives the same SettingsScreenViewModel type as the other settings
    // screens, passed under the playerUIState parameter.
    PlayerSettingScreen(
        onBack = { Nav3.onBack() },
        playerUIState = generalViewModel,
        platformInfo = platformInfo
    )
}

internal val entry6Destination : EntryToComposable<SettingDetailKey.Data> = entry<SettingDetailKey.Data>{
    currentKey ->
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    // LocalDialogInterfaceImpl is a CompositionLocal, so it is read here during composition and
    // picks up whichever provider encloses this entry. The screen then receives it as a plain
    // argument.
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    DataSettingScreen(
        onBack = { Nav3.onBack() },
        platformInfo = platformInfo,
        settingUIState = generalViewModel,
        dialogInterfaceImpl = dialogInterfaceImpl
    )
}

internal val entry7Destination : EntryToComposable<SettingDetailKey.ParentalControl> = entry<SettingDetailKey.ParentalControl>{
    currentKey ->
    val platformInfo = remember { PlatformInfo() }
    val generalViewModel : SettingsScreenViewModel = koinViewModel()
    // Reads the same dialog CompositionLocal as the Data entry, so both screens show dialogs
    // through the same enclosing provider.
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
    ParentalControlSettingScreen(
        onBack = { Nav3.onBack() },
        settingUIState = generalViewModel,
        dialogInterfaceImpl = dialogInterfaceImpl,
        platformInfo = platformInfo
    )
}

/**
 * The license screen needs platform info but no settings view model.
 */
internal val entry8Destination : EntryToComposable<SettingDetailKey.LicensePro> = entry<SettingDetailKey.LicensePro>{
    currentKey ->
    val platformInfo = remember { PlatformInfo() }
    LicenseProSettingScreen(
        onBack = { Nav3.onBack() },
        platformInfo = platformInfo,
    )
}

/**
 * The About screen takes only a back action, with no view model, platform info or dialog provider.
 */
internal val entry9Destination : EntryToComposable<SettingDetailKey.About> = entry<SettingDetailKey.About>{
    currentKey ->
    AboutSettingScreen(
        onBack = { Nav3.onBack() }
    )
}
