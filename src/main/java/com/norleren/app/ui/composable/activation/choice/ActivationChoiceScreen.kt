/*
 * Shows the activation methods held by a Koin-provided ActivationViewModel as a navigable choice
 * list. The picked ActivationChoice and back presses go straight to the caller's callbacks.
 * FlowGrid is passed as the focus element, and the back button is supplied as an alternate focus
 * target.
 */
package com.norleren.app.ui.composable.activation.choice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice
import com.norleren.app.models.activation.ActivationViewModel
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.utils.NewFocusElement
import org.koin.compose.viewmodel.koinViewModel

/**
 * Navigation is left to the two callbacks. The alternate-focus lambda is wrapped in remember, so
 * one supplier instance survives recompositions instead of a new lambda being passed each time.
 */
@Composable
fun ActivationChoiceScreen(
    onActivationMethodClicked: (ActivationChoice) -> Unit,
    onBack: () -> Unit
) {

    // ─────────── Contexte ───────────
    val activationViewModel: ActivationViewModel = koinViewModel()

    // ─────────── UI ───────────
    MyGenericNavChoice(
        items = activationViewModel.listActivationMethod,
        onItemClick = onActivationMethodClicked,
        focusElement = NewFocusElement.FlowGrid,
        onBack = onBack,
        alternateFocusSupplier = remember {
            { AlternateFocus(NewFocusElement.BackButton) }
        }
    )
}
