/*
 * Draws the QR pairing route as one view per pairing state. The entry lambda gets an
 * ActivationViewModel, which owns the QR scanner state, and an
 * ActivationPairingConfirmationViewModel, which owns the pairing state. It collects the pairing
 * state with lifecycle awareness and resets it once each time the entry is composed. While that
 * state is ScanningCode the scanner is shown, and a scanned code starts a session. Every other
 * state is drawn as a card inside one scrolling column, with buttons that call back into the
 * pairing ViewModel or leave through a single shared back lambda that cancels pairing first.
 * Button labels and the connecting card body are stored as fields of the object and passed by
 * reference.
 */
package com.norleren.app.nav3.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

import com.norleren.app.models.activation.ActivationViewModel
import com.norleren.app.models.activation.pairing.confirmation.ActivationPairingConfirmationUiState
import com.norleren.app.models.activation.pairing.confirmation.ActivationPairingConfirmationViewModel
import com.norleren.app.models.activation.pairing.sync.PairingQrToken
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.QrWsKey
import com.norleren.app.ui.composable.activation.details.screen.qr.ActivationQrSection
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activate_license
import ixlatia.composeapp.generated.resources.back_window
import ixlatia.composeapp.generated.resources.cancel
import ixlatia.composeapp.generated.resources.error_retry
import ixlatia.composeapp.generated.resources.ic_check
import ixlatia.composeapp.generated.resources.ic_error
import ixlatia.composeapp.generated.resources.ic_hourglass_arrow_down
import ixlatia.composeapp.generated.resources.pairing_confirm_aborted_body
import ixlatia.composeapp.generated.resources.pairing_confirm_aborted_title
import ixlatia.composeapp.generated.resources.pairing_confirm_connecting_body
import ixlatia.composeapp.generated.resources.pairing_confirm_connecting_title
import ixlatia.composeapp.generated.resources.pairing_confirm_consent_accounts_label
import ixlatia.composeapp.generated.resources.pairing_confirm_consent_body
import ixlatia.composeapp.generated.resources.pairing_confirm_consent_pair_only
import ixlatia.composeapp.generated.resources.pairing_confirm_consent_share
import ixlatia.composeapp.generated.resources.pairing_confirm_consent_title
import ixlatia.composeapp.generated.resources.pairing_confirm_done
import ixlatia.composeapp.generated.resources.pairing_confirm_error_title
import ixlatia.composeapp.generated.resources.pairing_confirm_expired_body
import ixlatia.composeapp.generated.resources.pairing_confirm_expired_title
import ixlatia.composeapp.generated.resources.pairing_confirm_paired_body
import ixlatia.composeapp.generated.resources.pairing_confirm_paired_title
import ixlatia.composeapp.generated.resources.pairing_confirm_rescan
import ixlatia.composeapp.generated.resources.pairing_confirm_synced_body
import ixlatia.composeapp.generated.resources.pairing_confirm_synced_title
import ixlatia.composeapp.generated.resources.pairing_sas_entry_label
import ixlatia.composeapp.generated.resources.pairing_sas_entry_submit

/**
 * QR pairing screen: scans the code shown by the other device, starts a pairing session with it
 * and, once connected, asks for consent before sharing the selected accounts.
 */
object ComposableSingletonsQrWsEntryToComposableKt {
    /**
     * Entry composable for [QrWsKey]. Both ViewModels are resolved through Koin; the pairing
     * state is reset when the entry enters the composition.
     */
    @JvmField
    internal val qrWsLambda: @Composable (QrWsKey) -> Unit =
        { key: QrWsKey ->

            val scope = rememberCoroutineScope()

            val vm =
                koinViewModel<ActivationViewModel>()

            val pairingViewModel = koinViewModel<ActivationPairingConfirmationViewModel>()
            val backFromQrWs =
                remember(pairingViewModel) {
                    {
                        // The session is cancelled before navigating. The back icon, the end
                        // icons, TitleTopBar's onBack, the scanner's onBack and every Done, Back
                        // and Cancel button on this screen all call this lambda, so each of those
                        // exits ends the pairing before the route is left. Because it is
                        // remembered with pairingViewModel as its key, recompositions reuse the
                        // same lambda instance.
                        pairingViewModel.cancelPairing()
                        // Navigation happens only after cancelPairing has returned, so the
                        // ViewModel is told to stop the session before the entry is taken off the
                        // screen.
                        Nav3.onBackOrRestart()
                        // The explicit Unit makes the lambda's type () -> Unit whatever
                        // Nav3.onBackOrRestart returns. This lets it be passed directly as onBack
                        // and onClick.
                        Unit
                    }
                }
            val activationPairingUiState by pairingViewModel.activationPairingConfirmationUiState
                .collectAsStateWithLifecycle()
            LaunchedEffect(Unit) { pairingViewModel.reset() }

            val titleM =
                createMyTitleTopBar(
                    stringResource(Res.string.activate_license),
                )
            val scrollBehavior = getPlatformScrollBehavior()

            TitleTopBar(
                title = titleM,
                navigationIcon = {
                    BackIcon(
                        alternateFocus =
                            AlternateFocus(
                                right =
                                    NewFocusElement.FlowGrid,
                            ),
                        onBack = backFromQrWs,
                    )
                },
                actions = {
                    BuildEndIcons(scope, NewFocusElement.FlowGrid, NewFocusElement.BackButton, backFromQrWs, false, null)
                },
                content = {
                    val uiState = activationPairingUiState
                    if (uiState is
                            ActivationPairingConfirmationUiState.ScanningCode
                    ) {
                        // Scan state comes entirely from vm: its qrUiState flow drives the
                        // section, and scan failures and reset events go back to it. The pairing
                        // ViewModel is involved only when a scan completes. The raw text is then
                        // parsed into a PairingQrToken, and the token's code and claimerPublicKey
                        // are combined with this route key's subKey to start the session.
                        ActivationQrSection(
                            onBack = backFromQrWs,
                            onCompletion = { raw ->
                                val token = PairingQrToken.parse(raw)
                                pairingViewModel.startSession(
                                    code = token.code,
                                    subKey = key.subKey,
                                    claimerPublicKey = token.claimerPublicKey,
                                )
                            },
                            onFailure =
                                vm::onScanFailure,
                            resetEvent =
                                vm::resetEvent,
                            qrUiStateFlow = vm.qrUiState,
                        )
                    } else {
                        // imePadding lifts the content above the on-screen keyboard, and
                        // verticalScroll lets a tall card, such as a long account list, scroll.
                        // The padding comes after verticalScroll in the chain, so it applies
                        // inside the scrolled content and scrolls with it instead of framing a
                        // fixed viewport.
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .imePadding()
                                    .verticalScroll(
                                        rememberScrollState(),
                                    )
                                    .padding(
                                        horizontal = 16.dp,
                                        vertical = 8.dp,
                                    ),
                            horizontalAlignment =
                                Alignment
                                    .CenterHorizontally,
                            verticalArrangement = Arrangement.Top,
                        ) {
                            // The when matches on the local copy uiState, not on the delegated
                            // activationPairingUiState property. A local val can be smart-cast, so
                            // the branches can read AwaitingSasEntry's fields, ConsentToShare's
                            // accounts, Error's message and Expired's code directly.
                            when (uiState) {
                                ActivationPairingConfirmationUiState.ScanningCode -> {
                                    // Rendered by the QR section above.
                                }
                                // Handshaking and Finalizing are both waits with no user action,
                                // so they share one card: a progress indicator with a title and
                                // body.
                                ActivationPairingConfirmationUiState.Handshaking,
                                ActivationPairingConfirmationUiState.Finalizing,
                                -> {
                                    // connectingCardContent is a stored field. The same lambda
                                    // instance is passed on every recomposition and for both
                                    // waiting states.
                                    ConfirmationCard(connectingCardContent)
                                }
                                is ActivationPairingConfirmationUiState.AwaitingSasEntry -> {
                                    // The whole AwaitingSasEntry state is handed to SasEntryBlock.
                                    // Whatever the user submits goes to
                                    // pairingViewModel.submitSas.
                                    ConfirmationCard {
                                        SasEntryBlock(
                                            state = uiState,
                                            onSubmit = pairingViewModel::submitSas,
                                        )
                                    }
                                }
                                is ActivationPairingConfirmationUiState.ConsentToShare -> {
                                    // The consent card has two layouts. With no accounts it shows
                                    // a single pair-only button. Otherwise it shows a checklist of
                                    // accounts and two buttons, so the user can either pair
                                    // without sharing or share the checked accounts.
                                    ConfirmationCard {
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_consent_title,
                                                ),
                                            style =
                                                MaterialTheme.typography
                                                    .titleMedium,
                                        )
                                        // The cards on this screen use the same vertical rhythm:
                                        // 8dp between title and body, 16dp before a list and 20dp
                                        // before the action buttons.
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    8.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_consent_body,
                                                ),
                                            color =
                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                            style =
                                                MaterialTheme.typography
                                                    .bodyMedium,
                                        )
                                        // consentState is a ConsentToShare alias of uiState. The
                                        // remember key, the checkbox rows and the share button
                                        // below all capture it.
                                        val consentState = uiState

                                        // An empty account list leaves nothing to pick. No
                                        // checklist or share button is built, and the only way
                                        // forward is to pair without sharing.
                                        if (consentState.accounts.isEmpty()) {
                                            Spacer(modifier = Modifier.height(20.dp))
                                            // This button calls the same confirmWithoutSharing as
                                            // the outlined pair-only button in the non-empty
                                            // layout. Only its styling and its label field differ.
                                            Button(
                                                onClick = pairingViewModel::confirmWithoutSharing,
                                                content = noAccountsPairOnlyLabel,
                                            )
                                        } else {
                                            // All accounts are selected by default.
                                            val selectedIds =
                                                remember(
                                                    consentState.accounts,
                                                ) {
                                                    // The selection is a set of mediaSourceId values,
                                                    // remembered with the accounts list as its key. If
                                                    // the ViewModel emits an accounts list that is not
                                                    // equal to the previous one, the selection resets to
                                                    // all of the new ids. An equal list keeps the user's
                                                    // choices across recompositions. For ids a, b and c
                                                    // the selection starts as {a, b, c}. Accounts that
                                                    // share an id collapse into one entry, so their
                                                    // checkboxes always toggle together.
                                                    mutableStateOf(
                                                        consentState.accounts
                                                            .map { account -> account.mediaSourceId }
                                                            .toSet(),
                                                    )
                                                }
                                            // This 16dp gap separates the explanatory body text
                                            // from the account list label.
                                            Spacer(
                                                modifier =
                                                    Modifier.height(
                                                        16.dp,
                                                    ),
                                            )
                                            // fillMaxWidth gives the label the full row width, so
                                            // its text starts at the leading edge. Without it, the
                                            // Column's CenterHorizontally alignment would center
                                            // the label while the rows below stay full width.
                                            Text(
                                                text =
                                                    stringResource(
                                                        Res.string.pairing_confirm_consent_accounts_label,
                                                    ),
                                                modifier =
                                                    Modifier.fillMaxWidth(),
                                                color =
                                                    MaterialTheme.colorScheme.onSurfaceVariant,
                                                style =
                                                    MaterialTheme.typography
                                                        .labelLarge,
                                            )
                                            // Each account gets one row. checked is recomputed
                                            // from set membership on every recomposition, so the
                                            // row reflects the current selectedIds value.
                                            consentState.accounts.forEach { account ->
                                                val checked =
                                                    account.mediaSourceId in
                                                        selectedIds.value
                                                // toggleable on the whole row makes the entire row
                                                // the tap target and reports it to accessibility
                                                // services as a checkbox. Each tap passes the
                                                // inverted value to onValueChange.
                                                Row(
                                                    modifier =
                                                        Modifier
                                                            .fillMaxWidth()
                                                            .toggleable(
                                                                value = checked,
                                                                role = Role.Checkbox,
                                                                onValueChange = { selected ->
                                                                    selectedIds.value =
                                                                        if (selected) {
                                                                            // Adding builds a new immutable set, and assigning
                                                                            // it to the MutableState triggers recomposition.
                                                                            // Adding an id already present leaves the contents
                                                                            // unchanged, for example {a, b} + a gives {a, b}.
                                                                            selectedIds.value +
                                                                                account.mediaSourceId
                                                                        } else {
                                                                            // Removing also yields a new set. For example, {a,
                                                                            // b, c} - b gives {a, c}, and removing an absent id
                                                                            // is a no-op.
                                                                            selectedIds.value -
                                                                                account.mediaSourceId
                                                                        }
                                                                },
                                                            )
                                                            .padding(
                                                                vertical = 6.dp,
                                                            ),
                                                    verticalAlignment =
                                                        Alignment
                                                            .CenterVertically,
                                                ) {
                                                    // onCheckedChange is null, so the checkbox only
                                                    // displays state and takes no click of its own. The
                                                    // row's toggleable handles the tap, so one tap
                                                    // causes exactly one toggle.
                                                    Checkbox(
                                                        checked = checked,
                                                        onCheckedChange = null,
                                                    )
                                                    // The 12dp gap separates the checkbox from the
                                                    // account text.
                                                    Spacer(
                                                        modifier =
                                                            Modifier.width(
                                                                12.dp,
                                                            ),
                                                    )
                                                    // weight(1f) gives the text column all the width
                                                    // left after the checkbox and spacer, so long
                                                    // account names wrap inside the row instead of
                                                    // pushing past it.
                                                    Column(
                                                        modifier =
                                                            Modifier.weight(
                                                                1f,
                                                            ),
                                                        verticalArrangement =  Arrangement.Top,
                                                        horizontalAlignment = Alignment.Start
                                                    ) {
                                                        // A blank accountName, whether empty or whitespace
                                                        // only, falls back to the type title so the first
                                                        // line is never empty. In that case both lines show
                                                        // the same type title.
                                                        Text(
                                                            text =
                                                                if (account.accountName.isBlank()) {
                                                                    stringResource(
                                                                        account.typeTitle,
                                                                    )
                                                                } else {
                                                                    account.accountName
                                                                },
                                                            style =
                                                                MaterialTheme.typography
                                                                    .bodyMedium,
                                                        )
                                                        // The second line always shows the account type, in
                                                        // smaller, muted text.
                                                        Text(
                                                            text =
                                                                stringResource(
                                                                    account.typeTitle,
                                                                ),
                                                            color =
                                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                                            style =
                                                                MaterialTheme.typography
                                                                    .bodySmall,
                                                        )
                                                    }
                                                }
                                            }
                                            // This 20dp gap sits between the last account row and
                                            // the two action buttons.
                                            Spacer(
                                                modifier =
                                                    Modifier.height(
                                                        20.dp,
                                                    ),
                                            )
                                            // Both outcomes side by side, same width: equal
                                            // halves via weight(1f).
                                            Row(
                                                modifier =
                                                    Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                                verticalAlignment = Alignment.Top,
                                            ) {
                                                // Pair-only ignores the checklist entirely and calls
                                                // confirmWithoutSharing, the same call as the button
                                                // in the empty-accounts layout.
                                                OutlinedButton(
                                                    onClick = pairingViewModel::confirmWithoutSharing,
                                                    modifier = Modifier.weight(1f),
                                                    content = consentPairOnlyLabel,
                                                )
                                                // The current selectedIds snapshot is read at click
                                                // time and passed to shareAndConfirm. The button is
                                                // disabled while the set is empty. For example,
                                                // after the user unchecks every account only the
                                                // pair-only button can proceed, so sharing an empty
                                                // selection is not possible from here.
                                                Button(
                                                    onClick = {
                                                        pairingViewModel.shareAndConfirm(
                                                            selectedIds.value,
                                                        )
                                                    },
                                                    modifier =
                                                        Modifier.weight(
                                                            1f,
                                                        ),
                                                    enabled =
                                                        selectedIds.value
                                                            .isNotEmpty(),
                                                    content = consentShareLabel,
                                                )
                                            }
                                        }
                                    }
                                }
                                // Paired and Synced use the same layout with different strings: a
                                // check icon, a title, a body and a Done button.
                                ActivationPairingConfirmationUiState.Paired -> {
                                    ConfirmationCard {
                                        // The 56dp icon is tinted with the primary color, and its
                                        // contentDescription reuses the title string.
                                        Icon(
                                            imageVector =
                                                myIcon(Res.drawable.ic_check),
                                            contentDescription =
                                                stringResource(
                                                    Res.string.pairing_confirm_paired_title,
                                                ),
                                            modifier =
                                                Modifier.size(
                                                    56.dp,
                                                ),
                                            tint =
                                                MaterialTheme.colorScheme.primary,
                                        )
                                        // The status cards follow one spacing pattern: 12dp after
                                        // the icon, 8dp between title and body, and 20dp before
                                        // the buttons.
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    12.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_paired_title,
                                                ),
                                            style =
                                                MaterialTheme.typography
                                                    .titleMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    8.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_paired_body,
                                                ),
                                            color =
                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                            style =
                                                MaterialTheme.typography
                                                    .bodyMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    20.dp,
                                                ),
                                        )
                                        // Done leaves through backFromQrWs, so cancelPairing is
                                        // called on this path before navigating back.
                                        Button(
                                            onClick = backFromQrWs,
                                            content = pairedDoneLabel,
                                        )
                                    }
                                }
                                // This Synced card mirrors the Paired card but uses the synced
                                // title and body strings.
                                ActivationPairingConfirmationUiState.Synced -> {
                                    ConfirmationCard {
                                        // The check icon and primary tint match the Paired card.
                                        // Only the text resources differ.
                                        Icon(
                                            imageVector =
                                                myIcon(Res.drawable.ic_check),
                                            contentDescription =
                                                stringResource(
                                                    Res.string.pairing_confirm_synced_title,
                                                ),
                                            modifier =
                                                Modifier.size(
                                                    56.dp,
                                                ),
                                            tint =
                                                MaterialTheme.colorScheme.primary,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    12.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_synced_title,
                                                ),
                                            style =
                                                MaterialTheme.typography
                                                    .titleMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    8.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_synced_body,
                                                ),
                                            color =
                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                            style =
                                                MaterialTheme.typography
                                                    .bodyMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    20.dp,
                                                ),
                                        )
                                        // Like the Paired Done button, this one goes through
                                        // backFromQrWs, including its cancelPairing call.
                                        Button(
                                            onClick = backFromQrWs,
                                            content = syncedDoneLabel,
                                        )
                                    }
                                }
                                is ActivationPairingConfirmationUiState.Error -> {
                                    // The error card shows the state's own message text directly,
                                    // not a string resource. It offers the same choice between
                                    // leaving and retrying that the Expired and Aborted cards
                                    // offer.
                                    ConfirmationCard {
                                        // The error icon is tinted with colorScheme.error. The
                                        // Aborted card uses the same pairing, while the Expired
                                        // card uses a neutral tint.
                                        Icon(
                                            imageVector =
                                                myIcon(Res.drawable.ic_error),
                                            contentDescription =
                                                stringResource(
                                                    Res.string.pairing_confirm_error_title,
                                                ),
                                            modifier =
                                                Modifier.size(
                                                    56.dp,
                                                ),
                                            tint =
                                                MaterialTheme.colorScheme.error,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    12.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_error_title,
                                                ),
                                            style =
                                                MaterialTheme.typography
                                                    .titleMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    8.dp,
                                                ),
                                        )
                                        // The message comes straight from Error.message, so
                                        // whatever text the ViewModel puts in the state is what
                                        // the user reads.
                                        Text(
                                            text =
                                                uiState
                                                    .message,
                                            color =
                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                            style =
                                                MaterialTheme.typography
                                                    .bodyMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    20.dp,
                                                ),
                                        )
                                        // This Row has no width modifier, so it wraps its two
                                        // buttons and the parent Column's CenterHorizontally
                                        // centers the pair. The consent Row, by contrast, fills
                                        // the width and splits it with weights.
                                        Row(
                                            horizontalArrangement =
                                                Arrangement.spacedBy(
                                                    12.dp,
                                                ),
                                            verticalAlignment =
                                                Alignment.Top,
                                        ) {
                                            // Back exits through backFromQrWs, which cancels
                                            // pairing first.
                                            OutlinedButton(
                                                onClick = backFromQrWs,
                                                content = errorBackLabel,
                                            )
                                            // Retry calls reset, the same call the LaunchedEffect
                                            // makes on entry, and stays on this route.
                                            Button(
                                                onClick = pairingViewModel::reset,
                                                content = errorRetryLabel,
                                            )
                                        }
                                    }
                                }
                                is ActivationPairingConfirmationUiState.Expired -> {
                                    // The Expired card shows the expired code in its body, then
                                    // offers Cancel or Rescan.
                                    ConfirmationCard {
                                        // An hourglass icon tinted onSurfaceVariant rather than
                                        // the error color marks this as a neutral outcome.
                                        Icon(
                                            imageVector =
                                                myIcon(Res.drawable.ic_hourglass_arrow_down),
                                            contentDescription =
                                                stringResource(
                                                    Res.string.pairing_confirm_expired_title,
                                                ),
                                            modifier =
                                                Modifier.size(
                                                    56.dp,
                                                ),
                                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    12.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_expired_title,
                                                ),
                                            style =
                                                MaterialTheme.typography
                                                    .titleMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    8.dp,
                                                ),
                                        )
                                        // The body string is formatted with uiState.code as its
                                        // argument, so the expired code appears inside the
                                        // localized sentence.
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_expired_body,
                                                    uiState
                                                        .code,
                                                ),
                                            color =
                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                            style =
                                                MaterialTheme.typography
                                                    .bodyMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    20.dp,
                                                ),
                                        )
                                        // As on the error card, this Row wraps its content and is
                                        // centered by the Column.
                                        Row(
                                            horizontalArrangement =
                                                Arrangement.spacedBy(
                                                    12.dp,
                                                ),
                                            verticalAlignment =
                                                Alignment.Top,
                                        ) {
                                            // Cancel exits through backFromQrWs, which cancels
                                            // pairing before navigating.
                                            OutlinedButton(
                                                onClick = backFromQrWs,
                                                content = expiredCancelLabel,
                                            )
                                            // Rescan calls reset, the same call the Retry button
                                            // on the error card makes.
                                            Button(
                                                onClick = pairingViewModel::reset,
                                                content = expiredRescanLabel,
                                            )
                                        }
                                    }
                                }
                                // The Aborted card takes no data from the state. Everything shown
                                // comes from fixed string resources.
                                ActivationPairingConfirmationUiState.Aborted -> {
                                    ConfirmationCard {
                                        // The same error icon and tint as the Error card, with the
                                        // aborted title as its description.
                                        Icon(
                                            imageVector =
                                                myIcon(Res.drawable.ic_error),
                                            contentDescription =
                                                stringResource(
                                                    Res.string.pairing_confirm_aborted_title,
                                                ),
                                            modifier =
                                                Modifier.size(
                                                    56.dp,
                                                ),
                                            tint =
                                                MaterialTheme.colorScheme.error,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    12.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_aborted_title,
                                                ),
                                            style =
                                                MaterialTheme.typography
                                                    .titleMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    8.dp,
                                                ),
                                        )
                                        Text(
                                            text =
                                                stringResource(
                                                    Res.string.pairing_confirm_aborted_body,
                                                ),
                                            color =
                                                MaterialTheme.colorScheme.onSurfaceVariant,
                                            style =
                                                MaterialTheme.typography
                                                    .bodyMedium,
                                        )
                                        Spacer(
                                            modifier =
                                                Modifier.height(
                                                    20.dp,
                                                ),
                                        )
                                        // This Row wraps its content, like the Row in the error
                                        // card, so the buttons keep their natural widths and stay
                                        // centered.
                                        Row(
                                            horizontalArrangement =
                                                Arrangement.spacedBy(
                                                    12.dp,
                                                ),
                                            verticalAlignment =
                                                Alignment.Top,
                                        ) {
                                            // Cancel leaves through backFromQrWs, and Rescan calls
                                            // reset, like the buttons on the Expired card.
                                            OutlinedButton(
                                                onClick = backFromQrWs,
                                                content = abortedCancelLabel,
                                            )
                                            Button(
                                                onClick = pairingViewModel::reset,
                                                content = abortedRescanLabel,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                contentAlignment = Alignment.TopCenter,
                scrollBehavior = scrollBehavior,
                onBack = backFromQrWs,
            )
        }

    @JvmField
    internal val sasEntryLabel: @Composable () -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_sas_entry_label,
                    ),
            )
        }

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons. Like sasEntryLabel it
     * is internal rather than private.
     */
    @JvmField
    internal val sasEntrySubmitLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_sas_entry_submit,
                    ),
            )
        }

    /**
     * Used as the content of the single button shown when there are no accounts. It renders the
     * same string as consentPairOnlyLabel.
     */
    private val noAccountsPairOnlyLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_consent_pair_only,
                    ),
            )
        }

    /**
     * Content of the outlined pair-only button next to Share. Its text is identical to
     * noAccountsPairOnlyLabel, but it is a separate field.
     */
    private val consentPairOnlyLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_consent_pair_only,
                    ),
            )
        }

    /**
     * Content of the Share button. The button's enabled flag, not this label, reflects whether any
     * account is selected.
     */
    private val consentShareLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_consent_share,
                    ),
            )
        }

    /**
     * The ColumnScope receiver lets this body be passed directly as the content of
     * ConfirmationCard for both waiting states: an indeterminate progress indicator, 16dp, a
     * title, 8dp, then muted body text.
     */
    private val connectingCardContent: @Composable ColumnScope.() -> Unit =
        {
            CircularProgressIndicator()
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_connecting_title,
                    ),
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_connecting_body,
                    ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    /**
     * The Back label on the error card uses the back_window string rather than cancel.
     */
    private val errorBackLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.back_window,
                    ),
            )
        }

    /**
     * The Retry label on the error card. Its button calls reset.
     */
    private val errorRetryLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.error_retry,
                    ),
            )
        }

    /**
     * The Cancel label on the Aborted card. It renders the same string as expiredCancelLabel.
     */
    private val abortedCancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.cancel,
                    ),
            )
        }

    /**
     * The Rescan label on the Aborted card. It renders the same string as expiredRescanLabel.
     */
    private val abortedRescanLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_rescan,
                    ),
            )
        }

    /**
     * The Cancel label on the Expired card. Its button exits through backFromQrWs.
     */
    private val expiredCancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.cancel,
                    ),
            )
        }

    /**
     * The Rescan label on the Expired card. Its button calls reset.
     */
    private val expiredRescanLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_rescan,
                    ),
            )
        }

    /**
     * The Done label on the Paired card. It renders the same string as syncedDoneLabel.
     */
    private val pairedDoneLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_done,
                    ),
            )
        }

    /**
     * The Done label on the Synced card. Its button exits through backFromQrWs like the Paired
     * one.
     */
    private val syncedDoneLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text =
                    stringResource(
                        Res.string.pairing_confirm_done,
                    ),
            )
        }
}
