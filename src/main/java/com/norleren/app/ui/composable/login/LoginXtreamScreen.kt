/*
 * Builds the Xtream login form from the view model's four field flows, with one focus state shared
 * by the rows and a FocusRequester for each row. D-pad, IME and exit-editing moves all go through
 * moveTo, which keeps the grid focus index and the real Compose focus in step. Below the last row,
 * focus leaves the column toward the login button. Results come back from the view model as state:
 * a saved credential is handed to onSaved and then consumed, and an error message is shown as a
 * snackbar and then cleared.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.creditentials.XtreamLoginViewModel
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.login.LoginViewState
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.source_cleartext_fallback_notice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.koin.compose.viewmodel.koinViewModel

/** Rows of the Xtream form, in display order. */
enum class XtreamFieldRow { ACCOUNT_NAME, SERVER_URL, USERNAME, PASSWORD }

/**
 * Xtream account form: account name, server URL (a pasted panel link is unfolded by the view
 * model), username and password. On success the authenticated source goes to [onSaved].
 * [restoredXtreamSource] (a form restored after process death) wins over [source].
 */
@Composable
fun LoginXtreamScreen(
    source: CredentialType.Xtream,
    loginViewState: LoginViewState,
    onSaved: (CredentialType.Xtream) -> Unit,
    onBack: () -> Unit,
    hasFocusNeed: Boolean,
    sourcesCount: Int,
    restoredXtreamSource: CredentialType.Xtream?,
) {
    // The view model owns every field value, the loading flag, the password visibility and the
    // outcome, so the screen only renders and forwards events.
    val viewModel = koinViewModel<XtreamLoginViewModel>()
    val isLoading by viewModel.isLoading.collectAsState()
    val isPasswordVisible by viewModel.isPasswordVisible.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val savedCredential by viewModel.savedCredential.collectAsState()
    val snackbar = LocalSnackBarManagerImpl.current
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboard.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // An edited source is loaded into the form; a new one (mediaSourceId -1) is only loaded when restored.
    LaunchedEffect(source, restoredXtreamSource) {
        viewModel.loadFrom(restoredXtreamSource ?: source, forceLoad = restoredXtreamSource != null)
    }
    // The effect is keyed on the saved credential and does nothing while it is null. The cleartext
    // warning is raised before onSaved runs, and cleartextFallback is read at that moment.
    // consumeSavedCredential is called only after the caller has received the credential.
    LaunchedEffect(savedCredential) {
        val saved = savedCredential ?: return@LaunchedEffect
        if (viewModel.cleartextFallback) {
            snackbar.showWarning(title = getString(Res.string.source_cleartext_fallback_notice), duration = SnackbarDuration.Long)
        }
        onSaved(saved)
        viewModel.consumeSavedCredential()
    }
    // Each new non-null error resource is resolved with getString, shown as a long error snackbar,
    // and then cleared in the view model.
    LaunchedEffect(errorMessage) {
        val error = errorMessage ?: return@LaunchedEffect
        snackbar.showError(title = getString(error), duration = SnackbarDuration.Long)
        viewModel.clearError()
    }

    // The rows are the enum entries in declaration order. Remembering them keeps the same list
    // across recompositions, so fieldsFocus, which is keyed on rows, is built only once.
    val rows = remember { XtreamFieldRow.entries }
    // The grid focus state starts on the first row at index 0. Leaving the grid goes up to the
    // back button and down to the login button.
    val fieldsFocus = remember(rows) {
        FocusInterfaceImpl<XtreamFieldRow>(
            focusedItemOnGrid = MutableStateFlow(rows.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.FlowGrid,
            alternateFocus = { AlternateFocus(up = NewFocusElement.BackButton, down = NewFocusElement.ButtonLogin) },
        )
    }
    val fieldsFocusUi = fieldsFocus.collectFocusUiState()
    // There is one FocusRequester for each row, kept across recompositions. moveTo and the auto
    // focus look them up by row.
    val requesters = remember { rows.associateWith { FocusRequester() } }
    // This requester is attached to the scrolling Column. It is what onExitPassword receives when
    // focus moves below the last row.
    val columnFocusRequester = remember { FocusRequester() }
    // Every enum entry has a key here, so the later getValue(row) cannot miss.
    val flows = mapOf(
        XtreamFieldRow.ACCOUNT_NAME to viewModel.accountName,
        XtreamFieldRow.SERVER_URL to viewModel.serverUrl,
        XtreamFieldRow.USERNAME to viewModel.username,
        XtreamFieldRow.PASSWORD to viewModel.password,
    )
    // Moves to the row above or below; below the password the focus goes to the login button.
    val moveTo: (Int) -> Unit = { target ->
        if (target in rows.indices) {
            // The grid state is updated before the real focus request. runCatching swallows a
            // failed requestFocus, such as one on a requester that is not attached yet.
            fieldsFocus.updateFocusStateMinimal(target, rows[target])
            scope.launch { runCatching { requesters.getValue(rows[target]).requestFocus() } }
        } else if (target > rows.lastIndex) {
            scope.launch { onExitPassword(columnFocusRequester) }
        }
    }

    // Runs once on first composition and puts the initial focus on the account-name field, passing
    // the keyboard controller along.
    LaunchedEffect(Unit) {
        xtreamAccountAutoFocus(fieldsFocus, rows, requesters.getValue(XtreamFieldRow.ACCOUNT_NAME), keyboardController)
    }

    // The back icon's alternate focus points down to FlowGrid, the same element as the fields'
    // grid, so Down from the icon re-enters the form.
    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = { BackIcon(onBack = onBack, alternateFocus = AlternateFocus(down = NewFocusElement.FlowGrid)) },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 24.dp)
                    .focusRequester(columnFocusRequester),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                AnimatedVisibility(visible = true) { ComposableSingletonsLoginXtreamScreenKt.`lambda$_1312010426`(this) }
                rows.forEachIndexed { index, row ->
                    val singletons = ComposableSingletonsLoginXtreamScreenKt
                    // Picks the leading-icon and label content for the row. The when is exhaustive
                    // over the enum, so adding a row requires adding a branch here.
                    val (icon, label) = when (row) {
                        XtreamFieldRow.ACCOUNT_NAME -> singletons.`lambda$697918009` to singletons.`lambda$_1581880569`
                        XtreamFieldRow.SERVER_URL -> singletons.`lambda$1830498631` to singletons.`lambda$1663026233`
                        XtreamFieldRow.USERNAME -> singletons.`lambda$_544031170` to singletons.`lambda$1723751600`
                        XtreamFieldRow.PASSWORD -> singletons.`lambda$_938435009` to singletons.`lambda$1329347761`
                    }
                    val flow = flows.getValue(row)
                    // Only the password row differs: it gets a password keyboard, a Done IME
                    // action, a visibility toggle instead of the paste button, and submit on Done.
                    val isPassword = row == XtreamFieldRow.PASSWORD
                    // exitEditing and D-pad Down both go to index + 1, and Up goes to index - 1.
                    // The text is masked only while the password is hidden.
                    StyledOutlinedTextField(
                        flow = flow,
                        modifier = Modifier.fillMaxWidth().widthIn(max = 640.dp),
                        fieldsFocus = fieldsFocus,
                        index = index,
                        requester = requesters.getValue(row),
                        fieldsFocusUi = fieldsFocusUi,
                        label = label,
                        leadingIcon = icon,
                        rightContent = {
                            if (isPassword) {
                                // The icon shows the state that a tap will switch to:
                                // VisibilityOff while the password is visible, Visibility while it
                                // is hidden.
                                IconButton(onClick = TogglePasswordAction1(viewModel)) {
                                    Icon(if (isPasswordVisible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility, null)
                                }
                            } else {
                                // Pastes into the row's own flow. The call runs in a coroutine
                                // from the screen's scope rather than inside the click callback.
                                IconButton(onClick = { scope.launch { appendFromClipboard(clipboard, flow) } }) {
                                    singletons.`lambda$286795408`()
                                }
                            }
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Uri,
                            imeAction = if (isPassword) ImeAction.Done else ImeAction.Next,
                        ),
                        isPassword = isPassword && !isPasswordVisible,
                        exitEditing = { moveTo(index + 1) },
                        onDpadFocusMove = { key ->
                            when (key) {
                                // Keys other than Down and Up fall through the when and are
                                // ignored here.
                                Key.DirectionDown -> moveTo(index + 1)
                                Key.DirectionUp -> moveTo(index - 1)
                            }
                        },
                        onDoneAction = if (isPassword) SubmitAction1(viewModel) else null,
                    )
                }
                Spacer(Modifier.height(8.dp))
                // This button submits the same action as Done on the password field. Its up edge
                // returns to the field grid.
                OnboardingContinueButton(
                    onContinue = SubmitAction1(viewModel),
                    focusElement = NewFocusElement.ButtonLogin,
                    alternateFocusSupplier = remember { { AlternateFocus(up = NewFocusElement.FlowGrid) } },
                    modifier = Modifier.fillMaxWidth().widthIn(max = 640.dp),
                    isLoading = isLoading,
                    onBack = onBack,
                )
            }
        },
    )
}
