package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import kotlin.enums.EnumEntries
import org.jetbrains.compose.resources.StringResource

// The login screen's content: a column below the onboarding top bar that,
// inside a box filling the remaining height, picks the landscape or the
// portrait login layout.
@Composable
private fun LoginM3UScreenContent(
    isLandscape: Boolean,
    rows: EnumEntries<LoginM3UField>,
    fieldsFocus: FocusInterfaceImpl,
    fieldsFocusUi: FocusUiState,
    fieldRequesters: Map<LoginM3UField, FocusRequester>,
    viewModel: M3ULoginViewModel,
    isFileModeAvailable: Boolean,
    progressLabel: StringResource,
    onBack: () -> Unit,
    selectedMode: State<M3USourceMode>,
    pickedFileName: State<String>,
    isLoading: State<Boolean>
) {
    // The system bar insets are applied first, then the extra top offset, so the content clears
    // both the status bar and the OnboardingTopBarRow height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(top = OnboardingTopBarRow),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) makes the box take whatever height the column has left after its padding, so
        // either layout is given a bounded area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The State values are read here rather than inside the layouts, so a change to the
            // mode, the picked file name or the loading flag recomposes this content.
            if (isLandscape) {
                M3ULandscapeLayout(
                    rows,
                    fieldsFocus,
                    fieldsFocusUi,
                    fieldRequesters,
                    viewModel.accountName,
                    viewModel.playlistUrl,
                    selectedMode.value,
                    viewModel::selectMode,
                    viewModel::onFilePicked,
                    pickedFileName.value,
                    isFileModeAvailable,
                    isLoading.value,
                    progressLabel,
                    viewModel::login,
                    onBack
                )
            } else {
                // This takes the same arguments in the same order as the landscape call, so a new
                // parameter must be added to both.
                M3UPortraitLayout(
                    rows,
                    fieldsFocus,
                    fieldsFocusUi,
                    fieldRequesters,
                    viewModel.accountName,
                    viewModel.playlistUrl,
                    selectedMode.value,
                    viewModel::selectMode,
                    viewModel::onFilePicked,
                    pickedFileName.value,
                    isFileModeAvailable,
                    isLoading.value,
                    progressLabel,
                    viewModel::login,
                    onBack
                )
            }
        }
    }
}
