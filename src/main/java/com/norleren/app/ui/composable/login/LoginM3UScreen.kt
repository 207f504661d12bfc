/*
 * Builds the screen where a user adds or edits an M3U playlist source: an account name plus either
 * a remote playlist URL or, off TV, a picked local file. LoginM3UScreen collects the view model's
 * state, runs effects that load an existing source, report errors and hand a saved credential to
 * the caller, and passes everything to LoginM3UForm. That form picks the landscape or portrait
 * layout, and both end in M3UFormFields. M3UFormFields wires the keyboard, clipboard, editing
 * counter and D-pad handlers, and M3UFormFieldsContent draws one row per M3UFieldRow. The rows
 * share one FocusInterfaceImpl whose focused index tells the zone anchor, backToRow and the key
 * handlers which row is current. The auto-focus effect must switch the focus zone before it
 * requests focus on the first field.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material3.ButtonGroupDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.creditentials.M3ULoginViewModel
import com.norleren.app.models.creditentials.M3USourceMode
import com.norleren.app.models.creditentials.M3USubmitState
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.ui.composable.global.TitleTopBarTransparent
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionStyle
import com.norleren.app.ui.composable.global.generic.modifier.SharedTransitionType
import com.norleren.app.ui.composable.global.generic.modifier.conditionalSharedElement
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.global.generic.modifier.verticalScrollBar
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_m3u
import ixlatia.composeapp.generated.resources.m3u_description
import ixlatia.composeapp.generated.resources.m3u_local_file
import ixlatia.composeapp.generated.resources.m3u_mode_remote_url
import ixlatia.composeapp.generated.resources.m3u_screen_title
import ixlatia.composeapp.generated.resources.m3u_state_authenticating_xtream
import ixlatia.composeapp.generated.resources.m3u_state_importing
import ixlatia.composeapp.generated.resources.m3u_state_validating
import ixlatia.composeapp.generated.resources.source_cleartext_fallback_notice
import kotlin.enums.EnumEntries
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point for the M3U source screen; a null mediaSourceId starts from whatever the view model
 * already holds, a non-null one loads that source first. Text typed in the form goes straight into
 * the view model's accountName and playlistUrl flows, so this composable keeps no copy of the
 * field values.
 */
@Composable
fun LoginM3UScreen(
    mediaSourceId: Long?,
    onSaved: (CredentialType) -> Unit,
    onBack: () -> Unit,
) {
    // Every piece of form and submit state lives in this view model; the five collectAsState reads
    // below recompose the screen whenever any of them changes.
    val viewModel = koinViewModel<M3ULoginViewModel>()
    val submitState by viewModel.submitState.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val savedCredential by viewModel.savedCredential.collectAsState()
    val selectedMode by viewModel.selectedMode.collectAsState()
    val pickedFileName by viewModel.pickedFileName.collectAsState()

    // Keyed on the id, so loadById runs once per distinct id and again only if the caller passes a
    // different one; a null id triggers nothing.
    LaunchedEffect(mediaSourceId) {
        if (mediaSourceId != null) {
            viewModel.loadById(mediaSourceId)
        }
    }

    val snackbar = LocalSnackBarManagerImpl.current
    // Restarts each time savedCredential changes; a null value does nothing, and a non-null one is
    // reported and then handed back to the view model through consumeSavedCredential.
    LaunchedEffect(savedCredential) {
        val saved = savedCredential
        if (saved != null) {
            // cleartextFallback is read as a plain property at the moment the credential arrives,
            // not collected, so it does not on its own restart this effect.
            if (viewModel.cleartextFallback) {
                snackbar.showWarning(
                    title = getString(Res.string.source_cleartext_fallback_notice),
                    duration = SnackbarDuration.Long
                )
            }
            // onSaved runs after the optional warning has been requested, so the warning is issued
            // while this screen is still composed; the credential is consumed only afterwards.
            onSaved(saved)
            viewModel.consumeSavedCredential()
        }
    }

    // Orientation comes from the shared screen-size info; landscape is simply the negation of
    // isPortrait.
    val screenSizeInfo = LocalScreenSizeInfo.current
    val isLandscape = !screenSizeInfo.isPortrait()

    // The enum order fixes the row indices used throughout: ACCOUNT_NAME is index 0 and
    // PLAYLIST_URL is index 1, which the key handlers below rely on as literal 0 and 1.
    val rows = remember { M3UFieldRow.entries }
    // File mode is hidden on TV; the same flag also chooses the focus neighbours of the fields,
    // the back icon and the end icons, and whether the mode selector is drawn at all.
    val isFileModeAvailable = !isTVShared()

    // Leaving the fields upward goes to the mode selector when file mode exists, otherwise to the back button.
    val fieldsFocus = remember(rows) {
        // The field zone starts with the first row at index 0. The alternateFocus lambda gives the
        // zone's exits: down leads to the login button, and up leads to the mode selector if it
        // exists, otherwise to the back button. isFileModeAvailable is captured when this object
        // is first remembered, since the remember key is rows alone.
        FocusInterfaceImpl<M3UFieldRow>(
            focusedItemOnGrid = MutableStateFlow(rows.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.FlowGrid,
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
    // Snapshot of the zone's focus state that the fields and the file picker row read to draw
    // their focused look.
    val fieldsFocusUi = fieldsFocus.collectFocusUiState()

    // One requester per row, remembered without a key so they survive mode switches. In LOCAL_FILE
    // mode no text field is attached to the PLAYLIST_URL requester, which is why the account-name
    // exit path only hides the keyboard in that mode.
    val fieldRequesters = remember {
        mapOf(
            M3UFieldRow.ACCOUNT_NAME to FocusRequester(),
            M3UFieldRow.PLAYLIST_URL to FocusRequester(),
        )
    }

    // Only the Error state carries a message; every other state yields null here.
    val errorRes: StringResource? = (submitState as? M3USubmitState.Error)?.message
    // Keyed on the resource rather than the state object, so recompositions with the same error do
    // not repeat the snackbar; once it is shown the view model is asked to clear the error.
    LaunchedEffect(errorRes) {
        if (errorRes != null) {
            snackbar.showError(
                title = getString(errorRes),
                duration = SnackbarDuration.Long
            )
            viewModel.clearError()
        }
    }

    // Maps the three busy states to a label; any other state gives null, and a null label hides
    // the progress text in both layouts.
    val progressRes: StringResource? = when (submitState) {
        M3USubmitState.Validating -> Res.string.m3u_state_validating
        M3USubmitState.AuthenticatingXtream -> Res.string.m3u_state_authenticating_xtream
        M3USubmitState.Importing -> Res.string.m3u_state_importing
        else -> null
    }

    // The transparent top bar hosts the back icon in the navigation slot and the end icons in the
    // end slot, and draws the form as its content.
    TitleTopBarTransparent(
        onBack = onBack,
        navigationIcon = {
            LoginM3UTopBarFocus(
                onBack = onBack,
                isFileModeAvailable = isFileModeAvailable,
            )
        },
        endIcon = {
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

// The login screen's content: a column below the onboarding top bar that,
// inside a box filling the remaining height, picks the landscape or the
// portrait login layout.
@Composable
private fun LoginM3UForm(
    isLandscape: Boolean,
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    viewModel: M3ULoginViewModel,
    isFileModeAvailable: Boolean,
    progressRes: StringResource?,
    onBack: () -> Unit,
    selectedMode: M3USourceMode,
    pickedFileName: String?,
    isLoading: Boolean
) {
    // The top padding of OnboardingTopBarRow keeps the form below the transparent top bar, and
    // weight(1f) on the box below lets it take every pixel left in the column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(top = OnboardingTopBarRow),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Both layouts take the same parameters in the same order, and the arguments are
            // passed positionally, so reordering a parameter in either signature silently swaps
            // values here; the last four are isLoading, the progress label, the submit action and
            // onBack.
            if (isLandscape) {
                M3ULandscapeLayout(
                    rows,
                    fieldsFocus,
                    fieldsFocusUi,
                    fieldRequesters,
                    viewModel.accountName,
                    viewModel.playlistUrl,
                    selectedMode,
                    viewModel::setMode,
                    viewModel::setPickedFile,
                    pickedFileName,
                    isFileModeAvailable,
                    isLoading,
                    progressRes,
                    viewModel::submit,
                    onBack
                )
            } else {
                M3UPortraitLayout(
                    rows,
                    fieldsFocus,
                    fieldsFocusUi,
                    fieldRequesters,
                    viewModel.accountName,
                    viewModel.playlistUrl,
                    selectedMode,
                    viewModel::setMode,
                    viewModel::setPickedFile,
                    pickedFileName,
                    isFileModeAvailable,
                    isLoading,
                    progressRes,
                    viewModel::submit,
                    onBack
                )
            }
        }
    }
}

/**
 * Centered, full-width progress text in the primary color, shown under the form while a submit is
 * in one of the busy states.
 */
@androidx.compose.runtime.Composable
private fun ProgressLabel(resource: StringResource) {
    androidx.compose.material3.Text(
        text = stringResource(resource),
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        color = androidx.compose.material3.MaterialTheme.colorScheme.primary,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        style = androidx.compose.material3.MaterialTheme.typography.bodySmall
    )
}

/**
 * A 36 dp icon button holding a 20 dp paste icon, placed at the right end of each text field to
 * append the clipboard text to that field.
 */
@androidx.compose.runtime.Composable
private fun PasteIconButton(onClick: () -> Unit) {
    androidx.compose.material3.IconButton(
        onClick = onClick,
        modifier = androidx.compose.ui.Modifier.size(36.dp)
    ) {
        androidx.compose.material3.Icon(
            imageVector = Icons.Outlined.ContentPaste,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(20.dp)
        )
    }
}

/**
 * Back icon whose left neighbour is the mode selector when file mode exists; on TV, where the
 * selector is not drawn, it falls back to the field zone.
 */
@Composable
private fun LoginM3UTopBarFocus(onBack: () -> Unit, isFileModeAvailable: Boolean) {
    BackIcon(
        onBack = onBack,
        alternateFocus = AlternateFocus(
            left = if (isFileModeAvailable) {
                NewFocusElement.M3UModeSelector
            } else {
                NewFocusElement.FlowGrid
            }
        )
    )
}

/**
 * End icons of the top bar with no down target. Right leads to the back button, and left leads to
 * the mode selector or, without file mode, to the field zone; a fresh coroutine scope is
 * remembered for them.
 */
@Composable
private fun LoginM3UModeSelector(isFileModeAvailable: Boolean, onBack: () -> Unit) {
    BuildEndIcons(
        rememberCoroutineScope(),
        focusElementDown = null,
        focusElementLeft = if (isFileModeAvailable) {
        NewFocusElement.M3UModeSelector
    } else {
        NewFocusElement.FlowGrid
    },
        onBack = onBack,
        isPlayerStyle = false,
        endItems = null,
        focusElementRight = NewFocusElement.BackButton,
    )
}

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
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    isLoading: Boolean,
    progressLabel: StringResource?,
    onSubmit: () -> Unit,
    onBack: () -> Unit
) {
    // Splits the width 35 to 65 between the brand card and the form surface, with both filling the
    // height and centered vertically.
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
            subtitle = Res.string.m3u_description,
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

/**
 * Portrait version: a single scrolling column of brand panel, form surface, optional progress
 * label and continue button. Unlike landscape, the progress label and continue button sit outside
 * the form surface.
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
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    isLoading: Boolean,
    progressLabel: StringResource?,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    // imePadding comes before verticalScroll, so the on-screen keyboard shrinks the scrolling
    // viewport and the fields can still be scrolled above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The brand panel is wrapped in a shared element keyed "onboarding_brand_panel", and that
        // key string is what matches it with the same element on another screen during a bounds
        // transition.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .conditionalSharedElement(
                    "onboarding_brand_panel",
                    zIndexInOverlay = 0f,
                    transitionType = SharedTransitionType.Bounds,
                    style = SharedTransitionStyle.Default,
                ),
            contentAlignment = Alignment.Center,
        ) {
            LoginBrandingPanel(
                title = Res.string.m3u_screen_title,
                subtitle = Res.string.m3u_description,
                icon = Res.drawable.ic_m3u,
                logoSize = 72.dp,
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
            M3UPortraitContent(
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

        // The progress label and its spacer appear only during Validating, AuthenticatingXtream or
        // Importing.
        if (progressLabel != null) {
            Spacer(Modifier.height(16.dp))
            ProgressLabel(progressLabel)
        }

        Spacer(Modifier.height(20.dp))
        // The continue button registers as ButtonLogin, the target the field zone's down exit and
        // the Done action move to. Its alternate-focus supplier is remembered, so the lambda keeps
        // one identity across recompositions, and its first argument leads back to the field zone.
        OnboardingContinueButton(
            modifier = Modifier.fillMaxWidth(),
            focusElement = NewFocusElement.ButtonLogin,
            alternateFocusSupplier = remember { { AlternateFocus(NewFocusElement.FlowGrid) } },
            isLoading = isLoading,
            onContinue = onSubmit,
            onBack = onBack,
        )
        Spacer(Modifier.height(20.dp))
    }
}

// Scrollable landscape column: title, description, form, optional progress label and continue button.
@Composable
private fun M3ULandscapeContent(
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (ByteArray, String) -> Unit,
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    progressLabel: StringResource?,
    isLoading: Boolean,
) {
    // The same scroll state drives both verticalScroll and verticalScrollBar, so the bar tracks
    // the real position. The two 18 dp paddings place the bar 18 dp in and the content 36 dp in
    // from the surface edges.
    val scrollState = rememberScrollState()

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
        // The landscape surface repeats the title and description, while the brand card beside it
        // shows its own copy of them.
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

        // Shown only while a busy state is active, just as in portrait, but here inside the
        // scrolling surface, with 12 dp above it instead of 16.
        if (progressLabel != null) {
            Spacer(Modifier.height(12.dp))
            ProgressLabel(progressLabel)
        }

        Spacer(Modifier.height(28.dp))
        // Remembered so the supplier passed to the button keeps one identity; it points the button
        // back to the field zone, as in portrait.
        val loginFocus = remember {
            { AlternateFocus(NewFocusElement.FlowGrid) }
        }
        OnboardingContinueButton(
            onContinue = onSubmit,
            focusElement = NewFocusElement.ButtonLogin,
            alternateFocusSupplier = loginFocus,
            modifier = Modifier.fillMaxWidth(),
            isLoading = isLoading,
            onBack = onBack,
        )
    }
}

// Portrait form content with horizontal and vertical padding.
@Composable
private fun M3UPortraitContent(
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (ByteArray, String) -> Unit,
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    // Portrait only adds 20 dp horizontal and 24 dp vertical padding around the shared form; the
    // landscape content supplies its own padding and extras.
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

// Lays out the M3U account and playlist form: focus handling, keyboard and clipboard
// actions, and the animated content section.
@Composable
private fun M3UFormFields(
    modifier: Modifier,
    rows: List<M3UFieldRow>,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    selectedMode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onFilePicked: (ByteArray, String) -> Unit,
    pickedFileName: String?,
    isFileModeAvailable: Boolean,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    // The scope runs the suspending focus, keyboard and clipboard helpers started from key and
    // click handlers. columnFocusRequester is attached to the fields column and is where focus
    // returns when native focus is off.
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val columnFocusRequester = remember { FocusRequester() }

    // fieldZone is the FlowGrid element the field zone was built with, and fieldsNative picks
    // between the native focus modifiers and plain modifiers for the whole form.
    val fieldZone = fieldsFocus.focusElement
    val fieldsNative = hasFocusNeed

    // One interaction source per row, rebuilt only if rows changes, and shared between that row's
    // nativeFocusItem and its focus visuals.
    val rowInteractions = remember(rows) { rows.associateWith { MutableInteractionSource() } }

    // Returns focus to the row the zone last recorded as focused. A missing requester does
    // nothing, and runCatching swallows a failure from a requester that is not attached yet; the
    // trailing Unit keeps the lambda typed as () -> Unit.
    val backToRow = remember(fieldZone, fieldsFocus) {
        {
            ZoneItemRequesters.get(zone = fieldZone, index = fieldsFocus.focusedIndex.value)
                ?.let { runCatching { it.requestFocus() } }
            Unit
        }
    }

    // Editing state is a counter wrapped in derivedStateOf, so readers change only when the count
    // crosses zero; going from 1 to 2 leaves isEditingState true and notifies no one.
    val editingCounter = remember { mutableIntStateOf(0) }
    val isEditingState = remember { derivedStateOf { editingCounter.intValue > 0 } }

    val logM3U = Logger(Logger.config, "M3UForm")

    // Every text field reports editing start and end here, and the counter update itself lives in
    // m3uEditingChanged.
    val onEditingChange = remember(logM3U) {
        { editing: Boolean -> m3uEditingChanged(logM3U, editingCounter, editing) }
    }

    // selectedMode is among the keys because the lambda captures it; switching modes rebuilds the
    // lambda, so leaving the account name decides by the current mode.
    val onExitEditingAccountName = remember(
        logM3U, selectedMode, fieldsFocus, rows, scope, fieldRequesters, keyboardController,
    ) {
        { m3uExitEditingAccountName(logM3U, fieldsFocus, rows, selectedMode, scope, keyboardController, fieldRequesters) }
    }

    // Hides the keyboard first, then launches the suspending helper of the same name with the
    // column requester, since moving focus has to run in a coroutine.
    val onExitEditingPlaylistUrl = remember(keyboardController, scope) {
        {
            keyboardController?.hide()
            // Moving focus off the URL field (to the login button or the column) ends editing there.
            scope.launch { onExitEditingPlaylistUrl(columnFocusRequester) }
            Unit
        }
    }

    // The Done key hides the keyboard, moves focus to the login button when focus management is
    // needed, and only then submits, so focus is settled before the submit changes the state.
    val onDoneActionPlaylistUrl = remember(keyboardController, onSubmit) {
        {
            keyboardController?.hide()
            if (hasFocusNeed) MyFocusManager.requestFocus(
                NewFocusElement.ButtonLogin,
                "M3U Done last field"
            )
            onSubmit()
            Unit
        }
    }

    // The account-name field reacts to Down alone, which ends its editing the same way the Next
    // action does.
    val onDpadAccountName = remember(onExitEditingAccountName) {
        { key: Key -> m3uAccountNameKey(onExitEditingAccountName, key) }
    }

    // The URL field handles Down and Up, and its keys include every value the handler captures, so
    // a new scope or keyboard controller yields a new handler.
    val onDpadPlaylistUrl = remember(onExitEditingPlaylistUrl, fieldsFocus, rows, scope, fieldRequesters, keyboardController) {
        { key: Key -> m3uDpadPlaylistUrl(onExitEditingPlaylistUrl, fieldsFocus, rows, scope, fieldRequesters, keyboardController, key) }
    }

    // Pasting runs in a coroutine because the suspending appendFromClipboard reads the clipboard;
    // the flow argument selects which field receives the text.
    val clipboard = LocalClipboard.current
    val appendFromClipboard = remember(scope, clipboard) {
        { flow: MutableStateFlow<String> -> m3uAppendFromClipboard(scope, clipboard, flow) }
    }

    // Runs once, when the form enters composition. It waits 350 ms on touch devices and 650 ms
    // when hasFocusNeed is set. It then marks row 0 as focused in the zone state before requesting
    // the field's focus, so the focus visuals and the real focus agree, and finally shows the
    // keyboard. rows[0] needs at least one row.
    LaunchedEffect(Unit) {
        delay(if (hasFocusNeed) 650 else 350)
        // Basculer la zone de focus AVANT de forcer le focus sur le 1er champ.
        if (hasFocusNeed) MyFocusManager.requestFocus(NewFocusElement.FlowGrid, "M3U account auto-focus")
        fieldsFocus.updateFocusStateMinimal(0, rows[0])
        fieldRequesters[M3UFieldRow.ACCOUNT_NAME]?.requestFocus()
        keyboardController?.show()
    }

    // onBrowse opens the file picker, and the picked file's bytes and name go to onFilePicked,
    // which is the view model's setPickedFile.
    val onBrowse = rememberM3uFilePicker(onFilePicked)

    // Enter spec: a 400 ms fade together with a 400 ms slide that starts a quarter of the
    // content's height away, both using FastOutSlowInEasing.
    val spec = tween<IntOffset>(durationMillis = 400, easing = FastOutSlowInEasing)
    val enterSpec = fadeIn(animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing)) + slideInVertically(animationSpec = spec) { m3uSlideOffset(it) }

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.Start) {
        // On TV the mode selector and its spacer are skipped, so only the remote URL variant of
        // the form is reachable there.
        if (isFileModeAvailable) {
            M3UModeSelector(mode = selectedMode, onModeChange = onModeChange, onBack = onBack, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(16.dp))
        }
        // visible is constantly true; the AnimatedVisibilityScope it opens gives the content its
        // transition, which the zone anchor checks before taking focus.
        AnimatedVisibility(visible = true, enter = enterSpec) {
            M3UFormFieldsContent(
                fieldsNative, fieldZone, fieldsFocus, rows, onBack, isEditingState, accountName,
                playlistUrl, rowInteractions, selectedMode, onBrowse, fieldRequesters,
                fieldsFocusUi, onEditingChange, onExitEditingAccountName, onDpadAccountName, backToRow,
                pickedFileName, onExitEditingPlaylistUrl, onDpadPlaylistUrl, onDoneActionPlaylistUrl,
                appendFromClipboard, columnFocusRequester,
            )
        }
    }
}

// Content of the M3U form: one row per field, laid out in a column that acts as a native
// focus zone when native focus is enabled.
@Composable
private fun AnimatedVisibilityScope.M3UFormFieldsContent(
    fieldsNative: Boolean,
    fieldZone: NewFocusElement,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    rows: List<M3UFieldRow>,
    onBack: () -> Unit,
    isEditingState: State<Boolean>,
    accountName: MutableStateFlow<String>,
    playlistUrl: MutableStateFlow<String>,
    rowInteractions: Map<M3UFieldRow, MutableInteractionSource>,
    selectedMode: M3USourceMode,
    onBrowse: () -> Unit,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    onEditingChange: (Boolean) -> Unit,
    onExitEditingAccountName: () -> Unit,
    onDpadAccountName: (Key) -> Unit,
    backToRow: () -> Unit,
    pickedFileName: String?,
    onExitEditingPlaylistUrl: () -> Unit,
    onDpadPlaylistUrl: (Key) -> Unit,
    onDoneActionPlaylistUrl: () -> Unit,
    appendFromClipboard: (MutableStateFlow<String>) -> Unit,
    columnFocusRequester: FocusRequester,
) {
    // The column becomes the field zone's anchor only with native focus. The lambdas give, in
    // order, the zone's edges taken from its alternate focus, whether a move stays inside the
    // zone, two opposite checks on the editing state, the back action, the requester of the
    // current row (FocusRequester.Default if none is registered), and the handler for focus
    // arriving from outside.
    Column(
            modifier =
                    Modifier.fillMaxWidth()
                            // Leaving a field without native focus returns focus here (to the first field).
                            .focusRequester(columnFocusRequester)
                            .then(
                                    if (fieldsNative) {
                                        Modifier.focusZoneAnchor(
                                                fieldZone,
                                                { fieldsFocus.alternateFocus.asNativeEdges() },
                                                { direction ->
                                                    // Keep the move inside the zone while a neighbouring row exists.
                                                    val currentIndex = fieldsFocus.focusedIndex.value
                                                    // With two rows, Down from index 0 stays inside the
                                                    // zone, since 0 < 1, while Down from index 1 gives
                                                    // false, so the move leaves toward the zone's down
                                                    // exit, the login button. Up from index 0 likewise
                                                    // leaves toward the mode selector or the back
                                                    // button.
                                                    when (direction) {
                                                        FocusDirection.Down -> currentIndex < rows.size - 1
                                                        FocusDirection.Up -> currentIndex > 0
                                                        else -> false
                                                    }
                                                },
                                                { !isEditingState.value },
                                                { isEditingState.value },
                                                onBack,
                                                {
                                                    ZoneItemRequesters.get(fieldZone, fieldsFocus.focusedIndex.value)
                                                            ?: FocusRequester.Default
                                                },
                                                { direction ->
                                                    // Ignore entries while the enter/exit animation is running.
                                                    if (!transition.isRunning) {
                                                        // Focus arriving by moving Up lands on the last row,
                                                        // by moving Down on the first row, and any other way
                                                        // on the row last recorded as focused. The handler
                                                        // returns true whether or not the transition let it
                                                        // move focus.
                                                        val target =
                                                                when (direction) {
                                                                    FocusDirection.Up -> rows.lastIndex
                                                                    FocusDirection.Down -> 0
                                                                    else -> fieldsFocus.focusedIndex.value
                                                                }
                                                        ZoneItemRequesters.get(fieldZone, target)?.requestFocus()
                                                    }
                                                    true
                                                },
                                        )
                                    } else {
                                        Modifier
                                    }
                            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // flowForPaste ties each row to the flow its paste button appends to; the when over the
        // enum is exhaustive, so a new row must add a branch here.
        rows.forEachIndexed { index, row ->
            val flowForPaste =
                    when (row) {
                        M3UFieldRow.ACCOUNT_NAME -> accountName
                        M3UFieldRow.PLAYLIST_URL -> playlistUrl
                    }
            // With native focus each row registers its index and item in the zone. A click on the
            // URL row in LOCAL_FILE mode opens the picker, and any other click focuses that row's
            // text field. Gaining focus records the row in the zone state, which backToRow and the
            // zone anchor then read.
            Box(
                    modifier =
                            if (fieldsNative) {
                                Modifier.nativeFocusItem(
                                        fieldZone,
                                        index,
                                        row,
                                        rowInteractions.getValue(row),
                                        onClick = { _, clicked, _ ->
                                            if (clicked == M3UFieldRow.PLAYLIST_URL &&
                                                            selectedMode == M3USourceMode.LOCAL_FILE
                                            ) {
                                                onBrowse()
                                            } else {
                                                fieldRequesters[clicked]?.requestFocus()
                                            }
                                        },
                                        onFocused = { itemIndex, item -> item?.let { fieldsFocus.updateFocusStateMinimal(itemIndex, it) } },
                                )
                            } else {
                                Modifier
                            }
            ) {
                when (row) {
                    // The account name uses ImeAction.Next, and its exit, Down key and Next all go
                    // through onExitEditingAccountName, which moves the zone state to the URL row.
                    M3UFieldRow.ACCOUNT_NAME -> {
                        // getValue throws for an absent key, and the requester map holds both
                        // rows, so it does not throw here.
                        val requester = fieldRequesters.getValue(row)
                        // backToRow returns to the zone's current row under native focus and
                        // otherwise focuses the column, which leads back to the first field.
                        StyledOutlinedTextField(
                                flow = accountName,
                                modifier = Modifier.fillMaxWidth(),
                                fieldsFocus = fieldsFocus,
                                index = index,
                                requester = requester,
                                fieldsFocusUi = fieldsFocusUi,
                                label = ComposableSingletonsLoginM3UScreenKt.`lambda$436305038`,
                                leadingIcon = ComposableSingletonsLoginM3UScreenKt.`lambda$108130588`,
                                placeholder = { Text("My playlist") },
                                rightContent = {
                                    PasteIconButton(onClick = { appendFromClipboard(flowForPaste) })
                                },
                                keyboardOptions =
                                        KeyboardOptions(
                                                keyboardType = KeyboardType.Text,
                                                imeAction = ImeAction.Next,
                                        ),
                                onEditingChange = onEditingChange,
                                exitEditing = onExitEditingAccountName,
                                onDpadFocusMove = onDpadAccountName,
                                backToRow = {
                                    if (fieldsNative) {
                                        backToRow()
                                    } else {
                                        columnFocusRequester.requestFocus()
                                    }
                                },
                        )
                    }
                    M3UFieldRow.PLAYLIST_URL ->
                            when (selectedMode) {
                                // Only remote URL mode draws the URL text field. It uses
                                // ImeAction.Done, whose action hides the keyboard, moves focus to
                                // the login button and submits.
                                M3USourceMode.REMOTE_URL -> {
                                    val requester = fieldRequesters.getValue(row)
                                    StyledOutlinedTextField(
                                            flow = playlistUrl,
                                            modifier = Modifier.fillMaxWidth(),
                                            fieldsFocus = fieldsFocus,
                                            index = index,
                                            requester = requester,
                                            fieldsFocusUi = fieldsFocusUi,
                                            label = ComposableSingletonsLoginM3UScreenKt.`lambda$_813113448`,
                                            leadingIcon = ComposableSingletonsLoginM3UScreenKt.`lambda$_1832224730`,
                                            placeholder = { Text("https://") },
                                            rightContent = {
                                                PasteIconButton(onClick = { appendFromClipboard(flowForPaste) })
                                            },
                                            keyboardOptions =
                                                    KeyboardOptions(
                                                            keyboardType = KeyboardType.Text,
                                                            imeAction = ImeAction.Done,
                                                    ),
                                            onEditingChange = onEditingChange,
                                            exitEditing = onExitEditingPlaylistUrl,
                                            onDpadFocusMove = onDpadPlaylistUrl,
                                            onDoneAction = onDoneActionPlaylistUrl,
                                            backToRow = {
                                                if (fieldsNative) {
                                                    backToRow()
                                                } else {
                                                    columnFocusRequester.requestFocus()
                                                }
                                            },
                                    )
                                }
                                // Local file mode swaps the URL field for the browse button, which
                                // keeps the same row index but uses no text field requester.
                                M3USourceMode.LOCAL_FILE ->
                                        M3UFilePickerRow(
                                                index = index,
                                                pickedFileName = pickedFileName,
                                                fieldsFocus = fieldsFocus,
                                                fieldsFocusUi = fieldsFocusUi,
                                                onBrowse = onBrowse,
                                        )
                            }
                }
            }
        }
    }
}

// Focusable browse button for the M3U file and, once a file is picked, its name below it.
@Composable
private fun M3UFilePickerRow(
    index: Int,
    pickedFileName: String?,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    fieldsFocusUi: FocusUiState<M3UFieldRow>,
    onBrowse: () -> Unit
) {
    // Focus is read from the shared field-zone state at this row's index, not from the button's
    // own focus.
    val focused = FocusInterfaceImpl.isItemFocused(fieldsFocusUi, index)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Browsing can be started by the button's onClick or by the combined click modifier; that
        // modifier's Boolean argument is ignored, and both paths call onBrowse.
        FilledTonalButton(
            modifier = Modifier
                .fillMaxWidth()
                .focusVisual(
                    style = FocusVisualStyle.CONTENT_CARD,
                    isFocused = focused,
                    shape = RoundedCornerShape(12.dp)
                )
                .myCombinedClickableTvAndMobile(
                    remember(onBrowse) { { _: Boolean -> onBrowse() } }
                ),
            onClick = onBrowse,
            content = ComposableSingletonsLoginM3UScreenKt.`lambda$1030840637`,
        )
        // The picked name is shown on one line and cut with an ellipsis; before any file is picked
        // nothing is shown.
        if (pickedFileName != null) {
            Text(
                text = pickedFileName,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )
        }
    }
}

// Connected row of toggle buttons, one per M3U source mode.
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun M3UModeSelector(
    mode: M3USourceMode,
    onModeChange: (M3USourceMode) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // modeFocus starts on the current mode's index and is remembered only by the entry list, so
    // later mode changes do not rebuild it. Its alternate focus names the back button and then the
    // field zone.
    val modes = remember { M3USourceMode.entries }
    val modeFocus = remember(modes) {
        FocusInterfaceImpl(
            MutableStateFlow(mode),
            MutableStateFlow(modes.indexOf(mode)),
            NewFocusElement.M3UModeSelector,
            alternateFocus = { AlternateFocus(NewFocusElement.BackButton, NewFocusElement.FlowGrid) }
        )
    }
    val modeFocusUi = modeFocus.collectFocusUiState()
    val selectorNative = hasFocusNeed
    // rowZoneFocusPath gets the mode count so horizontal moves stay within the modes, and back
    // goes to onBack.
    Row(
        modifier = modifier
            .rowZoneFocusPath(
                focusInterfaceImpl = modeFocus,
                itemCount = modes.size,
                onBack = onBack
            )
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(ButtonGroupDefaults.ConnectedSpaceBetween),
        verticalAlignment = Alignment.CenterVertically
    ) {
        modes.forEachIndexed { index, modeItem ->
            val checked = modeItem == mode
            // Connected shapes by position: first is leading, last is trailing, anything between
            // is middle. The index-0 branch is tested first, so a list of one mode would get the
            // leading shape.
            val shape = when (index) {
                0 -> ButtonGroupDefaults.connectedLeadingButtonShapes()
                modes.lastIndex -> ButtonGroupDefaults.connectedTrailingButtonShapes()
                else -> ButtonGroupDefaults.connectedMiddleButtonShapes()
            }
            // Focus look comes from the selector's own focus state; itemInteraction is remembered
            // per loop position and shared by nativeFocusItem and focusVisual.
            val isFocused = FocusInterfaceImpl.isItemFocused(modeFocusUi, index)
            val itemInteraction = remember { MutableInteractionSource() }
            ToggleButton(
                checked = checked,
                onCheckedChange = {
                    onModeChange(modeItem)
                },
                modifier = Modifier
                    .weight(1f)
                    .then(
                        if (selectorNative) {
                            // Under native focus, focusProperties follows nativeFocusItem and sets
                            // canFocus = false on the toggle button's own focus node below it. A
                            // click from the native item passes its mode to onModeChange, and
                            // gaining focus records the index and mode in modeFocus.
                            Modifier
                                .nativeFocusItem(
                                    zone = modeFocus.focusElement,
                                    index = index,
                                    item = modeItem,
                                    interactionSource = itemInteraction,
                                    onClick = { _, clicked, _ ->
                                        clicked?.let(onModeChange)
                                    },
                                    onFocused = { i, focused ->
                                        focused?.let { modeFocus.updateFocusStateMinimal(i, it) }
                                    }
                                )
                                .focusProperties { canFocus = false }
                        } else {
                            Modifier
                        }
                    )
                    .focusVisual(
                        style = FocusVisualStyle.CONTENT_CARD,
                        isFocused = isFocused,
                        shape = if (checked) CircleShape else shape.shape,
                        interactionSource = itemInteraction
                    )
                    .semantics { role = Role.RadioButton },
                shapes = shape,
                content = { M3UModeSelectorLabel(modeItem, this) }
            )
        }
    }
}

@Composable
private fun M3UModeSelectorLabel(
    modeItem: M3USourceMode,
    toggleButton: RowScope,
) {
    // Exhaustive mapping from mode to its label resource, so a new mode must add a branch here.
    val resource: StringResource = when (modeItem) {
        M3USourceMode.LOCAL_FILE -> Res.string.m3u_local_file
        M3USourceMode.REMOTE_URL -> Res.string.m3u_mode_remote_url
    }
    Text(
        text = stringResource(resource),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.bodyLarge,
    )
}

/** Rows of the M3U form, in display order. */
enum class M3UFieldRow { ACCOUNT_NAME, PLAYLIST_URL }

// Counts editing sessions: a counter rather than a flag, so overlapping sessions stay editing.
private fun m3uEditingChanged(logM3U: Logger, editingCounter: MutableIntState, editing: Boolean) {
    logM3U.d { "onEditingChange editing=$editing counter=${editingCounter.intValue}" }
    // Each true adds one and each false takes one away, but never below zero. For example true,
    // true, false leaves 1, which still counts as editing, and a stray false at 0 leaves 0.
    if (editing) {
        editingCounter.intValue++
    } else if (editingCounter.intValue > 0) {
        editingCounter.intValue--
    }
}

/**
 * Runs when the account-name field stops editing through Next, Down or its exit path. The zone
 * state moves to index 1 first, whatever the mode.
 */
private fun m3uExitEditingAccountName(
    logM3U: Logger,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    rows: List<M3UFieldRow>,
    selectedMode: M3USourceMode,
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
) {
    logM3U.d { "onExitEditingAccountName called \u2014 selectedMode=$selectedMode" }
    // The literal 1 matches PLAYLIST_URL's position in the rows list; reordering the enum would
    // point this at the wrong row.
    fieldsFocus.updateFocusStateMinimal(1, rows[1])
    // In remote URL mode the suspending helper moves on to the URL field. In local file mode that
    // field does not exist, so only the keyboard is hidden and the zone state alone marks the
    // browse row.
    if (selectedMode == M3USourceMode.REMOTE_URL) {
        // A requester that is not attached yet fails quietly instead of crashing the key handler.
        scope.launch { runCatching { onExitEditingAccountName(fieldRequesters, keyboardController) } }
    } else {
        keyboardController?.hide()
    }
}

/**
 * Every key other than DirectionDown is ignored.
 */
private fun m3uAccountNameKey(onExitEditingAccountName: () -> Unit, key: Key) {
    if (key == Key.DirectionDown) onExitEditingAccountName()
}

private fun m3uDpadPlaylistUrl(
    onExitEditingPlaylistUrl: () -> Unit,
    fieldsFocus: FocusInterfaceImpl<M3UFieldRow>,
    rows: List<M3UFieldRow>,
    scope: CoroutineScope,
    fieldRequesters: Map<M3UFieldRow, FocusRequester>,
    keyboardController: SoftwareKeyboardController?,
    key: Key,
) {
    // Down ends URL editing through the exit path, which hides the keyboard and moves focus off
    // the field. Up records row 0 in the zone state and then launches the suspending helper, with
    // runCatching absorbing a failure. Every other key does nothing.
    if (key == Key.DirectionDown) {
        onExitEditingPlaylistUrl()
    } else if (key == Key.DirectionUp) {
        fieldsFocus.updateFocusStateMinimal(0, rows[0])
        scope.launch { runCatching { onDpadPlaylistUrl(fieldRequesters, keyboardController) } }
    }
}

/**
 * Starts the append in the form's scope and returns at once, so the caller does not wait for the
 * clipboard read.
 */
private fun m3uAppendFromClipboard(scope: CoroutineScope, clipboard: Clipboard, flow: MutableStateFlow<String>) {
    scope.launch { appendFromClipboard(clipboard, flow) }
}

// The form slides in from a quarter of its height.
private fun m3uSlideOffset(fullHeight: Int): Int = fullHeight / 4
