/*
 * Builds the appearance settings page: a top bar with a back icon and end icons, wrapped around a
 * full-size top-aligned column that holds ThemeScreenComposable. Both header controls send
 * down-focus to the same element, and the end icons send left-focus to the back button. The one
 * onBack callback goes to the back icon, the end icons, the theme content and TitleTopBar itself.
 */
package com.norleren.app.ui.composable.seeting.screen.details.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import org.jetbrains.compose.resources.stringResource

@Composable
fun AppearanceSettingScreen(
    onBack: () -> Unit,
    settingsScreenViewModel: SettingsScreenViewModel,
    platformInfo: PlatformInfo
    ) {
    // The scope is remembered so it stays the same across recompositions, and its only user is
    // BuildEndIcons.
    val scope = rememberCoroutineScope()
    // This is kept in one value so that pressing down from the back icon or from the end icons
    // lands on the same element.
    val focusElementDown = NewFocusElement.SegmentedButtonDpi
    TitleTopBar(
        title = createMyTitleTopBar(title =stringResource(SettingChoice.APPEARANCE.title)),
        contentAlignment = Alignment.TopCenter,
        contentScrollable = false,
        scrollBehavior = getPlatformScrollBehavior(),
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(down = focusElementDown)
            )
        },
        actions = {
            BuildEndIcons(
                coroutineScope = scope,
                focusElementDown = focusElementDown,
                focusElementLeft = NewFocusElement.BackButton,
                onBack = onBack,
                isPlayerStyle = false,
                endItems = null,
            )
        },
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The theme content gets the same view model and back callback as this screen.
                ThemeScreenComposable(
                    onBack = onBack,
                    settingsScreenViewModel = settingsScreenViewModel
                )
            }
        },
        onBack = onBack
    )
}
