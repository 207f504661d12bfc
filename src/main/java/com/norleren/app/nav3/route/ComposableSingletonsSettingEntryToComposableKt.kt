/*
 * Shows the settings screen. It gets a SettingsScreenViewModel from Koin, scoped to the current
 * ViewModelStoreOwner, and hands it to MySettingComposable with a remembered PlatformInfo and the
 * global hasFocusNeed flag. Tapping a section pushes a new navigation key, and back delegates to
 * Nav3.onBack. Both callbacks are remembered without keys because they capture nothing from the
 * composition.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.OfflineMediaKey
import com.norleren.app.nav3.key.SettingKey
import com.norleren.app.ui.composable.seeting.MySettingComposable
import org.koin.compose.viewmodel.koinViewModel

@Suppress("ktlint")
object ComposableSingletonsSettingEntryToComposableKt {

    // Lambda global compartida (singleton)
    @JvmField
    val settingEntryLambda: @Composable (SettingKey) -> Unit = { key: SettingKey ->
        val localViewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }

        val viewModel: SettingsScreenViewModel = koinViewModel(
            viewModelStoreOwner = localViewModelStoreOwner
        )
        // Singleton: evitam de recrear la instància a cada recomposició
        val platformInfo = remember { PlatformInfo() }

        // Callbacks estables (evitem closures noves a cada recomposició)
        val onSettingChoiceCb = remember {
            { sectionChoice: SettingChoice ->
                if (sectionChoice == SettingChoice.DOWNLOADS) {
                    // DOWNLOADS leads to the offline media screen instead of a setting detail key.
                    // A fresh OfflineMediaKey is created on each click.
                    Nav3.push(OfflineMediaKey())
                } else {
                    // Every other choice is converted by toSettingDetailKey3 into the key that
                    // gets pushed.
                    Nav3.push(sectionChoice.toSettingDetailKey3())
                }
                // The explicit Unit fixes the lambda's type as (SettingChoice) -> Unit, whatever
                // Nav3.push returns.
                Unit
            }
        }
        val onBackCb = remember { { Nav3.onBack() } }

        MySettingComposable(
            onSettingSectionClicked = onSettingChoiceCb,
            onBack = onBackCb,
            hasFocusNeed = hasFocusNeed,
            settingsScreenViewModel = viewModel,
            platformInfo = platformInfo
        )
    }
}
