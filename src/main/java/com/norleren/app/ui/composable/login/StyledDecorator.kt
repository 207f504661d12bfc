/*
 * Draws a login text field whose text is kept in step both ways with a MutableStateFlow<String>.
 * StyledOutlinedTextField owns the TextFieldState, the editing flag and the interaction source,
 * and builds a new StyledDecorator on each composition with the current error text and row focus.
 * The decorator wraps the inner field in the outlined Material decoration and a container whose
 * ring tells row focus apart from text editing.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual

/**
 * isFocused is a snapshot of row focus taken when the decorator is built. isEnabledValue and
 * isTextFieldFocused are State objects read during composition, so changes to them recompose the
 * decoration without a new decorator.
 */
private class StyledDecorator(
    private val state: TextFieldState,
    private val effectiveError: String,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val label: (@Composable () -> Unit)?,
    private val placeholder: (@Composable () -> Unit)?,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val extraTrailingIcon: (@Composable () -> Unit)?,
    private val colors: TextFieldColors,
    private val contentPadding: PaddingValues,
    private val isEnabledValue: State<Boolean>,
    private val isFocused: Boolean,
    private val shape: RoundedCornerShape,
    private val isTextFieldFocused: MutableState<Boolean>,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // This is the real text, not the masked display, so DecorationBox decides label position
        // and placeholder visibility from it; an empty field shows the placeholder.
        val text = state.text.toString()
        // Read through State, so toggling it recomposes this decoration.
        val enabled = isEnabledValue.value
        // No transformation is applied here; password masking happens in the BasicTextField output
        // transformation, which leaves the stored text unchanged.
        val visualTransformation: VisualTransformation = VisualTransformation.None
        // Supporting text exists only for a non-empty error, so a valid field gets no row below
        // the box.
        val supportingText: @Composable (() -> Unit)? =
            if (effectiveError.isNotEmpty()) {
                { Text(text = effectiveError, color = MaterialTheme.colorScheme.error) }
            } else {
                null
            }

        // The container draws the ring only while the row holds focus and the text is not being
        // edited: row focused and editing gives no ring, row focused and not editing gives the
        // CONTENT_CARD ring. Border width is 2 dp while the interaction source reports focus and 1
        // dp otherwise.
        OutlinedTextFieldDefaults.DecorationBox(
            value = text,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = extraTrailingIcon,
            prefix = null,
            suffix = null,
            supportingText = supportingText,
            colors = colors,
            contentPadding = contentPadding,
            container = {
                val isFocusedField = isFocused && !isTextFieldFocused.value
                val visualModifier =
                    Modifier.focusVisual(
                        style = FocusVisualStyle.CONTENT_CARD,
                        isFocused = isFocusedField,
                        shape = shape,
                    )
                OutlinedTextFieldDefaults.Container(
                    enabled = isEnabledValue.value,
                    isError = effectiveError.isNotEmpty(),
                    interactionSource = interactionSource,
                    modifier = visualModifier,
                    colors = colors,
                    shape = shape,
                    focusedBorderThickness = 2.dp,
                    unfocusedBorderThickness = 1.dp,
                )
            },
        )
    }
}

/**
 * Outlined text field bound to [flow], drawn by [StyledDecorator]. The focus ring shows while the
 * row at [index] holds the zone's focus and the text itself is not being edited. D-pad keys are
 * handled by [KeyPreviewHandler]; Enter or the IME action runs [onDoneAction] when given (the last
 * field submits), else leaves the field ([exitEditing]).
 */
@Composable
fun <T> StyledOutlinedTextField(
    flow: MutableStateFlow<String>,
    modifier: Modifier = Modifier,
    fieldsFocus: FocusInterfaceImpl<T>,
    index: Int,
    requester: FocusRequester,
    fieldsFocusUi: FocusUiState<T>,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    isPassword: Boolean = false,
    error: String = "",
    onEditingChange: (Boolean) -> Unit = {},
    exitEditing: () -> Unit = {},
    onDpadFocusMove: (Key) -> Unit = {},
    onDoneAction: (() -> Unit)? = null,
    backToRow: () -> Unit = {},
) {
    // Seeded from the flow's value only at first composition; later flow values arrive through the
    // second LaunchedEffect.
    val state = rememberTextFieldState(flow.value)
    // The field and the flow stay in step both ways: typing writes the flow, and a value set on
    // the flow (loaded source, paste) replaces the text. The field's initial text is not written
    // back, as it would undo a value loaded before the field started.
    LaunchedEffect(state, flow) { snapshotFlow { state.text.toString() }.drop(1).collect { flow.value = it } }
    // A StateFlow replays its current value, and each edit echoes back through the first effect.
    // The equality check stops these echoes from moving the cursor. Example: with "ab" and the
    // cursor after "a", typing "x" writes "axb"; the echo equals the field text and is ignored.
    LaunchedEffect(state, flow) { flow.collect { if (it != state.text.toString()) state.setTextAndPlaceCursorAtEnd(it) } }
    // Shared by the text field, DecorationBox and Container, so all of them react to the same
    // focus and press interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // True while the text field itself has focus, meaning editing; KeyPreviewHandler and the
    // decorator both read it.
    val isTextFieldFocused = remember { mutableStateOf(false) }
    val isEnabled = remember { mutableStateOf(true) }
    // One shape is used for both the outlined border and the focus ring, so the two line up.
    val shape = RoundedCornerShape(12.dp)
    // The line limits and the decorator's singleLine flag are both fixed to single line. With
    // isPassword, every character is shown as a bullet, so "abc" shows three bullets while the
    // state and the flow keep "abc".
    BasicTextField(
        state = state,
        modifier = modifier
            .focusRequester(requester)
            .onFocusChanged {
                // onFocusChanged also reports on attach and on changes that leave isFocused the
                // same, so onEditingChange runs only when editing actually starts or stops.
                if (isTextFieldFocused.value != it.isFocused) onEditingChange(it.isFocused)
                isTextFieldFocused.value = it.isFocused
            }
            .onPreviewKeyEvent(
                KeyPreviewHandler(
                    onDoneAction, exitEditing, LocalSoftwareKeyboardController.current, LocalFocusManager.current,
                    backToRow, onDpadFocusMove, isTextFieldFocused, index,
                )
            ),
        lineLimits = TextFieldLineLimits.SingleLine,
        keyboardOptions = keyboardOptions,
        onKeyboardAction = { (onDoneAction ?: exitEditing)() },
        textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface),
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        interactionSource = interactionSource,
        outputTransformation = if (isPassword) OutputTransformation { replace(0, length, "\u2022".repeat(length)) } else null,
        decorator = StyledDecorator(
            state, error, true, interactionSource, label, placeholder, leadingIcon, rightContent,
            OutlinedTextFieldDefaults.colors(), OutlinedTextFieldDefaults.contentPadding(), isEnabled,
            FocusInterfaceImpl.isItemFocused(fieldsFocusUi, index), shape, isTextFieldFocused,
        ),
    )
}
