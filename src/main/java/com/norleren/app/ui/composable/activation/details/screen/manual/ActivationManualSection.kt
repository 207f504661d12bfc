/*
 * Builds the manual licence-activation screen: a help panel, a token text field, a paste button
 * and a validate button, all inside one elevated card. The typed text lives in a MutableStateFlow
 * that the text field and the paste button write to. A LaunchedEffect mirrors that flow into a
 * saveable Compose state, so the submit button's enabled flag recomposes and the text survives
 * recreation. Validation reads the flow, ignores blank text and passes the token to onSubmit,
 * while onBack is handed to both focus paths. Keyboard and D-pad focus go through one focus helper
 * per element, and when hasFocusNeed is set the submit button is taken out of native Compose
 * focus.
 */
package com.norleren.app.ui.composable.activation.details.screen.manual

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.license.v2.purchaseEmailHintAllowed
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.login.StyledOutlinedTextField
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activation_manual_cd_info_icon
import ixlatia.composeapp.generated.resources.activation_manual_cd_submit_button
import ixlatia.composeapp.generated.resources.activation_manual_cd_token_field
import ixlatia.composeapp.generated.resources.activation_manual_instructions_email_pdf
import ixlatia.composeapp.generated.resources.activation_manual_instructions_hint
import ixlatia.composeapp.generated.resources.activation_manual_instructions_settings_path
import ixlatia.composeapp.generated.resources.activation_manual_instructions_title
import ixlatia.composeapp.generated.resources.activation_manual_paste_app
import ixlatia.composeapp.generated.resources.activation_manual_validate
import ixlatia.composeapp.generated.resources.ic_info

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Section de saisie manuelle du token de licence.
 *
 * Parcours :
 * 1. Bandeau d’aide (icône info + rappel des étapes)
 * 2. Champ texte « Code / Token » (StyledOutlinedTextField)
 * 3. Actions : [Coller depuis le presse-papiers] + [Valider le token]
 *
 * Remarques pour l’apprenti :
 * - On garde l’état `code` local pour alimenter aussi « Coller ».
 */
@Composable
fun ActivationManualSection(
    initialCode: String = "",
    onSubmit: (String) -> Unit,
    onBack: () -> Unit
) {
    val theme = LocalNorlerenTheme.current
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    // The inset is read through rememberUpdatedState, so a coroutine launched earlier sees the
    // current IME bottom in pixels on each check. Without it, the wait loop in
    // focusSubmitFromKeyboard would only see the value captured at launch.
    val imeBottom by rememberUpdatedState(WindowInsets.ime.getBottom(density))
    // Saveable flag that, together with non-blank text, decides whether the submit button is
    // enabled.
    var isSubmitting by rememberSaveable { mutableStateOf(false) }

    // ============================================================
    // FOCUS — champ Code / Token, puis Valider le token.
    // ============================================================
    val tokenFieldFocus = createButtonFocusImpl(
        null,
        NewFocusElement.LICENSE_TEXT_FIELD,
        MutableStateFlow(Unit),
        { AlternateFocus(NewFocusElement.BackButton, NewFocusElement.LICENSE_SUBMIT_BUTTON) }
    )
    // Focus helper for the token field, keyed LICENSE_TEXT_FIELD. Its alternate-focus lambda names
    // the back button and the submit button, and its collected UI state is passed to the text
    // field below.
    val tokenFieldUi = tokenFieldFocus.collectFocusUiState()

    // Focus helper for the submit button, keyed LICENSE_SUBMIT_BUTTON. Its alternate-focus lambda
    // names only the text field, and its UI state drives the button's focus highlight.
    val submitFocus = createButtonFocusImpl(
        null,
        NewFocusElement.LICENSE_SUBMIT_BUTTON,
        MutableStateFlow(Unit),
        { AlternateFocus(NewFocusElement.LICENSE_TEXT_FIELD) }
    )
    val submitUi = submitFocus.collectFocusUiState()

    ElevatedCard(
        modifier = Modifier.fillMaxSize(),
        colors = CardDefaults.elevatedCardColors().copy(
            containerColor = theme.cardColor
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ============================================================
            // 1) BANDEAU D’AIDE — guide pour trouver le token
            // ============================================================
            InstructionsManualPanel(Modifier.fillMaxWidth())

            Spacer(Modifier.height(16.dp))

            // ============================================================
            // 2) CHAMP CODE / TOKEN
            // ============================================================
            val descriptionActivationManualTokenField =
                stringResource(Res.string.activation_manual_cd_token_field)
            // Saveable copy of the token, seeded from initialCode only on the first composition,
            // so later changes to initialCode are not picked up. The submit button's enabled check
            // reads this value.
            val code = rememberSaveable { mutableStateOf(initialCode) }
            // Flow shared by the text field and the paste button. It is remembered but not saved,
            // so after recreation it restarts from the restored code value.
            val codeValue = remember { MutableStateFlow(code.value) }
            // Copies every emission of the flow into code, so typing and pasting recompose readers
            // of code such as submitClickable. Keyed on Unit, it runs once for the life of this
            // composition.
            LaunchedEffect(Unit) {
                codeValue.collect { newValue ->
                    code.value = newValue
                }
            }
            val clipboard = LocalClipboardManager.current

            // Reads the flow rather than code, so it sees text that the mirroring collector has
            // not yet copied. Blank or whitespace-only text is ignored, for example "   " never
            // reaches onSubmit. The keyboard Done action, the submit focus path and the button all
            // call it.
            val validate = {
                if (codeValue.value.isNotBlank()) {
                    isSubmitting = true
                    onSubmit(codeValue.value)
                    isSubmitting = false
                }
            }

            // Tracks the field's editing mode as reported through onEditingChange. Both lambdas of
            // the row's focus path are derived from it.
            var tokenEditing by remember { mutableStateOf(false) }
            // Requester handed to the text field; a click on the surrounding row moves focus into
            // the field through it.
            val tokenSingleFocusRequester = remember { FocusRequester() }
            val tokenRowFocusInteraction = remember { MutableInteractionSource() }

            // Runs when the field leaves editing, or on D-pad Down. It hides the software
            // keyboard, doing nothing when no controller is available.
            val focusSubmitFromKeyboard = {
                keyboardController?.hide()
                if (hasFocusNeed) {
                    // Attend l’ouverture du clavier avant de poursuivre
                    scope.launch {
                        var waited = 0
                        // Polls while the IME inset is still zero, at most 24 rounds of 16 ms, so
                        // the wait ends after about 384 ms even if the inset never changes. The
                        // extra 32 ms delay follows in either case.
                        while (imeBottom == 0 && waited < 24) {
                            delay(16)
                            waited++
                        }
                        delay(32)
                    }
                }
            }
            val focusTokenFieldFromSubmit: () -> Unit = {
                ZoneItemRequesters.get(NewFocusElement.LICENSE_TEXT_FIELD, 0)?.requestFocus()
            }

            // Row-level focus path wrapping the field. Both lambdas read tokenEditing when they
            // are called, so function is true only while the field is not editing, and isSuspended
            // is true only while it is.
            val tokenSingleModifier = Modifier
                .fillMaxWidth()
                .singleButtonFocusPath(
                    focusInterfaceImpl = tokenFieldFocus,
                    interactionSource = tokenRowFocusInteraction,
                    onClick = { tokenSingleFocusRequester.requestFocus() },
                    onBack = onBack,
                    function = { !tokenEditing },
                    isSuspended = { tokenEditing }
                )

            // The Box carries the row modifier, so the focus path sits around the text field
            // rather than on it.
            Box(modifier = tokenSingleModifier, contentAlignment = Alignment.TopStart) {
                // The field reads and writes codeValue, and index 0 plus the shared focus helper
                // and requester tie it to the row above. Done runs validate, and of the D-pad
                // moves only Down triggers focusSubmitFromKeyboard.
                StyledOutlinedTextField(
                    flow = codeValue,
                    modifier = Modifier.fillMaxWidth(),
                    fieldsFocus = tokenFieldFocus,
                    index = 0,
                    requester = tokenSingleFocusRequester,
                    fieldsFocusUi = tokenFieldUi,
                    label = { Text(descriptionActivationManualTokenField) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                    onEditingChange = { tokenEditing = it },
                    exitEditing = { focusSubmitFromKeyboard() },
                    onDpadFocusMove = { key -> if (key == Key.DirectionDown) focusSubmitFromKeyboard() },
                    onDoneAction = validate,
                )
            }

            Spacer(Modifier.height(16.dp))

            // ============================================================
            // 3) ACTIONS : coller / valider
            // ============================================================
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Copies clipboard text into the flow. A missing clip becomes "" through orEmpty,
                // and that, like whitespace-only text, leaves the current code unchanged. The
                // collector then carries the new text into code.
                TextButton(onClick = {
                    val clip = clipboard.getText()?.text.orEmpty()
                    if (clip.isNotBlank()) codeValue.value = clip
                }) { Text(stringResource(Res.string.activation_manual_paste_app)) }

                val activationManualSubmitButton =
                    stringResource(Res.string.activation_manual_cd_submit_button)
                val submitInteraction = remember { MutableInteractionSource() }
                // Captured once per composition. When true, the button is removed from native
                // focus and its highlight follows submitUi instead.
                val submitNativeSkipFocus = hasFocusNeed
                // Enabled only for non-blank text while no submission is flagged. Reading
                // code.value here is what lets the collector's writes recompose the button.
                val submitClickable = code.value.isNotBlank() && !isSubmitting
                // Focus path that also calls validate on click and onBack on back, separately from
                // the Button's own onClick. Because validate repeats the blank check, a click
                // through this path still does nothing on blank text.
                val submitPathMod = Modifier.singleButtonFocusPath(
                    focusInterfaceImpl = submitFocus,
                    interactionSource = submitInteraction,
                    onClick = validate,
                    onBack = onBack
                )
                // The highlight is drawn only when the submit helper reports this element as
                // focused and hasFocusNeed is set.
                val submitVisual = submitPathMod.focusVisual(
                    style = FocusVisualStyle.CONTENT_CARD,
                    isFocused = submitUi.isFocusedElement() && hasFocusNeed,
                    shape = ShapeType.ButtonDefaultsStyle.shape,
                    interactionSource = submitInteraction
                )
                // canFocus = false keeps the button out of native Compose focus traversal when
                // hasFocusNeed is set; otherwise the empty Modifier changes nothing.
                val submitSkipClearFocus = if (submitNativeSkipFocus) {
                    Modifier.focusProperties { canFocus = false }
                } else {
                    Modifier
                }
                // Order of the chain: focus path and highlight first, then the focus properties,
                // then the spoken description for accessibility.
                val submitButtonModifier = submitVisual
                    .then(submitSkipClearFocus)
                    .semantics { contentDescription = activationManualSubmitButton }

                Button(
                    modifier = submitButtonModifier,
                    onClick = validate,
                    enabled = submitClickable
                ) { Text(stringResource(Res.string.activation_manual_validate)) }
            }
        }
    }
}

/** Panneau d’aide style bandeau info (icône + puces + phrase finale). */
@Composable
private fun InstructionsManualPanel(modifier: Modifier = Modifier) {
    // Stacks the header row, the bullets and the closing hint with 6 dp between each child.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                myIcon(Res.drawable.ic_info),
                contentDescription = stringResource(Res.string.activation_manual_cd_info_icon)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(Res.string.activation_manual_instructions_title),
                style = MaterialTheme.typography.titleSmall
            )
        }
        // The bullet list is rebuilt on each composition. The purchase-email bullet is added first
        // only when purchaseEmailHintAllowed is true, and the settings-path bullet is always
        // added, so there are one or two bullets.
        val strings = mutableListOf<StringResource>()
        if (purchaseEmailHintAllowed) {
            strings +=
                Res.string.activation_manual_instructions_email_pdf
        }
        strings += Res.string.activation_manual_instructions_settings_path

        // Each entry is resolved from resources and prefixed with "• ".
        strings.forEach { s ->
            Text(
                "• " + stringResource(s),
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Closing hint in the smallest body style, shown after the bullets regardless of the flag.
        Text(
            stringResource(Res.string.activation_manual_instructions_hint),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
