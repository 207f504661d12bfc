package com.norleren.app.ui.composable.login

import co.touchlab.kermit.Logger

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Handler for `Modifier.onPreviewKeyEvent` before IME consumes keys.
 *
 * - Sans focus du champ texte : rien n'est consommé.
 * - Hors **KeyDown** : les touches gérées ci-dessous sont consommées sans action.
 * - **Escape** = **rétrograder** : masque le clavier puis appelle [onBack].
 * - **DirectionUp / DirectionDown** : déplacement via [onDpadNavigate]. **Ne** passe **pas** par
 *   [onDoneAction] / [onExitEditing] (réservé Entrée quitte).
 * - **Entrée / NumPadEnter** : quitter la saisie ([onDoneAction] puis [onExitEditing]) ; à défaut, masque le
 *   clavier et retire le focus.
 * - **Tab** : avancer vers le champ suivant ([onExitEditing]) si défini ; à défaut, masque le clavier et retire
 *   le focus. **Shift+Tab** n'est pas géré ici.
 */
class KeyPreviewHandler(
    private val onDoneAction: (() -> Unit)?,
    private val onExitEditing: (() -> Unit)?,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    /** Navigation « rétrograde » (Escape). */
    private val onBack: () -> Unit,
    /** D-pad haut/bas : déplacement explicite (nullable → l'événement est consommé sans déplacement). */
    private val onDpadNavigate: ((Key) -> Unit)?,
    private val isTextFieldFocused: MutableState<Boolean>,
    private val index: Int
) : (KeyEvent) -> Boolean {
    private val log = Logger.withTag("KeyPreviewHandler")


    override fun invoke(event: KeyEvent): Boolean {
        // Without text-field focus, return false so normal focus traversal keeps the key. Only
        // navigation keys are logged.
        if (!isTextFieldFocused.value) {
            if (event.key == Key.Tab ||
                event.key == Key.DirectionDown ||
                event.key == Key.DirectionUp
            ) {
                log.d { "onPreviewKeyEvent[$index] SKIP isTextFieldFocused=false key=${event.key} type=${event.type}" }
            }
            return false
        }

        log.d { "onPreviewKeyEvent[$index] key=${event.key} type=${event.type}" }

        // Non-KeyDown events for the keys handled below are consumed, so the text field never gets
        // a key-up whose key-down was handled here. Other keys pass through.
        if (event.type != KeyEventType.KeyDown) {
            return when (event.key) {
                Key.Escape,
                Key.DirectionUp,
                Key.DirectionDown,
                Key.Tab,
                Key.Enter,
                Key.NumPadEnter -> true
                else -> false
            }
        }
        when (event.key) {
            Key.Escape -> {
                log.d { "onPreviewKeyEvent[$index] Escape → onBack (retreat)" }
                // The keyboard is hidden before onBack runs.
                keyboardController?.hide()
                onBack()
                return true
            }
            Key.DirectionUp,
            Key.DirectionDown -> {
                log.d { "onPreviewKeyEvent[$index] key=${event.key} → onDpadNavigate" }
                // The key is consumed even when onDpadNavigate is null, so the text field cannot
                // move the cursor or focus on its own.
                onDpadNavigate?.invoke(event.key)
                return true
            }
            Key.Tab -> {
                log.d { "onPreviewKeyEvent[$index] Tab → onExitEditing (forward)" }
                // Only the key is checked, not modifiers, so Shift+Tab also takes this branch.
                // Unlike Enter, onDoneAction is never used.
                if (onExitEditing != null) {
                    onExitEditing.invoke()
                } else {
                    keyboardController?.hide()
                    focusManager.clearFocus(force = true)
                }
                return true
            }
            Key.Enter,
            Key.NumPadEnter -> {
                // onDoneAction takes priority over onExitEditing. When both are null, the keyboard
                // is hidden and focus is force-cleared.
                val action = onDoneAction ?: onExitEditing
                log.d { "onPreviewKeyEvent[$index] key=${event.key} → ${if (onDoneAction != null) "onDoneAction" else "onExitEditing"}" }
                if (action != null) {
                    action.invoke()
                } else {
                    keyboardController?.hide()
                    focusManager.clearFocus(force = true)
                }
                return true
            }
            else -> return false
        }
    }
}
