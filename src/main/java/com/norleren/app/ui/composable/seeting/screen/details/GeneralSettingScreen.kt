/*
 * Shows the general settings page: the top bar is titled from SettingChoice.GENERAL, and its body
 * reuses PlayerSettingScreenComposable with launchSettings set to true. The back icon and the end
 * icons both send downward focus to one shared target, which leads from the bar into that body.
 */
package com.norleren.app.ui.composable.seeting.screen.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.seeting.screen.details.player.PlayerSettingScreenComposable
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import org.jetbrains.compose.resources.stringResource

@Composable
fun GeneralSettingScreen(
    onBack: () -> Unit,
    settingsScreenViewModel: SettingsScreenViewModel,
    platformInfo: PlatformInfo,
){
    // Declared once and used by both the back icon and the end icons, so changing it here moves
    // downward focus for both and keeps them from drifting apart.
    val newFocusElementDown: NewFocusElement = NewFocusElement.LAUNCH_SETTINGS
    // Remembered across recompositions and cancelled with the composition; BuildEndIcons launches
    // its work in it.
    val coroutineScope = rememberCoroutineScope()

    // Unlike the menu screen, the scroll behavior comes from the helper's default argument. Back
    // presses from the bar and from the body both reach the same onBack.
    TitleTopBar(
        title = createMyTitleTopBar(stringResource(SettingChoice.GENERAL.title)),
        contentAlignment = Alignment.TopCenter,
        contentScrollable = false,
        scrollBehavior = getPlatformScrollBehavior(),
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    down = newFocusElementDown,
                ),
            )
        },
        actions = { BuildEndIcons(
            coroutineScope = coroutineScope,
            focusElementDown = newFocusElementDown,
            focusElementLeft = NewFocusElement.BackButton,
            onBack = onBack,
            false,
            null
        ) },
        content = {
            PlayerSettingScreenComposable(
                onBack = onBack,
                settingsScreenViewModel =settingsScreenViewModel,
                launchSettings = true
            )
        },
        onBack = onBack,
    )

}
