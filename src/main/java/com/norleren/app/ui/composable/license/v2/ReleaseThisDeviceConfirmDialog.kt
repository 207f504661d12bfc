/*
 * Asks the user to confirm releasing this device before any release work runs.
 * confirmReleaseThisDevice passes a composable to the dialog host through popDialog, and that
 * composable draws ReleaseThisDeviceConfirmDialog with a Release button and a Cancel button. Both
 * buttons and the back action share one close lambda that toggles the dialog and names the device
 * list as the focus target. Only the Release path then calls onConfirmed. The two buttons name
 * each other as right and left focus neighbours, and Cancel takes focus once the dialog enters
 * composition.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.snackbar.GenericDialogInterface
import com.norleren.app.ui.composable.global.DialogButton
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.dialogCancelButtonColors
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.license_pro_release_this
import ixlatia.composeapp.generated.resources.license_release_this_confirm_body
import ixlatia.composeapp.generated.resources.license_release_this_confirm_title

import org.jetbrains.compose.resources.stringResource

/**
 * Shows the "Release this device?" confirmation dialog. Release closes the
 * dialog and then runs [onConfirmed]; Cancel only closes it, returning focus
 * to the device list.
 */
fun confirmReleaseThisDevice(
    dialog: GenericDialogInterface,
    onConfirmed: () -> Unit,
) {
    // A single close lambda is shared by Release, Cancel and back, so every exit asks for the same
    // focus target.
    val close: () -> Unit = { dialog.toggleDialog(NewFocusElement.DeviceList) }
    // focusElementWhenClosing matches the element passed to toggleDialog, so the same target is
    // named however the dialog is dismissed.
    dialog.popDialog(
        content = {
            val onRelease = remember(close, onConfirmed) {
                {
                    // close is called before onConfirmed, so the toggle is requested first. Any
                    // dialog or focus change that onConfirmed makes therefore comes after the
                    // toggle.
                    close()
                    onConfirmed()
                }
            }
            ReleaseThisDeviceConfirmDialog(
                onRelease = onRelease,
                onCancel = close,
            )
        },
        focusElementWhenClosing = NewFocusElement.DeviceList,
    )
}

@Composable
private fun ReleaseThisDeviceConfirmDialog(
    onRelease: () -> Unit,
    onCancel: () -> Unit,
) {
    // The lambda builds the focus neighbours: pressing right from Release moves to NegativeButton,
    // the element Cancel registers below.
    val releaseFocus = createButtonFocusImpl(
        Unit,
        NewFocusElement.PositiveButton,
        MutableStateFlow(Unit),
        remember {
            {
                AlternateFocus(
                    right = NewFocusElement.NegativeButton,
                )
            }
        },
    )
    val cancelFocus = createButtonFocusImpl(
        Unit,
        NewFocusElement.NegativeButton,
        MutableStateFlow(Unit),
        remember {
            {
                // Cancel's only neighbour is to the left, back to Release. Together with the
                // Release lambda, this gives a two-button focus loop.
                AlternateFocus(
                    left = NewFocusElement.PositiveButton,
                )
            }
        },
    )

    // The dialog opens with focus on Cancel.
    LaunchedEffect(Unit) { cancelFocus.requestFocus() }

    // onBack is wired to onCancel, so backing out of the dialog behaves like Cancel and never runs
    // onConfirmed.
    MyDialogStyle(
        titleString = stringResource(Res.string.license_release_this_confirm_title),
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = onCancel,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The body text is centred while the column aligns to Start. fillMaxWidth lets
            // TextAlign.Center centre it across the padded width.
            Text(
                text = stringResource(Res.string.license_release_this_confirm_body),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )

            Spacer(Modifier.height(24.dp))

            // spacedBy with CenterHorizontally keeps the two buttons 16dp apart and centred as a
            // pair, rather than pushing them to the edges.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
            ) {
                // Release uses error-container colours, which mark it as the destructive choice.
                // Its onBack still cancels, so pressing back while it has focus never releases.
                DialogButton(
                    label = Res.string.license_pro_release_this,
                    focus = releaseFocus,
                    onClick = onRelease,
                    onBack = onCancel,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    ),
                )
                // Cancel uses the shared cancel button colours.
                DialogButton(
                    label = Res.string.cancel,
                    focus = cancelFocus,
                    onClick = onCancel,
                    onBack = onCancel,
                    colors = dialogCancelButtonColors(),
                )
            }
        }
    }
}
