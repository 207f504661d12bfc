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
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual

/**
 * Wraps the inner field in an outlined decoration box. A non-empty effectiveError both marks the
 * container as in error and shows the message below.
 */
private class StyledDecorator(
    private val state: TextFieldState,
    private val effectiveError: String,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val label: (@Composable () -> Unit)?,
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
        val text = state.text.toString()
        // Reading the State here makes the decoration recompose when enabled changes.
        val enabled = isEnabledValue.value
        // The label and layout use the raw text as typed.
        val visualTransformation: VisualTransformation = VisualTransformation.None
        // A null slot leaves out the supporting text, so no message shows when there is no error.
        val supportingText: @Composable (() -> Unit)? =
            if (effectiveError.isNotEmpty()) {
                { Text(text = effectiveError, color = MaterialTheme.colorScheme.error) }
            } else {
                null
            }

        // The focus visual applies only when isFocused is true and isTextFieldFocused is false.
        // The border is 2 dp when focused and 1 dp otherwise.
        OutlinedTextFieldDefaults.DecorationBox(
            value = text,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            label = label,
            placeholder = null,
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
