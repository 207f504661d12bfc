package com.norleren.app.ui.composable.category

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.login.StyledOutlinedTextField
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.confirm
import ixlatia.composeapp.generated.resources.discard
import ixlatia.composeapp.generated.resources.enter_favorite_name
import ixlatia.composeapp.generated.resources.favorite_name

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Dialog with a title/label, a text field and two buttons (cancel + positive action).
 *
 * The caller receives the typed text and decides what to do with it.
 *
 * [onConfirm] receives as its second parameter an error-reporting callback.
 * Calling it with a [StringResource] shows an inline error message below the field
 * and moves focus back to the field. The callback can be called synchronously from
 * [onConfirm] or later (after an API response). The error is cleared as soon as the
 * text changes.
 */
@Composable
fun CategoryDialog(
    onDismiss: () -> Unit,
    onConfirm: (text: String, onError: (StringResource) -> Unit) -> Unit,
    titleResource: StringResource = Res.string.favorite_name,
    labelResource: StringResource = Res.string.enter_favorite_name,
    initialValue: String = "",
    keyboardType: KeyboardType = KeyboardType.Unspecified
) {

    // IME awareness
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // rememberUpdatedState gives the coroutine in goToPositiveFocusAndConsume the latest IME
    // bottom inset, in pixels, on every read; 0 means the keyboard is fully closed.
    val imeBottom = rememberUpdatedState(WindowInsets.ime.getBottom(density))

    // Tracks if the field has been placed so the initial focus request waits
    // for it before focusing the field and opening the keyboard
    var fieldPlaced by remember { mutableStateOf(false) }

    // Remembered without a key, so initialValue is read only on the first composition; later
    // changes to it don't reset the typed text.
    val inputTextState = remember { MutableStateFlow(initialValue) }
    val textFieldValue by inputTextState.collectAsState()

    // Logical focus of the field and of the two buttons
    val myInputFocusInterface = createButtonFocusImpl(
        Unit,
        NewFocusElement.InputTextDialog,
        MutableStateFlow(Unit)
    ) { AlternateFocus(down = NewFocusElement.PositiveButton) }
    val inputFocusUiState = myInputFocusInterface.collectFocusUiState()

    // Logical D-pad graph: field down to positive; positive left to negative; negative right to
    // positive; both buttons up to the field.
    val myPositiveButtonFocusInterface = createButtonFocusImpl(
        Unit,
        NewFocusElement.PositiveButton,
        MutableStateFlow(Unit)
    ) { AlternateFocus(up = NewFocusElement.InputTextDialog, left = NewFocusElement.NegativeButton) }

    val myNegativeButtonFocusInterface = createButtonFocusImpl(
        Unit,
        NewFocusElement.NegativeButton,
        MutableStateFlow(Unit)
    ) { AlternateFocus(up = NewFocusElement.InputTextDialog, right = NewFocusElement.PositiveButton) }

    // Error state: null=no error, non-null=show resource in the UI.
    // Passed as a callback to onConfirm: can be called sync or async (API response).
    val saveErrorResource = remember { mutableStateOf<StringResource?>(null) }

    // Localised message with only the first letter capitalised
    val errorMessage: String? = saveErrorResource.value?.let { resource ->
        val lowercasedString = stringResource(resource)
        // The guard avoids indexing an empty string. Example: "name already used" becomes "Name
        // already used". Locale.ROOT keeps the result the same whatever the device locale is, for
        // example with the Turkish dotted I.
        if (lowercasedString.isNotEmpty()) {
            lowercasedString[0].toString()
                .uppercase(Locale.ROOT) + lowercasedString.substring(1)
        } else lowercasedString
    }

    // Keyed on the text, so this also runs on the first composition, when the error is already
    // null. An error reported for the current text stays visible until the text changes again.
    LaunchedEffect(textFieldValue) {
        // When the text changes, dismiss the error
        saveErrorResource.value = null
    }

    // True while the text field is being edited
    var fieldAnimated by remember { mutableStateOf(false) }

    // A single remembered requester, so the initial focus effect, the error effect and the field
    // all target the same node.
    val fieldRequester = remember { FocusRequester() }

    // InteractionSource for focus of the field inside the dialog
    val fieldInteractionSource = remember { MutableInteractionSource() }

    // Submit action used by both our buttons and keyboard's IME DONE button
    val submitAction: () -> Unit = {
        onConfirm(inputTextState.value) { resource -> saveErrorResource.value = resource }
    }

    // Helper: hide the keyboard and, with custom focus handling, wait until the IME is closed
    val goToPositiveFocusAndConsume: () -> Unit = {
        keyboardController?.hide()
        if (hasFocusNeed) {
            coroutineScope.launch {
                // If the keyboard is already closed, the first value is 0 and this returns at
                // once. The coroutine belongs to rememberCoroutineScope, so it is cancelled when
                // the dialog leaves composition.
                snapshotFlow { imeBottom.value }.first { it == 0 }
                myPositiveButtonFocusInterface.requestFocus()
            }
        }
    }

    // Index 0 matches the itemIndex given to the text field. If no requester is registered for it,
    // nothing happens.
    val backToFieldAction: () -> Unit = {
        val reqOpt = ZoneItemRequesters.get(NewFocusElement.InputTextDialog, 0)
        reqOpt?.requestFocus()
    }


    MyDialogStyle(
        titleResource = titleResource,
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = onDismiss,
        content = {

            // Empêcher le reflow: occuper la largeur, garder le contenu en haut
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onPlaced {
                            // The flag only ever goes from false to true. The guard avoids a state
                            // write on every later placement pass.
                            if (!fieldPlaced) fieldPlaced = true
                        }
                        .singleButtonFocusPath(
                            myInputFocusInterface,
                            fieldInteractionSource,
                            { fieldRequester.requestFocus() },
                            onDismiss,
                            { !fieldAnimated },
                            { fieldAnimated }
                        )
                ) {
                    // The IME Done action hides the keyboard before submitting. submitAction only
                    // calls onConfirm, so the dialog stays open unless the caller dismisses it.
                    StyledOutlinedTextField(
                        flow = inputTextState,
                        error = errorMessage ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        fieldsFocus = myInputFocusInterface,
                        index = 0,
                        requester = fieldRequester,
                        fieldsFocusUi = inputFocusUiState,
                        label = {
                            Text(stringResource(labelResource))
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = keyboardType,
                            imeAction = ImeAction.Done
                        ),
                        onEditingChange = { isFocused -> fieldAnimated = isFocused },
                        onDpadFocusMove = { key ->
                            // Down leaves the field for the confirm button.
                            if (key == Key.DirectionDown) {
                                goToPositiveFocusAndConsume()
                            }
                        },
                        onDoneAction = {
                            keyboardController?.hide()
                            submitAction()
                        },
                        backToRow = backToFieldAction,
                        placeholder = { Text(stringResource(labelResource)) }
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                val cancelInteractionSource = remember { MutableInteractionSource() }
                val okInteractionSource = remember { MutableInteractionSource() }
                val cancelRealFocus by cancelInteractionSource.collectIsFocusedAsState()
                val okRealFocus by okInteractionSource.collectIsFocusedAsState()
                // isFocusedElement is the logical focus from the custom focus handling; the native
                // focus comes from the interaction source above.
                val cancelLogicalFocus = myNegativeButtonFocusInterface.collectFocusUiState().isFocusedElement
                val okLogicalFocus = myPositiveButtonFocusInterface.collectFocusUiState().isFocusedElement
                // Shown as focused when really or logically focused, only with custom focus handling
                val cancelFocused = (cancelRealFocus || cancelLogicalFocus) && hasFocusNeed
                val okFocused = (okRealFocus || okLogicalFocus) && hasFocusNeed

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
                ) {
                    // Cancel/discard
                    val cancelModifier =
                        Modifier.singleButtonFocusPath(
                            myNegativeButtonFocusInterface,
                            cancelInteractionSource,
                            { onDismiss() },
                            onDismiss
                        )
                            .borderAndScaleFocus(
                                isFocused = cancelFocused,
                                shape = ShapeType.ButtonDefaultsStyle.shape,
                                interactionSource = cancelInteractionSource
                            )
                    // With custom focus handling the button itself takes no native focus
                    val cancelModifierWithFocusProps = if (hasFocusNeed) {
                        // Native focus is disabled so D-pad focus follows only the logical graph;
                        // onClick still responds to touch.
                        Modifier.focusProperties { canFocus = false }
                    } else {
                        Modifier
                    }
                    // Dismissing never calls onConfirm, so the typed text is dropped.
                    Button(
                        onClick = onDismiss,
                        modifier = cancelModifier.then(cancelModifierWithFocusProps),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.secondaryContainer,
                            contentColor = MaterialTheme.colorScheme.onSecondaryContainer
                        ),
                        shape = ShapeType.ButtonDefaultsStyle.shape
                    ) {
                        Text(stringResource(Res.string.discard))
                    }

                    // OK / add / confirm
                    val okModifier = Modifier
                        .singleButtonFocusPath(
                            myPositiveButtonFocusInterface,
                            okInteractionSource,
                            submitAction,
                            onDismiss
                        )
                        .borderAndScaleFocus(
                            isFocused = okFocused,
                            shape = ShapeType.ButtonDefaultsStyle.shape,
                            interactionSource = okInteractionSource
                        )

                    // With custom focus handling the button itself takes no native focus
                    val okModifierWithFocusProps = if (hasFocusNeed) {
                        // Same rule as the cancel button: with custom focus handling, only the
                        // logical path focuses this button.
                        Modifier.focusProperties { canFocus = false }
                    } else {
                        Modifier
                    }
                    // The same submitAction as IME Done, so an error from either path shows under
                    // the field.
                    Button(
                        onClick = submitAction,
                        modifier = okModifier.then(okModifierWithFocusProps),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer,
                            contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                        ),
                        shape = ShapeType.ButtonDefaultsStyle.shape
                    ) {
                        Text(stringResource(Res.string.confirm))
                    }
                }
            }
        })

    // Runs once per entry into composition. Requesting focus on a FocusRequester that is not yet
    // attached to a node throws, so the wait on placement must come first; the keyboard opens only
    // after the field holds focus.
    LaunchedEffect(Unit) {
        // Wait until the field has been placed
        snapshotFlow { fieldPlaced }.first { it }

        if (hasFocusNeed)
            myInputFocusInterface.requestFocus()

        // Focus the field so it's ready
        fieldRequester.requestFocus()

        // Open keyboard on dialog shown
        keyboardController?.show()
    }

    // When an error appears: focus the field
    LaunchedEffect(saveErrorResource.value) {
        // Setting the error back to null also restarts this effect, so the null check stops focus
        // from moving on every edit.
        if (saveErrorResource.value != null) {
            fieldRequester.requestFocus()
        }
    }
}
