package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.verticalScrollBar
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.m3u_description
import ixlatia.composeapp.generated.resources.m3u_screen_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Scrollable landscape column: title, description, form, optional progress label and continue button.
@Composable
private fun M3ULandscapeContent(
    rows: List<M3UFormRow>,
    fieldsFocus: FocusInterfaceImpl,
    fieldsFocusUi: FocusUiState,
    fieldRequesters: Map<NewFocusElement, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (KmpFile?, String?) -> Unit,
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    progressLabel: StringResource?,
    isLoading: Boolean,
) {
    // The same state drives both verticalScroll and verticalScrollBar, so the bar follows the
    // actual scroll position.
    val scrollState = rememberScrollState()

    // imePadding comes before verticalScroll, so the scroll viewport shrinks by the keyboard
    // height and the fields can still scroll into view. Both paddings come after verticalScroll,
    // so they scroll with the content. The scroll bar sits inside the first 18dp, and the form is
    // inset a further 18dp, 36dp in all.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(scrollState)
            .padding(18.dp)
            .verticalScrollBar(scrollState)
            .padding(18.dp),
    ) {
        Text(
            text = stringResource(Res.string.m3u_screen_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(Res.string.m3u_description),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(32.dp))

        M3UFormFields(
            modifier = Modifier.fillMaxWidth(),
            rows = rows,
            fieldsFocus = fieldsFocus,
            fieldsFocusUi = fieldsFocusUi,
            fieldRequesters = fieldRequesters,
            accountName = accountName,
            playlistUrl = playlistUrl,
            selectedMode = selectedMode,
            onModeChange = onModeChange,
            onFilePicked = onFilePicked,
            pickedFileName = pickedFileName,
            isFileModeAvailable = isFileModeAvailable,
            onSubmit = onSubmit,
            onBack = onBack,
        )

        // The 12dp gap is added only with the label, so the layout stays tighter when there is no
        // progress.
        if (progressLabel != null) {
            Spacer(Modifier.height(12.dp))
            ProgressLabel(progressLabel)
        }

        Spacer(Modifier.height(28.dp))
        // Remembered so the same lambda instance reaches the button on every recomposition instead
        // of a new one each time. It supplies FlowGrid as the alternate focus target.
        val loginFocus = remember {
            { AlternateFocus(NewFocusElement.FlowGrid) }
        }
        // The button and the form both call onSubmit, so either path submits the same data. onBack
        // is passed on as the close action.
        OnboardingContinueButton(
            onClick = onSubmit,
            focusElement = NewFocusElement.ButtonLogin,
            alternateFocus = loginFocus,
            modifier = Modifier.fillMaxWidth(),
            loading = isLoading,
            onCloseProfile = onBack,
        )
    }
}

// Portrait form content with horizontal and vertical padding.
@Composable
private fun M3UPortraitContent(
    rows: List<M3UFormRow>,
    fieldsFocus: FocusInterfaceImpl,
    fieldsFocusUi: FocusUiState,
    fieldRequesters: Map<NewFocusElement, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (KmpFile?, String?) -> Unit,
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    // Portrait shows only the form, with no title, progress label, continue button, scroll or IME
    // padding of its own.
    M3UFormFields(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        rows = rows,
        fieldsFocus = fieldsFocus,
        fieldsFocusUi = fieldsFocusUi,
        fieldRequesters = fieldRequesters,
        accountName = accountName,
        playlistUrl = playlistUrl,
        selectedMode = selectedMode,
        onModeChange = onModeChange,
        onFilePicked = onFilePicked,
        pickedFileName = pickedFileName,
        isFileModeAvailable = isFileModeAvailable,
        onSubmit = onSubmit,
        onBack = onBack,
    )
}
