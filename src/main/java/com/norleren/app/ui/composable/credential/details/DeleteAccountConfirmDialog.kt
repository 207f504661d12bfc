/*
 * Builds a confirmation dialog for deleting a named account and routes its result.
 * confirmAccountDeletion hands a composable to the dialog host through popDialog. Inside that
 * composable, Delete runs close and then the caller's callback, while Cancel and back run close
 * alone. The private composable links its two buttons with focus handlers that point at each
 * other, and it starts focus on Cancel. Every close path passes NewFocusElement.FlowGrid, which is
 * also the element popDialog gets for focusElementWhenClosing.
 */
package com.norleren.app.ui.composable.credential.details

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
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.snackbar.GenericDialogInterface
import com.norleren.app.ui.composable.global.DialogButton
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.dialogCancelButtonColors
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.account_delete_confirm_body
import ixlatia.composeapp.generated.resources.account_delete_confirm_title
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.common_irreversible_warning
import ixlatia.composeapp.generated.resources.delete

import org.jetbrains.compose.resources.stringResource

/**
 * Shows a dialog asking to confirm deletion of [accountName]. On confirmation
 * the dialog is closed first, then [onConfirmed] runs.
 */
fun confirmAccountDeletion(dialog: GenericDialogInterface, accountName: String, onConfirmed: () -> Unit) {
    // A single close lambda serves Cancel, back and Delete, so every way out of the dialog passes
    // the same FlowGrid element to toggleDialog.
    val close: () -> Unit = {
        dialog.toggleDialog(
            element = NewFocusElement.FlowGrid
        )
    }
    // remember is keyed on close and onConfirmed, so the composed content keeps the same onDelete
    // across recompositions and only builds a new one when either lambda changes.
    dialog.popDialog(content = {
        val onDelete: () -> Unit = remember(
            close, onConfirmed
        ) {
            {
                close()
                onConfirmed()
            }
        }
        DeleteAccountConfirmDialog(
            accountName = accountName,
            onDelete = onDelete,
            onCancel = close,
        )
    }, focusElementWhenClosing = NewFocusElement.FlowGrid)
}

/**
 * Each button's onBack is set to onCancel, so a back press from either button only closes the
 * dialog and never deletes.
 */
@Composable
private fun DeleteAccountConfirmDialog(accountName: String, onDelete: () -> Unit, onCancel: () -> Unit) {
    // Delete sits to the left of Cancel in the button row.
    val deleteFocus: FocusInterfaceImpl<Unit> = createButtonFocusImpl(
        Unit,
        NewFocusElement.PositiveButton,
        MutableStateFlow(Unit)
    ) {
        // Only right is set, so moving right from Delete leads to Cancel. No other direction is
        // named here.
        AlternateFocus(
            right = NewFocusElement.NegativeButton
        )
    }
    // This mirrors deleteFocus. Moving left from Cancel leads back to Delete, so the two buttons
    // form a two-stop horizontal pair.
    val cancelFocus: FocusInterfaceImpl<Unit> = createButtonFocusImpl(
        Unit,
        NewFocusElement.NegativeButton,
        MutableStateFlow(Unit)
    ) {
        AlternateFocus(
            left = NewFocusElement.PositiveButton
        )
    }
    // Start with focus on the non-destructive choice.
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once when the dialog enters composition, so
        // recompositions do not pull focus back to Cancel.
        cancelFocus.requestFocus()
    }

    // The title string takes accountName as a format argument. onBack reuses onCancel, so
    // dismissing the dialog behaves exactly like pressing Cancel.
    MyDialogStyle(
        titleString = stringResource(Res.string.account_delete_confirm_title, accountName),
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = onCancel,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Column aligns children to Start, but each text fills the width and sets
            // TextAlign.Center, so the lines still appear centered.
            Text(
                text = stringResource(Res.string.account_delete_confirm_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(16.dp))
            // The error color sets this warning apart from the body text above it.
            Text(
                text = stringResource(Res.string.common_irreversible_warning),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(24.dp))
            // spacedBy with CenterHorizontally puts a 16dp gap between the buttons and centers the
            // pair in the full-width row.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                modifier = Modifier.fillMaxWidth()
            ) {
                // The error container colors mark this as the destructive choice.
                DialogButton(
                    label = Res.string.delete,
                    focus = deleteFocus,
                    onClick = onDelete,
                    onBack = onCancel,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    ),
                )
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
