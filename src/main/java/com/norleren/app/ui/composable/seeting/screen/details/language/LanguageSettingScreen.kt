/*
 * Builds the language settings page: a titled top bar with a back icon and end icons, wrapping a
 * top-aligned column that hosts LanguageSection. The section gets the view model's locale list,
 * the current locale read from the lifecycle-collected appUiSettings, and the view model's
 * setAppLocale as its selection callback. Focus links join the back icon, the end icons and the
 * FlowGrid target, so moving down from the back icon lands on FlowGrid.
 */
package com.norleren.app.ui.composable.seeting.screen.details.language

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import org.jetbrains.compose.resources.stringResource

@Composable
fun LanguageSettingScreen(
    onBack: () -> Unit,
    platformInfo: PlatformInfo,
    settingsScreenViewModel: SettingsScreenViewModel
) {
    // The scope belongs to this composition and is cancelled when the screen leaves it. It is
    // handed to BuildEndIcons so that icon actions can launch coroutines.
    val coroutineScope = rememberCoroutineScope()
    // This is a fixed value, not remembered state. The same FlowGrid target is used as the back
    // icon's down neighbour and is passed to BuildEndIcons next to BackButton.
    val currentFocusElement = NewFocusElement.FlowGrid
    // Collection pauses while the lifecycle is below STARTED. Each new settings value recomposes
    // readers such as the currentLocale argument below.
    val appUiSettings by settingsScreenViewModel.appUiSettings.collectAsStateWithLifecycle()


    TitleTopBar(
        title = createMyTitleTopBar(stringResource(SettingChoice.Language.title)),
        contentAlignment = Alignment.TopCenter,
        contentScrollable = false,
        scrollBehavior = getPlatformScrollBehavior(),
        onBack = onBack,
        navigationIcon = {
            BackIcon(
                onClick = onBack,
                alternateFocus = AlternateFocus(down = currentFocusElement)
            )
        },
        actions = {
            BuildEndIcons(
                coroutineScope,
                currentFocusElement,
                NewFocusElement.BackButton,
                onBack,
                false,
                null
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                val availableLocale = settingsScreenViewModel.availableLocaleList
                // Keyed on the view model, so the bound reference is created once and recreated
                // only if a different view model instance arrives. This gives LanguageSection the
                // same callback across recompositions.
                val onLocaleSelected = remember(settingsScreenViewModel) {
                    settingsScreenViewModel::setAppLocale
                }
                LanguageSection(
                    availableLocaleList = availableLocale,
                    currentLocale = appUiSettings.locale,
                    setAppLocale = onLocaleSelected,
                    onBack = onBack
                )
            }
        }
    )
}
