/*
 * Shows a confirm-to-quit dialog with a quit button and a cancel button side by side, each wired
 * into the app's logical focus system so left and right navigation moves between them.
 * ExitConfirmDialog builds one focus object per button, puts initial focus on cancel, and hands
 * each focus object to DialogButton. DialogButton decides whether to draw the focus highlight from
 * both Compose focus and logical focus. Back on either button, or on the dialog itself, calls
 * onCancel, so dismissing never quits.
 */
package com.norleren.app.ui.composable.global

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.exit_confirm_quit
import ixlatia.composeapp.generated.resources.exit_confirm_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ExitConfirmDialog(onQuit: () -> Unit, onCancel: () -> Unit) {
    // The remembered lambda gives the quit button a right-hand neighbour, so moving right from
    // quit lands on cancel.
    val quitButtonFocus = createButtonFocusImpl(
        key = Unit,
        focusElement = NewFocusElement.PositiveButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = remember {
            { AlternateFocus(right = NewFocusElement.NegativeButton) }
        }
    )

    // Mirrors the quit setup: moving left from cancel returns to quit. Neither button sets the
    // opposite direction.
    val cancelButtonFocus = createButtonFocusImpl(
        key = Unit,
        focusElement = NewFocusElement.NegativeButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = remember {
            { AlternateFocus(left = NewFocusElement.PositiveButton) }
        }
    )

    // Start with focus on the cancel button
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the dialog enters composition and not on
        // recomposition. A later move to quit is therefore not pulled back to cancel.
        cancelButtonFocus.requestFocus()
    }

    // Passing onCancel as onBack makes the back key behave exactly like pressing cancel.
    MyDialogStyle(
        titleResource = Res.string.exit_confirm_title,
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = onCancel,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                DialogButton(
                    label = Res.string.exit_confirm_quit,
                    focus = quitButtonFocus,
                    onClick = onQuit,
                    onBack = onCancel,
                    colors = ButtonDefaults.buttonColors()
                )
                DialogButton(
                    label = Res.string.cancel,
                    focus = cancelButtonFocus,
                    onClick = onCancel,
                    onBack = onCancel,
                    colors = dialogCancelButtonColors()
                )
            }
        }
    )
}

/**
 * Secondary-container colours set cancel apart from the quit button, which uses the default button
 * colours.
 */
@Composable
fun dialogCancelButtonColors(): ButtonColors =
    ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    )

@Composable
fun DialogButton(
    label: StringResource,
    focus: FocusInterfaceImpl<Unit>,
    onClick: () -> Unit,
    onBack: () -> Unit,
    colors: ButtonColors
) {
    // Remembered so it survives recomposition. The same source goes to both modifiers below, so
    // the focused state read here and the visual modifier watch the same interactions.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val logicalFocused = focus.collectFocusUiState().isFocusedElement()
    // The highlight shows when either form of focus is present, but only if hasFocusNeed holds.
    // For example, focused false and logicalFocused true give true when hasFocusNeed is true, and
    // false when it is not.
    val isFocused = (focused || logicalFocused) && hasFocusNeed
    val baseModifier = Modifier.singleButtonFocusPath(
        focusInterfaceImpl = focus,
        interactionSource = interactionSource,
        onClick = onClick,
        onBack = onBack
    )
    // Chained onto the focus-path modifier so the highlight is added on top of the key and click
    // handling.
    val visualModifier = baseModifier.focusVisual(
        style = FocusVisualStyle.CONTENT_CARD,
        isFocused = isFocused,
        shape = ShapeType.ButtonDefaultsStyle.shape,
        interactionSource = interactionSource
    )

    Button(
        onClick = onClick,
        // When focus handling is needed, the button itself is not focusable
        modifier = if (hasFocusNeed) {
            visualModifier
                .focusProperties { canFocus = false }
        } else {
            // Without the focus handling, the Button keeps its default focusability alongside the
            // modifiers.
            visualModifier
        },
        shape = ShapeType.ButtonDefaultsStyle.shape,
        colors = colors
    ) {
        // The label is resolved from the string resource during composition.
        Text(stringResource(label))
    }
}
