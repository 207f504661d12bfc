package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_m3u
import ixlatia.composeapp.generated.resources.m3u_description
import ixlatia.composeapp.generated.resources.m3u_screen_title
import org.jetbrains.compose.resources.StringResource

// Lays out the M3U login screen in landscape: a brand card beside a surface holding the form fields.
@Composable
private fun M3ULandscapeLayout(
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (ByteArray, String) -> Unit,
    pickedFileName: String,
    isFileModeAvailable: Boolean,
    isLoading: Boolean,
    progressLabel: StringResource,
    onSubmit: () -> Unit,
    onBack: () -> Unit
) {
    // The two columns split the width left after 40dp of horizontal padding and the 16dp gap in a
    // 35:65 ratio. On a 960dp-wide screen, 904dp remains: about 316dp for the brand card and 588dp
    // for the form. fillMaxHeight keeps both columns the full row height.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Info column.
        OnboardingBrandCard(
            icon = Res.drawable.ic_m3u,
            title = Res.string.m3u_screen_title,
            description = Res.string.m3u_description,
            modifier = Modifier
                .weight(0.35f)
                .fillMaxHeight()
        )

        // Form column — fields and actions.
        Surface(
            shape = RoundedCornerShape(28.dp),
            tonalElevation = 2.dp,
            shadowElevation = 0.dp,
            modifier = Modifier
                .weight(0.65f)
                .fillMaxHeight()
        ) {
            // This layout holds no state of its own. The field text flows, focus state, requesters
            // and callbacks are passed through unchanged, so the caller owns them.
            M3ULandscapeContent(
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
                progressLabel = progressLabel,
                isLoading = isLoading
            )
        }
    }
}
