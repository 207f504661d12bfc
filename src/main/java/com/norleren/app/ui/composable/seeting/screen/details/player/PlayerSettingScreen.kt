/*
 * Builds the player settings screen: a titled top bar holds a back icon, the shared end icons and
 * the player settings content, and all three pass back navigation to the same onBack callback.
 * Keyboard or D-pad focus is wired so both the back icon and the end icons lead to the
 * launch-settings element, and moving left from the end icons reaches the back button.
 */
package com.norleren.app.ui.composable.seeting.screen.details.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import org.jetbrains.compose.resources.stringResource

@Composable
fun PlayerSettingScreen(
    onBack : () -> Unit,
    settingsScreenViewModel : SettingsScreenViewModel,
    platformInfo: PlatformInfo,

    ) {
    // The scope is bound to this composition, so any work BuildEndIcons launches in it is
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // One focus target is used for both the back icon's left move and the end icons' down move, so
    // changing it here moves both.
    val menuLocation = NewFocusElement.LAUNCH_SETTINGS

    // The content is pinned to the top center, and the scroll behavior comes from the platform
    // helper rather than being fixed here.
    TitleTopBar(
        title = createMyTitleTopBar((stringResource(SettingChoice.PLAYER.title))),
        navigationIcon = {
            BackIcon(
                onClick = onBack,
                alternateFocus = AlternateFocus(
                    left = menuLocation,
                ),
            )
        },
        actions = {
            BuildEndIcons(
                coroutineScope = coroutineScope,
                focusElementDown = menuLocation,
                focusElementLeft  = NewFocusElement.BackButton,
                onBack = onBack,
                false,
                null
            )
        },
        content = {
            PlayerSettingScreenComposable(
                settingsScreenViewModel = settingsScreenViewModel,
                onBack = onBack
            )
        },
        contentAlignment = Alignment.TopCenter,
        scrollBehavior = getPlatformScrollBehavior(),
        onBack = onBack,
    )
}
