/*
 * Renders the onboarding "continue" button with an icon, focus handling and an optional loading
 * spinner. The icon button uses one shared interaction source for three modifier chains: the focus
 * path, the TV/mobile click handler and the focus highlight. While `isLoading` is true, the button
 * is hidden and a spinner is drawn over its centre.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.continue_button
import ixlatia.composeapp.generated.resources.ic_check

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Both the focus-path click and the regular click run `onContinue` only when `isEnabled` is true
 * and `isLoading` is false. A disabled or loading button can still take focus and receive clicks,
 * but it ignores them.
 */
@Composable
fun OnboardingContinueButton(
    onContinue: () -> Unit,
    focusElement: NewFocusElement,
    alternateFocusSupplier: () -> AlternateFocus,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    onBack: () -> Unit = {},
    text: StringResource = Res.string.continue_button
) {
    // The focus implementation gets a grid flow that holds `Unit` and a lazily called supplier for
    // the alternate focus target. Its `isFocusedElement()` result later decides whether the
    // highlight is drawn, together with `hasFocusNeed`.
    val focusImpl = createButtonFocusImpl(
        focusElement = focusElement,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = alternateFocusSupplier
    )

    // This source is remembered so the same instance survives recomposition. Sharing it lets the
    // focus path, the clickable and `focusVisual` all see the same press, hover and focus state.
    val interactionSource = remember { MutableInteractionSource() }

    // Centre alignment stacks the spinner over the middle of the full-width button. Alpha 0 hides
    // the button while loading but keeps its 56 dp height, so the layout does not shift.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Icon button, clickable on both TV and mobile
        MyIconButtonGeneric(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (isLoading) 0f else 1f)
                .singleButtonFocusPath(
                    focusInterfaceImpl = focusImpl,
                    interactionSource = interactionSource,
                    onClick = { if (isEnabled && !isLoading) onContinue() },
                    onBack = onBack
                )
                .myCombinedClickableTvAndMobile(
                    onClick = { if (isEnabled && !isLoading) onContinue() },
                    interactionSource = interactionSource,
                    hoverShape = ShapeType.ButtonDefaultsStyle.getShape()
                ).focusVisual(
                    style = FocusVisualStyle.CONTENT_CARD,
                    isFocused = focusImpl.isFocusedElement() && hasFocusNeed,
                    shape = ShapeType.ButtonDefaultsStyle.getShape(),
                    interactionSource = interactionSource
                ),
            buttonHeight = 56.dp,
            text = stringResource(text),
            icon = Res.drawable.ic_check,
        )

        // Loading spinner
        if (isLoading) {
            // The 28 dp spinner fits inside the 56 dp button height and replaces the hidden button
            // visually until loading ends.
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        }
    }
}
