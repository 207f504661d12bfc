/*
 * Shows the data settings screen: a title bar with back and end icons above a list of every
 * DataSettingChoice, where picking an entry pops a confirmation dialog through
 * DialogInterfaceImpl. Confirming launches performDataReset for that choice, and from then on the
 * dialog follows SettingsScreenViewModel.dataResetState. Idle shows the warning text with confirm
 * and cancel buttons, while InProgress and Done show a loading indicator that ignores back and has
 * no close action. Once the state is Done, the loading view waits five seconds, closes the dialog
 * with focus returned to FlowGrid, and calls restartApp. The screen and the dialog content each
 * collect the same dataResetState flow, so both react to one state change.
 */
package com.norleren.app.ui.composable.seeting.screen.details.data

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.DataSettingChoice
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.setting.DataResetState
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.restart.restartApp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.data_reset_licence_kept
import ixlatia.composeapp.generated.resources.common_irreversible_warning
import ixlatia.composeapp.generated.resources.common_confirm_question

import org.jetbrains.compose.resources.stringResource

/**
 * onBack is never passed on directly; every back path (the back icon, the end icons and the title
 * bar's own onBack) receives safeOnBack instead, so a running reset blocks them all.
 */
@Composable
fun DataSettingScreen(
    onBack: () -> Unit,
    platformInfo: PlatformInfo,
    settingsScreenViewModel: SettingsScreenViewModel,
    dialogInterfaceImpl: DialogInterfaceImpl,
) {
    val scope = rememberCoroutineScope()
    // FlowGrid is the focus target below both the back icon and the end icons, and the dialog
    // hands focus back to it when it closes.
    val currentFocus = NewFocusElement.FlowGrid

    val dataResetState by settingsScreenViewModel.dataResetState.collectAsState()
    // Back navigation is blocked while a reset is running
    val safeOnBack: () -> Unit = remember(dataResetState) {
        val lockedOnBack: () -> Unit = {
            if (dataResetState != DataResetState.InProgress) onBack()
        }
        lockedOnBack
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The title comes from SettingChoice.DATA, and the list of data choices is placed in the
        // content slot below it.
        TitleTopBar(
            title = createMyTitleTopBar(
                title = stringResource(
                    SettingChoice.DATA.title,
                )
            ),
            contentAlignment = Alignment.TopCenter,
            scrollBehavior = getPlatformScrollBehavior(),
            navigationIcon = {
                BackIcon(
                    onClick = safeOnBack,
                    alternateFocus = AlternateFocus(down = currentFocus),
                )
            },
            actions = {
                BuildEndIcons(
                    coroutineScope = scope,
                    focusElementDown = currentFocus,
                    focusElementLeft = NewFocusElement.BackButton,
                    onBack = safeOnBack,
                    false,
                    null,
                )
            },
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The lambda is remembered on its three inputs, so MyGenericNavChoice gets the
                    // same instance across recompositions. Each click pops a dialog without a
                    // scrim for the chosen entry, and focus goes back to FlowGrid when that dialog
                    // closes.
                    val onChoice = remember(dialogInterfaceImpl, settingsScreenViewModel, scope) {
                        lambda@{ choice: DataSettingChoice ->
                            dialogInterfaceImpl.popDialog(
                                content = {
                                    DataResetDialogContent(
                                        choice = choice,
                                        settingsScreenViewModel = settingsScreenViewModel,
                                        dialogInterfaceImpl = dialogInterfaceImpl,
                                        scope = scope,
                                    )
                                },
                                focusElementWhenClosing = NewFocusElement.FlowGrid,
                                useScrim = false,
                            )
                        }
                    }
                    // Lists every DataSettingChoice in declaration order; there is no filtering by
                    // platform or state.
                    MyGenericNavChoice(
                        items = DataSettingChoice.entries.toList(),
                        onItemClick = onChoice,
                    )
                }
            },
            onBack = safeOnBack,
        )
    }
}

/**
 * Collects dataResetState itself, so the same dialog switches from the message to the loading view
 * when the view model changes state, without the dialog being popped again.
 */
@Composable
private fun DataResetDialogContent(
    choice: DataSettingChoice,
    settingsScreenViewModel: SettingsScreenViewModel,
    dialogInterfaceImpl: DialogInterfaceImpl,
    scope: CoroutineScope,
) {
    val dataResetState by settingsScreenViewModel.dataResetState.collectAsState()

    // The two focus objects point at each other through their trailing lambdas: right from
    // PositiveButton leads to NegativeButton, and left from NegativeButton leads back.
    val positiveFocusImpl = createButtonFocusImpl(
        Unit,
        NewFocusElement.PositiveButton,
        MutableStateFlow(Unit),
    ) {
        AlternateFocus(right = NewFocusElement.NegativeButton)
    }
    val negativeFocusImpl = createButtonFocusImpl(
        Unit,
        NewFocusElement.NegativeButton,
        MutableStateFlow(Unit),
    ) {
        AlternateFocus(left = NewFocusElement.PositiveButton)
    }
    // Keyed on Unit, so this runs once when the dialog content enters composition. The cancel
    // button gets first focus, and the destructive confirm is never the default target.
    LaunchedEffect(Unit) {
        negativeFocusImpl.requestFocus()
    }

    MyDialogStyle(
        titleResource = choice.title,
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = when (dataResetState) {
            DataResetState.Idle -> {
                { dialogInterfaceImpl.toggleDialog(NewFocusElement.FlowGrid) }
            }
            DataResetState.InProgress,
            DataResetState.Done,
            -> {
                { /* not dismissible during treatment / success */ }
            }
        },
        showCloseIcon = dataResetState == DataResetState.Idle,
    ) { ->
        when (dataResetState) {
            // onConfirm launches the reset in the screen's scope passed down from
            // DataSettingScreen. The job therefore keeps running when this branch gives way to the
            // loading view as the state changes.
            DataResetState.Idle -> {
                DataResetMessage(
                    choiceValue = choice,
                    positiveFocusImpl = positiveFocusImpl,
                    negativeFocusImpl = negativeFocusImpl,
                    onConfirm = {
                        scope.launch { performDataReset(choice, settingsScreenViewModel, dialogInterfaceImpl) }
                    },
                    onCancel = {
                        dialogInterfaceImpl.toggleDialog(NewFocusElement.FlowGrid)
                    },
                    scope = scope,
                )
            }
            DataResetState.InProgress,
            DataResetState.Done,
            -> {
                // onComplete closes the dialog before restarting the app; DataResetLoading calls
                // it only after the state reaches Done.
                DataResetLoading(
                    dataResetState = dataResetState,
                    onComplete = {
                        dialogInterfaceImpl.toggleDialog(NewFocusElement.FlowGrid)
                        restartApp()
                    },
                )
            }
        }
    }
}

/**
 * Lays out the subtitle, an optional note, the irreversible warning, the question and then a row
 * of two buttons. Confirm uses the error container colors and cancel uses the secondary container
 * colors.
 */
@Composable
private fun DataResetMessage(
    choiceValue: DataSettingChoice,
    positiveFocusImpl: FocusInterfaceImpl<Unit>,
    negativeFocusImpl: FocusInterfaceImpl<Unit>,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    scope: CoroutineScope,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(
            horizontal = 24.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(choiceValue.subtitle),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Only CLEAR_PREFERENCES and DELETE_ALL get the extra note with its 8 dp spacer; every
        // other choice goes straight from the subtitle to the warning.
        when {
            choiceValue == DataSettingChoice.CLEAR_PREFERENCES ||
                    choiceValue == DataSettingChoice.DELETE_ALL -> {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(Res.string.data_reset_licence_kept),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(Res.string.common_irreversible_warning),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.error,
        )

        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(Res.string.common_confirm_question),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(Modifier.height(24.dp))
        // Each button tracks two kinds of focus: real Compose focus through its interaction
        // source, and logical focus from its focus implementation. The highlight shows when either
        // one is set.
        val positiveInteractionSource = remember { MutableInteractionSource() }
        val negativeInteractionSource = remember { MutableInteractionSource() }
        val positiveRealFocus by positiveInteractionSource.collectIsFocusedAsState()
        val negativeRealFocus by negativeInteractionSource.collectIsFocusedAsState()
        val positiveLogicalFocus = positiveFocusImpl.collectFocusUiState().isFocusedElement
        val negativeLogicalFocus = negativeFocusImpl.collectFocusUiState().isFocusedElement
        // Both flags are ANDed with hasFocusNeed. For example, with hasFocusNeed false, a button
        // with real focus still gets isFocused = false, so no focus visual is drawn.
        val positiveIsFocused = (positiveRealFocus || positiveLogicalFocus) && hasFocusNeed
        val negativeIsFocused = (negativeRealFocus || negativeLogicalFocus) && hasFocusNeed
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(
                16.dp,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            // When hasFocusNeed is true, the final focusProperties sets canFocus to false, so the
            // Button does not take Compose focus itself. Its highlight then depends on the logical
            // focus state.
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .singleButtonFocusPath(
                        focusInterfaceImpl = positiveFocusImpl,
                        onClick = onConfirm,
                        onBack = onCancel,
                        interactionSource = positiveInteractionSource,
                    )
                    .focusVisual(
                        style = FocusVisualStyle.CONTENT_CARD,
                        isFocused = positiveIsFocused,
                        shape = ShapeType.ButtonDefaultsStyle.shape,
                        interactionSource = positiveInteractionSource,
                    )
                    .then(if (hasFocusNeed) Modifier.focusProperties { this.canFocus = false } else Modifier),
                shape = ShapeType.ButtonDefaultsStyle.shape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer,
                ),
            ) {
                Text("Confirmer")
            }
            // onBack is onCancel on both buttons, so a back press while either button has focus
            // closes the dialog without resetting.
            Button(
                onClick = onCancel,
                modifier = Modifier
                    .singleButtonFocusPath(
                        focusInterfaceImpl = negativeFocusImpl,
                        onClick = onCancel,
                        onBack = onCancel,
                        interactionSource = negativeInteractionSource,
                    )
                    .focusVisual(
                        style = FocusVisualStyle.CONTENT_CARD,
                        isFocused = negativeIsFocused,
                        shape = ShapeType.ButtonDefaultsStyle.shape,
                        interactionSource = negativeInteractionSource,
                    )
                    .then(if (hasFocusNeed) Modifier.focusProperties { this.canFocus = false } else Modifier),
                shape = ShapeType.ButtonDefaultsStyle.shape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                ),
            ) {
                Text("Annuler")
            }
        }
    }
}

/**
 * NavigationBackHandler is enabled with an empty onBackCompleted, so back events are consumed and
 * do nothing for as long as this view is shown, in both InProgress and Done.
 */
@Composable
private fun DataResetLoading(dataResetState: DataResetState, onComplete: () -> Unit) {
    // Swallows back events while the reset runs
    val backEventState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
    NavigationBackHandler(
        state = backEventState,
        isBackEnabled = true,
        onBackCompleted = {},
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        MyLoadingIndicator()
        // The effect is keyed on dataResetState, so it restarts on each state change, and only
        // Done starts the countdown. If the state leaves Done within the delay, the effect is
        // cancelled and onComplete is never called.
        LaunchedEffect(dataResetState) {
            if (dataResetState == DataResetState.Done) {
                // 5000 ms keeps the loading indicator on screen for five seconds after the reset
                // reports Done, before the dialog closes and the app restarts.
                delay(5000)
                onComplete()
            }
        }
    }
}
