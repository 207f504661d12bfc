package com.norleren.app.ui.composable.login

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.models.creditentials.M3USubmitState
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.m3u_state_authenticating_xtream
import ixlatia.composeapp.generated.resources.m3u_state_importing
import ixlatia.composeapp.generated.resources.m3u_state_validating
import ixlatia.composeapp.generated.resources.source_cleartext_fallback_notice
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LoginM3UScreen(
    mediaSourceId: Long?,
    onSaved: (CredentialType) -> Unit,
    onBack: () -> Unit,
) {
    val viewModel = koinViewModel<M3ULoginViewModel>()
    val submitState by viewModel.submitState.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val savedCredential by viewModel.savedCredential.collectAsState()
    val selectedMode by viewModel.selectedMode.collectAsState()
    val pickedFileName by viewModel.pickedFileName.collectAsState()

    // Keyed on the id, so a changed id reloads the form. A null id loads nothing.
    LaunchedEffect(mediaSourceId) {
        if (mediaSourceId != null) {
            viewModel.loadById(mediaSourceId)
        }
    }

    val snackbar = LocalSnackBarManagerImpl.current
    LaunchedEffect(savedCredential) {
        val saved = savedCredential
        if (saved != null) {
            // The cleartext warning is shown before onSaved runs, so it is already queued if the
            // caller navigates away.
            if (viewModel.cleartextFallback) {
                snackbar.showWarning(
                    message = getString(Res.string.source_cleartext_fallback_notice),
                    duration = SnackbarDuration.Long
                )
            }
            onSaved(saved)
            // The credential is consumed only after onSaved, so the caller receives it before the
            // state is reset.
            viewModel.consumeSavedCredential()
        }
    }

    val screenSizeInfo = LocalScreenSizeInfo.current
    val isLandscape = !screenSizeInfo.isPortrait

    // The row list is taken from the enum once and reused across recompositions.
    val rows = remember { M3UFieldRow.entries }
    // File mode is never offered on TV, which also changes where focus goes when moving up from
    // the fields.
    val isFileModeAvailable = !isTVShared()

    // Leaving the fields upward goes to the mode selector when file mode exists, otherwise to the back button.
    val fieldsFocus = remember(rows) {
        // Initial focus starts on the first field row at index 0, and moving down out of the
        // fields reaches the login button.
        FocusInterfaceImpl<Int>(
            defaultFocus = MutableStateFlow(rows.first()),
            baseFocus = MutableStateFlow(0),
            elementType = NewFocusElement.FlowGrid,
            scrollInterface = ScrollToIndexInterfaceImpl { },
            alternateFocus = {
                val upTarget = if (isFileModeAvailable) NewFocusElement.M3UModeSelector else NewFocusElement.BackButton
                AlternateFocus(
                    up = upTarget,
                    down = NewFocusElement.ButtonLogin,
                )
            }
        )
    }
    val fieldsFocusUi = fieldsFocus.collectFocusUiState()

    // Only the account name and playlist URL rows get a focus requester. Other rows have no entry
    // in this map.
    val fieldRequesters = remember {
        mapOf(
            M3UFieldRow.ACCOUNT_NAME to FocusRequester(),
            M3UFieldRow.PLAYLIST_URL to FocusRequester(),
        )
    }

    val errorRes: StringResource? = (submitState as? M3USubmitState.Error)?.message
    // Keyed on the error resource, so the same error arriving twice in a row shows again only
    // because clearError runs after each display.
    LaunchedEffect(errorRes) {
        if (errorRes != null) {
            snackbar.showError(
                message = getString(errorRes),
                duration = SnackbarDuration.Long
            )
            viewModel.clearError()
        }
    }

    // Only the three in-progress states produce a progress message. Idle, error and any other
    // state give null.
    val progressRes: StringResource? = when (submitState) {
        M3USubmitState.Validating -> Res.string.m3u_state_validating
        M3USubmitState.Authenticating -> Res.string.m3u_state_authenticating_xtream
        M3USubmitState.Loading -> Res.string.m3u_state_importing
        else -> null
    }

    TitleTopBarTransparent(
        onBack = onBack,
        customActionsFocusManager = {
            LoginM3UTopBarFocus(
                onBack = onBack,
                isFileModeAvailable = isFileModeAvailable,
            )
        },
        customActions = {
            LoginM3UModeSelector(
                isFileModeAvailable = isFileModeAvailable,
                onBack = onBack,
            )
        },
        content = {
            LoginM3UForm(
                isLandscape = isLandscape,
                rows = rows,
                fieldsFocus = fieldsFocus,
                fieldsFocusUi = fieldsFocusUi,
                fieldRequesters = fieldRequesters,
                viewModel = viewModel,
                isFileModeAvailable = isFileModeAvailable,
                progressRes = progressRes,
                onBack = onBack,
                selectedMode = selectedMode,
                pickedFileName = pickedFileName,
                isLoading = isLoading,
            )
        }
    )
}
