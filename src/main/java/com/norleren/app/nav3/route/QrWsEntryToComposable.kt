/*
 * Registers the QrWsKey route and holds two pieces of the pairing-confirmation screen. The route
 * renders qrWsLambda from ComposableSingletonsQrWsEntryToComposableKt with the key, and that same
 * object supplies the label and button content of the code entry. ConfirmationCard lays a step out
 * as a centred column inside a full-width elevated card. SasEntryBlock keeps the typed code in
 * local state, shows the error with the tries left, and hands the code to onSubmit.
 */
package com.norleren.app.nav3.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.EntryProviderScope
import com.norleren.app.models.activation.pairing.confirmation.ActivationPairingConfirmationUiState
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.QrWsKey
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.pairing_confirm_error_title
import org.jetbrains.compose.resources.stringResource

fun EntryProviderScope<NavKey>.qrWsEntryToComposable() {
    // Maps QrWsKey to the pairing-confirmation screen.
    entry<QrWsKey> { ComposableSingletonsQrWsEntryToComposableKt.qrWsLambda(it) }
}

/** The card each pairing-confirmation step is laid out in. */
@Composable
internal fun ConfirmationCard(content: @Composable ColumnScope.() -> Unit) {
    // The 8 dp above and below separates stacked cards; the inner column adds 20 dp of padding and
    // 12 dp between children.
    ElevatedCard(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Column(
            Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content,
        )
    }
}

/** Entry of the six-digit code the other device shows; a wrong code is flagged with the tries left. */
@Composable
internal fun SasEntryBlock(
    state: ActivationPairingConfirmationUiState.AwaitingSasEntry,
    onSubmit: (String) -> Unit,
) {
    // Keyed on state: a state that is not equal to the previous one starts the field empty again.
    var typed by remember(state) { mutableStateOf("") }
    // Non-digits are dropped before truncating, so pasting 12a34567 first keeps 1234567 and then
    // 123456.
    OutlinedTextField(
        value = typed,
        onValueChange = { value -> typed = value.filter(Char::isDigit).take(6) },
        label = ComposableSingletonsQrWsEntryToComposableKt.sasEntryLabel,
        isError = state.isError,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    )
    // The error line reads as the error title followed by the tries left in parentheses, for
    // example a count of 2 appended as (2).
    if (state.isError) {
        Text(
            "${stringResource(Res.string.pairing_confirm_error_title)} (${state.attemptsLeft})",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // Submit stays disabled until exactly six digits are typed; the field is not cleared here
    // after submitting.
    Button(
        onClick = { onSubmit(typed) },
        enabled = typed.length == 6,
        content = ComposableSingletonsQrWsEntryToComposableKt.sasEntrySubmitLabel,
    )
}
