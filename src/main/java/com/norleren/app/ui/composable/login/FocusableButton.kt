/*
 * Draws a Material 3 button whose focus handling and highlight come from the focus helpers passed
 * in through focusInterface. FocusableButton stacks singleButtonFocusPath, then focusVisual, then
 * an optional canFocus gate onto the caller's modifier. The focus path and the highlight share one
 * remembered interaction source. While isLoading is true, the button is disabled and shows a
 * progress indicator in place of its label.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.global.generic.placeholder.MyCircularIndicator

/**
 * Custom FocusableButton composable with proper focus handling.
 * Uses modifier.singleButtonFocusPath for the focusable path and focusVisual for the focus highlight.
 */
@Composable
fun FocusableButton(
    text: String,
    onClick: () -> Unit,
    isLoading: Boolean,
    focusInterface: FocusInterfaceImpl<String>,
    modifier: Modifier = Modifier,
    onBack : () -> Unit
) {
    val shapeType: ShapeType = ShapeType.ButtonDefaultsStyle

    // The disabled colors match the enabled ones, so turning the button off through enabled =
    // !isLoading during loading leaves its look unchanged.
    val colors = ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        disabledContainerColor = MaterialTheme.colorScheme.primaryContainer,
        disabledContentColor = MaterialTheme.colorScheme.onPrimaryContainer
    )

    val containerColor = colors.containerColor
    val contentColor = colors.contentColor

    val focusUiState = focusInterface.collectFocusUiState()
    // Remembering the source keeps the same instance across recompositions, so the focus path and
    // the highlight see the same interactions.
    val interactionSource = remember { MutableInteractionSource() }

    // A click coming through the focus path is dropped while loading, while the Button's own
    // onClick relies on enabled = !isLoading to do the same.
    val singleButtonFocus =  modifier.singleButtonFocusPath(focusInterface,
        interactionSource,onClick = { if (!isLoading) onClick() }, onBack = onBack)

    val focusVisual = singleButtonFocus.focusVisual(
        style = FocusVisualStyle.CONTENT_CARD,
        isFocused = focusUiState.isFocusedElement() && hasFocusNeed,
        shape = shapeType.getShape(),
        interactionSource = interactionSource
    )

    // When focus is handled by the focus path, the button itself must not take focus
    val gateAwayFocus = if(hasFocusNeed) Modifier.focusProperties {
        canFocus = false
    } else Modifier

    val focusableButtonModifier : Modifier = focusVisual.then(gateAwayFocus)

    Button(
        onClick = onClick,
        modifier = focusableButtonModifier,
        enabled = !isLoading,
        colors = colors,
        content = {
            if (isLoading) {
                // The indicator uses contentColor, so it matches the label it replaces.
                MyCircularIndicator(
                    color = contentColor,
                )
            } else {
                Text(
                    text = text,
                    color = contentColor
                )
            }
        }
    )
}
