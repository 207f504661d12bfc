package com.norleren.app.ui.composable.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionType
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_m3u
import ixlatia.composeapp.generated.resources.m3u_description
import ixlatia.composeapp.generated.resources.m3u_screen_title
import org.jetbrains.compose.resources.StringResource

/**
 * Portrait layout with one scrolling column: branding, the form card, an optional progress label,
 * then the continue button.
 */
@Composable
private fun M3UPortraitLayout(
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
    progressLabel: StringResource?,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    // imePadding comes before verticalScroll so the scroll viewport shrinks above the on-screen
    // keyboard and lower fields can still be scrolled into view. The padding sits inside the
    // scroll, so it scrolls with the content rather than staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The shared-element key is a plain string, so a panel on another screen that should pair
        // with this one has to use the same value.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .conditionalSharedElement(
                    "onboarding_brand_panel",
                    transitionType = SharedTransitionType.Bounds,
                    style = SharedTransitionStyle.Default,
                ),
            contentAlignment = Alignment.Center,
        ) {
            LoginBrandingPanel(
                title = Res.string.m3u_screen_title,
                description = Res.string.m3u_description,
                icon = Res.drawable.ic_m3u,
                iconSize = 72.dp,
                titleStyle = MaterialTheme.typography.headlineSmall,
            )
        }

        Spacer(Modifier.height(32.dp))

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            tonalElevation = 2.dp,
            shadowElevation = 0.dp,
        ) {
            M3UPortraitLayoutContent(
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

        // The spacer sits inside the check, so no extra gap appears when there is no progress
        // label.
        if (progressLabel != null) {
            Spacer(Modifier.height(16.dp))
            ProgressLabel(progressLabel)
        }

        Spacer(Modifier.height(20.dp))
        // The alternateFocus lambda is wrapped in remember so the same instance is kept across
        // recompositions. Pressing up from the button calls onBack, the same callback the form
        // content receives.
        OnboardingContinueButton(
            modifier = Modifier.fillMaxWidth(),
            focusableElement = NewFocusElement.ButtonLogin,
            alternateFocus = remember { { AlternateFocus(NewFocusElement.FlowGrid) } },
            loading = isLoading,
            onClick = onSubmit,
            onUpFocus = onBack,
        )
        // The trailing spacer keeps a gap below the button when scrolled to the end.
        Spacer(Modifier.height(20.dp))
    }
}
