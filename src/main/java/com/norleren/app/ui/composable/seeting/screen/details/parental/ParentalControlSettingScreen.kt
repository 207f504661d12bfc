/*
 * Shows the parental-control settings: four ON/OFF rows for boot lock, settings lock, adult lock
 * and hiding adult content, followed by a button that sets or changes the PIN. The screen reads
 * its values from settingsScreenViewModel.appUiSettings. Each row sends the value the user picked
 * through onToggle, which may first open a PIN dialog through dialogInterfaceImpl and only then
 * calls the view-model updater for that row. For D-pad focus, NewFocusElement zones are chained
 * from top to bottom: BackButton, boot, settings, adult, hide adult, change PIN. Changing an
 * existing PIN first verifies it, waits until the verify dialog has closed, and then opens the
 * create dialog.
 */
package com.norleren.app.ui.composable.seeting.screen.details.parental

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonGroupDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.pin.PinGateType
import com.norleren.app.models.pin.isPinGateActive
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.modifier.revealOnFocus
import com.norleren.app.ui.composable.global.generic.modifier.rowZoneFocusPath
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.pin.PinDialogContent
import com.norleren.app.ui.composable.pin.PinDialogMode
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_lock
import ixlatia.composeapp.generated.resources.parental_change_pin
import ixlatia.composeapp.generated.resources.parental_hide_adult
import ixlatia.composeapp.generated.resources.parental_lock_adult
import ixlatia.composeapp.generated.resources.parental_lock_boot
import ixlatia.composeapp.generated.resources.parental_lock_settings
import ixlatia.composeapp.generated.resources.parental_set_pin
import ixlatia.composeapp.generated.resources.switch_off
import ixlatia.composeapp.generated.resources.switch_on

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Hosts the local PIN helpers and lays out the rows; every helper reads settings when it is
 * called, so its decisions use the settings current at that moment.
 */
@Composable
fun ParentalControlSettingScreen(
    onBack: () -> Unit,
    settingsScreenViewModel: SettingsScreenViewModel,
    dialogInterfaceImpl: DialogInterfaceImpl,
    platformInfo: PlatformInfo,
) {
    // Scope tied to this composition; onChangePin uses it to wait for a dialog to close, and it is
    // also handed to BuildEndIcons.
    val coroutineScope = rememberCoroutineScope()
    // Because this is a delegated property, each read of settings inside the local functions below
    // goes through the state getter and returns the current value, not a value captured when the
    // function was defined.
    val settings by settingsScreenViewModel.appUiSettings.collectAsStateWithLifecycle()

    // Opens a Create-mode PIN dialog. On success the dialog is closed with focus sent to
    // zoneWhenClosing, and onCreated runs only when the returned hash is non-null, so a null
    // result closes the dialog without changing anything.
    fun openCreatePin(
        zoneWhenClosing: NewFocusElement,
        onCreated: (String) -> Unit,
    ) {
        dialogInterfaceImpl.popDialog(
            focusElementWhenClosing = zoneWhenClosing,
            content = {
                PinDialogContent(
                    mode = PinDialogMode.Create,
                    isDismissible = true,
                    onSuccess = { newHash ->
                        dialogInterfaceImpl.toggleDialog(zoneWhenClosing)
                        if (newHash != null) onCreated(newHash)
                    },
                    onCancel = { dialogInterfaceImpl.toggleDialog(zoneWhenClosing) },
                )
            },
        )
    }

    // Opens a Verify-mode PIN dialog and closes it before running onVerified, with focus returning
    // to zoneWhenClosing; cancelling only closes it.
    fun openVerifyPin(
        zoneWhenClosing: NewFocusElement,
        onVerified: () -> Unit,
    ) {
        // The hash is captured once, when the dialog opens, so the open dialog checks against the
        // PIN that was stored at that moment.
        val storedHash = settings.pinHash
        dialogInterfaceImpl.popDialog(
            focusElementWhenClosing = zoneWhenClosing,
            content = {
                PinDialogContent(
                    mode = PinDialogMode.Verify,
                    storedHash = storedHash,
                    isDismissible = true,
                    onSuccess = {
                        dialogInterfaceImpl.toggleDialog(zoneWhenClosing)
                        onVerified()
                    },
                    onCancel = { dialogInterfaceImpl.toggleDialog(zoneWhenClosing) },
                )
            },
        )
    }

    // The PIN must be entered unless the settings gate is already open.
    fun verifyNeeded(): Boolean =
        settings.pinHash.isNotEmpty() &&
                !settings.isPinGateActive(PinGateType.SETTINGS)

    // Turns a requested value into either a direct update or a PIN dialog. For example,
    // target=true with no PIN opens the create dialog, saves the hash and then calls update(true);
    // target=false with a PIN set and the settings gate closed opens the verify dialog, and
    // update(false) runs only after a correct PIN.
    fun onToggle(
        target: Boolean,
        zone: NewFocusElement,
        update: (Boolean) -> Unit,
    ) {
        // Order matters here: the empty-PIN check must come before the plain target branch, or
        // enabling a lock with no PIN would skip PIN creation.
        when {
            // The target is < true > So we want to activate the lock, but there is no PIN, so we need to create one
            target && settings.pinHash.isEmpty() -> {
                openCreatePin(zone) { newHash ->
                    settingsScreenViewModel.updatePinHash(newHash)
                    // The hash is stored before the lock is switched on, so the lock is never
                    // enabled without a PIN.
                    update(true)
                }
            }
            // The target is < true > and a PIN exists, so the lock is activated directly
            target -> update(true)
            // The target is < false > So we want to deactivate the lock, and the PIN has to be verified first
            verifyNeeded() -> {
                openVerifyPin(zone) {
                    update(false)
                }
            }
            else -> update(false)
        }
    }

    // An existing PIN is verified first (unless the gate is open), then a new one is created.
    fun onChangePin() {
        // Both the verify and create dialogs send focus back to the change-PIN button when they
        // close.
        val zone = NewFocusElement.PinChangeButton
        val setPin: (String) -> Unit = { newHash ->
            settingsScreenViewModel.updatePinHash(newHash)
        }
        if (settings.pinHash.isNotEmpty() && verifyNeeded()) {
            openVerifyPin(zone) {
                // The dialog holder shows one dialog at a time: the new-PIN dialog opens once the
                // old-PIN dialog has gone, or the still-showing dialog would keep its old content.
                coroutineScope.launch {
                    // Suspends until isShowing() yields false, then lets the create dialog open
                    // into an empty dialog holder.
                    snapshotFlow { dialogInterfaceImpl.isShowing() }.first { !it }
                    openCreatePin(zone, setPin)
                }
            }
            // Returning here keeps the create dialog from also opening immediately, before
            // verification.
            return
        }
        // Reached when there is no PIN or the settings gate is already open, so no verification is
        // needed.
        openCreatePin(zone, setPin)
    }

    // Both the back icon and the end icons send downward focus to the first toggle row, which
    // starts the vertical focus chain.
    TitleTopBar(
        title = createMyTitleTopBar(stringResource(SettingChoice.PARENTAL_CONTROL.title)),
        navigationIcon = {
            BackIcon(
                onBack = onBack,
                alternateFocus = AlternateFocus(
                    down = NewFocusElement.SegmentedButtonPinBoot
                ),
            )
        },
        actions = {
            BuildEndIcons(
                coroutineScope = coroutineScope,
                focusElementDown = NewFocusElement.SegmentedButtonPinBoot,
                focusElementLeft = NewFocusElement.BackButton,
                onBack = onBack,
                false,
                null,
            )
        },
        contentAlignment = Alignment.TopCenter,
        contentScrollable = false,
        scrollBehavior = getPlatformScrollBehavior(),
        onBack = onBack,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each row passes its own zone as the dialog's closing focus target, so focus
                // returns to that row after a PIN dialog closes.
                ParentalToggleSection(
                    titleRes = Res.string.parental_lock_boot,
                    zone = NewFocusElement.SegmentedButtonPinBoot,
                    checked = settings.pinLockBootEnabled,
                    alternateUp = NewFocusElement.BackButton,
                    alternateDown = NewFocusElement.SegmentedButtonPinSettings,
                    onBack = onBack,
                    onToggle = { target ->
                        onToggle(
                            target = target,
                            zone = NewFocusElement.SegmentedButtonPinBoot,
                            update = UpdatePinLockBootEnabled(settingsScreenViewModel),
                        )
                    },
                )
                ParentalToggleSection(
                    titleRes = Res.string.parental_lock_settings,
                    zone = NewFocusElement.SegmentedButtonPinSettings,
                    checked = settings.pinLockSettingsEnabled,
                    alternateUp = NewFocusElement.SegmentedButtonPinBoot,
                    alternateDown = NewFocusElement.SegmentedButtonPinAdult,
                    onBack = onBack,
                    onToggle = { target ->
                        onToggle(
                            target = target,
                            zone = NewFocusElement.SegmentedButtonPinSettings,
                            update = UpdatePinLockSettingsEnabled(settingsScreenViewModel),
                        )
                    },
                )
                ParentalToggleSection(
                    titleRes = Res.string.parental_lock_adult,
                    zone = NewFocusElement.SegmentedButtonPinAdult,
                    checked = settings.pinLockAdultEnabled,
                    alternateUp = NewFocusElement.SegmentedButtonPinSettings,
                    alternateDown = NewFocusElement.SegmentedButtonHideAdult,
                    onBack = onBack,
                    onToggle = { target ->
                        onToggle(
                            target = target,
                            zone = NewFocusElement.SegmentedButtonPinAdult,
                            update = UpdatePinLockAdultEnabled(settingsScreenViewModel),
                        )
                    },
                )
                ParentalToggleSection(
                    titleRes = Res.string.parental_hide_adult,
                    zone = NewFocusElement.SegmentedButtonHideAdult,
                    checked = settings.hideAdultContentEnabled,
                    alternateUp = NewFocusElement.SegmentedButtonPinAdult,
                    alternateDown = NewFocusElement.PinChangeButton,
                    onBack = onBack,
                    onToggle = { target ->
                        onToggle(
                            target = target,
                            zone = NewFocusElement.SegmentedButtonHideAdult,
                            update = UpdateHideAdultContentEnabled(settingsScreenViewModel),
                        )
                    },
                )
                // The label depends on whether a PIN hash is stored: "set" when it is empty and
                // "change" otherwise.
                ChangePinButton(
                    hasPin = settings.pinHash.isNotEmpty(),
                    onBack = onBack,
                    onClick = ::onChangePin,
                )
            }
        },
    )
}

/**
 * An ON/OFF pair of toggle buttons for one boolean setting, reached as the
 * focus zone [zone] (up=[alternateUp], down=[alternateDown]).
 * Choosing the value that is already set does nothing.
 */
@Composable
private fun ParentalToggleSection(
    titleRes: StringResource,
    zone: NewFocusElement,
    checked: Boolean,
    alternateUp: NewFocusElement,
    alternateDown: NewFocusElement,
    onBack: () -> Unit,
    onToggle: (Boolean) -> Unit,
) {
    // The list index is also the focus item index and picks the button shape: 0 is OFF on the
    // left, 1 is ON on the right.
    val options = remember { listOf(false, true) } // false=OFF, true=ON

    // This is keyed only on zone, so the up/down targets in alternateFocus are the ones captured
    // when this focus object was created for that zone.
    val focusImpl = remember(zone) {
        FocusInterfaceImpl(
            MutableStateFlow(false),
            MutableStateFlow(0),
            focusElement = zone,
            alternateFocus = {
                AlternateFocus(
                    up = alternateUp,
                    down = alternateDown,
                )
            },
        )
    }
    // Observed focus state; FocusInterfaceImpl.isItemFocused compares it with each segment index
    // to decide which segment shows the focus visual.
    val uiOptions = focusImpl.collectFocusUiState()

    TitleSection(
        stringResource = titleRes,
        drawableResource = Res.drawable.ic_lock,
    ) {
        val isPlatformNative = hasFocusNeed
        // The whole row is one focus zone with two items, and moving between OFF and ON is handled
        // by rowZoneFocusPath.
        val modifier = Modifier
            .fillMaxWidth()
            .rowZoneFocusPath(
                focusInterfaceImpl = focusImpl,
                itemCount = options.size,
                onBack = onBack,
            )
            .padding(16.dp)

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                options.forEachIndexed { index, optionState ->
                    val activeSegment = checked == optionState
                    // Remembered by call position inside forEachIndexed, so each segment keeps its
                    // own interaction source across recompositions.
                    val interactionSource = remember { MutableInteractionSource() }

                    // On platforms that need managed focus, each segment reports clicks and focus
                    // to the zone logic, and canFocus=false keeps Compose's default focus system
                    // from focusing the button itself.
                    val itemModifier = Modifier
                        .weight(1f)
                        .then(
                            if (isPlatformNative) Modifier
                                .nativeFocusItem(
                                    zone = focusImpl.focusElement,
                                    index = index,
                                    item = optionState,
                                    interactionSource = interactionSource,
                                    onClick = { _, clicked, _ ->
                                        if (clicked != null && clicked != checked) onToggle(clicked)
                                    },
                                    onFocused = { itemIndex, focused ->
                                        if (focused != null) focusImpl.updateFocusStateMinimal(itemIndex, focused)
                                    },
                                )
                                .focusProperties {
                                    canFocus = false
                                }
                            else Modifier
                        )
                        .focusVisual(
                            style = FocusVisualStyle.CONTENT_CARD,
                            isFocused = FocusInterfaceImpl.isItemFocused(uiOptions, index),
                            shape = RoundedCornerShape(16.dp),
                        )
                        .semantics {
                            role = Role.RadioButton
                            selected = activeSegment
                        }

                    ToggleButton(
                        checked = activeSegment,
                        onCheckedChange = { isChecked ->
                            // Checking a segment activates that setting.
                            if (isChecked) onToggle(optionState)
                            // Unchecking the currently active segment is a no-op.
                        },
                        modifier = itemModifier,
                        shapes = if (index == 0) {
                            ButtonGroupDefaults.connectedLeadingButtonShapes()
                        } else {
                            ButtonGroupDefaults.connectedTrailingButtonShapes()
                        }
                    ) {
                        Text(
                            if (optionState) stringResource(Res.string.switch_on)
                            else stringResource(Res.string.switch_off)
                        )
                    }
                }
            }
        }

    }
}

/**
 * A single focusable button at the bottom of the focus chain; up leads to the hide-adult row and
 * no down target is set.
 */
@Composable
private fun ChangePinButton(
    hasPin: Boolean,
    onBack: () -> Unit,
    onClick: () -> Unit,
) {
    // The item is Unit because the button is a single focus target with no grid items to tell
    // apart.
    val focusImpl = createButtonFocusImpl(
        Unit,
        focusElement = NewFocusElement.PinChangeButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                up = NewFocusElement.SegmentedButtonHideAdult,
            )
        },
    )
    val interactionSource = remember { MutableInteractionSource() }
    // Shared by revealOnFocus and focusVisual, so the button is brought into view and highlighted
    // from the same focus state.
    val focusUiState = focusImpl.collectFocusUiState()

    // onClick is passed both to the Button and to singleButtonFocusPath, so touch and focus-driven
    // activation both reach onChangePin.
    Button(
        onClick = onClick,
        modifier = Modifier
            .revealOnFocus(focusUiState.isFocusedElement())
            .padding(vertical = 8.dp)
            .singleButtonFocusPath(
                focusInterfaceImpl = focusImpl,
                interactionSource = interactionSource,
                onClick = onClick,
                onBack = onBack,
            )
            .focusVisual(
                style = FocusVisualStyle.CONTENT_CARD,
                isFocused = focusUiState.isFocusedElement() && hasFocusNeed,
                shape = ShapeType.ButtonDefaultsStyle.shape,
                interactionSource = interactionSource,
            ),
        shape = ShapeType.ButtonDefaultsStyle.shape,
    ) {
        // Shows the set-PIN text when no PIN is stored and the change-PIN text otherwise, matching
        // the two paths in onChangePin.
        Text(
            if (hasPin) stringResource(Res.string.parental_change_pin)
            else stringResource(Res.string.parental_set_pin)
        )
    }
}
