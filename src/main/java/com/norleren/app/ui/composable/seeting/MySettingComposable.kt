/*
 * Shows the settings menu: a top bar titled from the settings string resource wraps the section
 * choices held in SettingsScreenViewModel.listSectionChoice, and tapping one passes that
 * SettingChoice to onSettingSectionClicked. The back icon, end icons and list are linked through
 * NewFocusElement targets, so directional focus can move between the bar and the list.
 */
package com.norleren.app.ui.composable.seeting

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.settings
import org.jetbrains.compose.resources.stringResource

/**
 * Navigation is left to the caller through onSettingSectionClicked and onBack, and hasFocusNeed
 * only selects the top bar's scroll behavior.
 */
@Composable
fun MySettingComposable(
    onSettingSectionClicked: (SettingChoice) -> Unit,
    onBack: () -> Unit,
    hasFocusNeed: Boolean,
    settingsScreenViewModel: SettingsScreenViewModel,
    platformInfo: PlatformInfo
) {

    // Remembered so recompositions reuse one scope; coroutines that BuildEndIcons launches through
    // it are cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Focus forms a loop: down from the back icon or the end icons goes to FlowGrid, the list's
    // focus element; down from a list item returns to BackButton; left from the end icons reaches
    // the back button.
    TitleTopBar(
        title = createMyTitleTopBar(stringResource(Res.string.settings)),
        contentAlignment = Alignment.TopCenter,
        contentScrollable = false,
        scrollBehavior = getPlatformScrollBehavior(hasFocusNeed),
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    down = NewFocusElement.FlowGrid,
                ),
            )
        },
        actions = { BuildEndIcons(
            coroutineScope = coroutineScope,
            focusElementDown = NewFocusElement.FlowGrid,
            focusElementLeft = NewFocusElement.BackButton,
            onBack = onBack,
            false,
            null
        ) },
        content = {
            MyGenericNavChoice(
                items = settingsScreenViewModel.listSectionChoice,
                onItemClick = onSettingSectionClicked,
                onBack = onBack,
                focusElement = NewFocusElement.FlowGrid,
                alternateFocusSupplier = { AlternateFocus(
                    down = NewFocusElement.BackButton)},
                modifier = Modifier.fillMaxSize()
            )
        },
        onBack = onBack,
    )
}
