/*
 * Shows the TV side of a pairing claim and follows the state of an
 * `ActivationPairingClaimViewModel`. The screen starts the view model's session when it enters
 * composition and ends it when it leaves. It collects the UI state and draws one of six states:
 * connecting, waiting with a QR timer, paired, expired, error, or SAS display. When the state
 * becomes `Paired`, it passes the subKey to `submitToCheckLicense`. In the error state, when focus
 * handling is on, it moves focus to the retry button that `ClaimStatusText` registers under the
 * same `NewFocusElement`.
 */
package com.norleren.app.ui.composable.activation.details.screen.pairing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.models.activation.pairing.claim.ActivationPairingClaimUiState
import com.norleren.app.models.activation.pairing.claim.ActivationPairingClaimViewModel
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.native_.FocusAnchors
import com.norleren.app.ui.composable.activation.details.screen.pairing.composable.InstructionsBlock
import com.norleren.app.ui.composable.activation.details.screen.pairing.composable.LoadingWebSocket
import com.norleren.app.ui.composable.activation.details.screen.pairing.composable.QrTimer
import com.norleren.app.ui.composable.activation.details.screen.pairing.composable.SasDisplay
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.login.FocusableButton
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.deviceProvider.DeviceNameProvider
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.error_retry
import ixlatia.composeapp.generated.resources.pairing_claim_details
import ixlatia.composeapp.generated.resources.pairing_claim_display_body
import ixlatia.composeapp.generated.resources.pairing_claim_display_title
import ixlatia.composeapp.generated.resources.pairing_claim_target_device
import ixlatia.composeapp.generated.resources.pairing_confirm_error_title
import ixlatia.composeapp.generated.resources.pairing_confirm_expired_body
import ixlatia.composeapp.generated.resources.pairing_confirm_expired_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Écran de claim d'appairage côté TV, piloté par `ActivationPairingClaimViewModel`.
 *
 * Bi-colonne (instructions + détails à gauche, état d'appairage à droite) en paysage
 * non compact ; sinon colonne unique.
 */
@Composable
fun ActivationLinkedMobile(
    onBack: () -> Unit,
    platformInfo: PlatformInfo,
    submitToCheckLicense: (String) -> Unit
) {
    // Resolved through Koin; this one instance drives both layouts, the retry and regenerate
    // callbacks, and the effects below.
    val activationPairingClaimViewModel = koinViewModel<ActivationPairingClaimViewModel>()
    // Keyed on `Unit`, so the effect runs once each time the screen enters composition:
    // `startSession` runs on entry and `onCleared` on leaving. Calling `onCleared` directly ties
    // the end of the session to this screen leaving composition.
    DisposableEffect(Unit) {
        activationPairingClaimViewModel.startSession()
        onDispose {
            activationPairingClaimViewModel.onCleared()
        }
    }

    val theme = LocalNorlerenTheme.current
    // Collection follows the lifecycle, and the delegated read makes each new state recompose the
    // screen.
    val activationPairingUiState by activationPairingClaimViewModel.activationPairingClaimUiState.collectAsStateWithLifecycle()
    val screenSizeInfo = LocalScreenSizeInfo.current
    // Both conditions must hold. A portrait screen of any width gets the single column, and so
    // does a landscape screen whose width category is `COMPACT`; only a non-compact landscape
    // screen gets two panes.
    val isLandscapeLarge = !screenSizeInfo.isPortrait() && screenSizeInfo.widthCategory() != ScreenSizeInfo.WidthEnum.COMPACT

    // Transmet la subKey au callback dès l'état `Paired` ; effet relancé à chaque nouvelle subKey.
    val pairedSubKey = (activationPairingUiState as? ActivationPairingClaimUiState.Paired)?.subKey
    // The key is the subKey itself, so recomposing with the same value does not send it again, and
    // non-`Paired` states give a null key and send nothing. Example: `Paired("a")` → `Error` →
    // `Paired("a")` changes the key from "a" to null and back to "a", so "a" is submitted twice.
    LaunchedEffect(pairedSubKey) {
        if (pairedSubKey != null) submitToCheckLicense(pairedSubKey)
    }
    // État d'erreur d'appairage → après la transition on prend le focus sur le bouton « Réessayer ».
    if (hasFocusNeed) {
        // `hasFocusNeed` is a global constant, so this block is either always composed or never
        // composed, and the effect's place in composition stays stable.
        val inError = activationPairingUiState is ActivationPairingClaimUiState.Error
        // The effect restarts whenever `inError` flips. When the state leaves `Error`, it still
        // waits 150 ms, then finds `inError` false and does nothing.
        LaunchedEffect(inError) {
            // After the wait, the anchor check below skips the request if the retry button has not
            // registered yet. The request is not attempted again until `inError` changes.
            delay(150)
            val element = NewFocusElement.PAIRING_RETRY_BUTTON
            if (inError && FocusAnchors.hasAnchor(element)) {
                MyFocusManager.requestFocus(element, "appairage : « Réessayer » composé")
            }
        }
    }

    // Both panes have weight 1f, so they share the row equally, each up to 560 dp. Example: on a
    // 1400 dp row with 24 dp spacing, each pane gets 560 dp, not 688 dp.
    val paneMax = 560.dp
    if (isLandscapeLarge) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Panneau gauche : instructions + détails de l'appareil.
            Column(
                modifier = Modifier.weight(1f).widthIn(max = paneMax),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The left pane stacks the instructions above the target-device details; both use
                // the theme card color.
                InstructionsBlock(theme.cardColor)
                Spacer(Modifier.height(16.dp))
                DetailsCard(theme.cardColor)
            }
            // Panneau droit : état d'appairage centré.
            Column(
                modifier = Modifier.weight(1f).widthIn(max = paneMax),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The status card fills the whole right pane, so its height does not change when
                // the state below swaps between blocks of different sizes.
                ElevatedCard(
                    modifier = Modifier.fillMaxSize(),
                    colors = CardDefaults.elevatedCardColors(containerColor = theme.cardColor),
                ) {
                    Column(
                        modifier = Modifier.padding(20.dp).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // `Paired` shows the same loader as `Connecting`, because the hand-off to
                        // the license check happens in the effect above, not here. `Expired`
                        // formats the body with `state.code`. Both the QR regenerate action and
                        // the error retry call `regenerateManually`.
                        when (val state = activationPairingUiState) {
                            is ActivationPairingClaimUiState.Connecting -> LoadingWebSocket()
                            is ActivationPairingClaimUiState.WaitingCode -> QrTimer(
                                modifier = Modifier.fillMaxWidth(),
                                qrToken = state.qrToken,
                                timeLeft = state.timeLeft,
                                total = state.total,
                                onRegenerate = { activationPairingClaimViewModel.regenerateManually() },
                            )

                            is ActivationPairingClaimUiState.Paired -> LoadingWebSocket()
                            is ActivationPairingClaimUiState.Expired -> ClaimStatusText(
                                stringResource(Res.string.pairing_confirm_expired_title),
                                stringResource(Res.string.pairing_confirm_expired_body, state.code),
                            )

                            is ActivationPairingClaimUiState.Error -> ClaimStatusText(
                                title = stringResource(Res.string.pairing_confirm_error_title),
                                body = state.message,
                                onRetry = { activationPairingClaimViewModel.regenerateManually() },
                                onBack = onBack,
                            )

                            is ActivationPairingClaimUiState.DisplayingSas -> SasDisplayBlock(state.sas)
                        }
                    }
                }
            }
        }
    } else {
        // In the single column, the order is instructions, then the status card, then the device
        // details, so the pairing status sits above the details.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            InstructionsBlock(theme.cardColor)
            Spacer(Modifier.height(16.dp))
            ElevatedCard(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.elevatedCardColors(containerColor = theme.cardColor),
            ) {
                Column(
                    modifier = Modifier.padding(20.dp).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // This maps states the same way as the landscape branch, except that `QrTimer`
                    // gets no modifier here and keeps its default.
                    when (val state = activationPairingUiState) {
                        is ActivationPairingClaimUiState.Connecting -> LoadingWebSocket()
                        is ActivationPairingClaimUiState.WaitingCode -> QrTimer(
                            qrToken = state.qrToken,
                            timeLeft = state.timeLeft,
                            total = state.total,
                            onRegenerate = { activationPairingClaimViewModel.regenerateManually() },
                        )

                        is ActivationPairingClaimUiState.Expired -> ClaimStatusText(
                            stringResource(Res.string.pairing_confirm_expired_title),
                            stringResource(Res.string.pairing_confirm_expired_body, state.code),
                        )

                        is ActivationPairingClaimUiState.Error -> ClaimStatusText(
                            title = stringResource(Res.string.pairing_confirm_error_title),
                            body = state.message,
                            onRetry = { activationPairingClaimViewModel.regenerateManually() },
                            onBack = onBack,
                        )

                        is ActivationPairingClaimUiState.Paired -> LoadingWebSocket()
                        is ActivationPairingClaimUiState.DisplayingSas -> SasDisplayBlock(state.sas)
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // This comes last in the column, below the status card, and uses the same card color.
            DetailsCard(theme.cardColor)
        }
    }
}

/** Carte des détails de l'appareil cible (`DeviceNameProvider`). */
@Composable
private fun DetailsCard(color: Color) {
    // `remember` sans clé : appel synchrone, calculé une seule fois pour la composition.
    val deviceName = remember { DeviceNameProvider.deviceName() }
    // `copy` on the default elevated colors replaces only the container color and keeps the other
    // defaults.
    ElevatedCard(
        modifier = Modifier.fillMaxSize(),
        colors = CardDefaults.elevatedCardColors().copy(containerColor = color),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(Res.string.pairing_claim_details),
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(8.dp))
            // The device name is computed once and inserted as the format argument of the
            // localized string.
            Text(
                text = stringResource(Res.string.pairing_claim_target_device, deviceName),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** Bloc d'affichage du code SAS à comparer côté TV, avec indicateur d'attente. */
@Composable
private fun SasDisplayBlock(sas: String) {
    // The SAS block stacks a title, an explanation, the SAS value and a spinner.
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(Res.string.pairing_claim_display_title),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(Res.string.pairing_claim_display_body),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        // `SasDisplay` receives the SAS string unchanged from the `DisplayingSas` state.
        SasDisplay(sas)
        Spacer(Modifier.height(20.dp))
        // The spinner has a fixed size of 28 dp, and nothing here ends it; it stays until the
        // state changes away from `DisplayingSas`.
        CircularProgressIndicator(modifier = Modifier.size(28.dp))
    }
}

/**
 * Draws a centered title and body, and adds a retry button only when `onRetry` is non-null.
 * `Expired` passes no `onRetry`, so it shows text only, and its `onBack` stays the default no-op.
 * `Error` passes both callbacks.
 */
@Composable
private fun ClaimStatusText(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    onBack: () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = body,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // `onRetry` is smart-cast to non-null inside this branch, which lets the button take it
        // directly as `onClick`.
        if (onRetry != null) {
            Spacer(Modifier.height(16.dp))
            // Impl de focus du bouton « Réessayer » créée ici et passée au bouton ;
            // BACK bascule le focus sur le bouton retour.
            val flow = remember { MutableStateFlow("") }
            // `PAIRING_RETRY_BUTTON` is the same element that the error effect in
            // `ActivationLinkedMobile` checks with `FocusAnchors.hasAnchor` before requesting
            // focus. Changing it here without changing it there would make that request be
            // skipped.
            val focusInterface = createButtonFocusImpl(
                focusElement = NewFocusElement.PAIRING_RETRY_BUTTON,
                focusedItemOnGrid = flow,
                alternateFocus = { AlternateFocus(NewFocusElement.BackButton) },
            )
            // `isLoading` is fixed to false, so the button never shows a loading state while
            // `regenerateManually` runs.
            FocusableButton(
                text = stringResource(Res.string.error_retry),
                onClick = onRetry,
                isLoading = false,
                focusInterface = focusInterface,
                onBack = onBack,
            )
        }
    }
}
