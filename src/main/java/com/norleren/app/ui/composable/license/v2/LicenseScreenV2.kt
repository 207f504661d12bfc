/*
 * Renders the licence screen from a LicenseViewModel's state flows and routes its buttons to the
 * view model or to the caller's callbacks. Two effects run apart from the layout: one attaches a
 * given key or store purchase, and one reports the entry focus zone and calls onActivated on PRO.
 * The column shows a spinner while a check is in flight and a problem message with a retry. It
 * then shows either the device and subscription sections for PRO or SEATS_FULL, or the exits for
 * any other access state.
 */
package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.billing.BillingGateway
import com.norleren.app.models.license.v2.Access
import com.norleren.app.models.license.v2.LicenseExit
import com.norleren.app.models.license.v2.LicenseViewModel
import com.norleren.app.models.license.v2.Sync
import com.norleren.app.models.license.v2.SyncFailure
import com.norleren.app.models.license.v2.detachedExits
import com.norleren.app.models.license.v2.licenseEntryZone
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.action_retry
import ixlatia.composeapp.generated.resources.activate_license
import ixlatia.composeapp.generated.resources.delete
import ixlatia.composeapp.generated.resources.error_encountered
import ixlatia.composeapp.generated.resources.error_network_unavailable
import ixlatia.composeapp.generated.resources.license_add_channel_qr
import ixlatia.composeapp.generated.resources.license_pro_release_this
import ixlatia.composeapp.generated.resources.license_restore_purchases
import ixlatia.composeapp.generated.resources.state_inactive
import ixlatia.composeapp.generated.resources.subscribe
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Licence status of this device: attaches [subKey] or the store purchaser [rcUserId] it was opened
 * with, then shows the status card, the seats (release, or replace when they are full), the add
 * device panel and subscription management; without a live licence it offers the ways out
 * ([detachedExits]) and a retry of a failed check. [onActivated] runs once access is PRO.
 */
@Composable
fun LicenseScreenV2(
    onSubscribe: () -> Unit,
    onActivate: () -> Unit,
    onAddDeviceByQr: (String) -> Unit,
    subKey: String? = null,
    rcUserId: String? = null,
    onActivated: () -> Unit = {},
    onEntryFocusChanged: (NewFocusElement) -> Unit = {},
    viewModel: LicenseViewModel = koinViewModel(),
) {
    // The BillingGateway comes from Koin; its purchase mode decides which exits are offered, and
    // the restore action uses it.
    val billing = koinInject<BillingGateway>()
    val snackBar = LocalSnackBarManagerImpl.current
    val dialog = LocalDialogInterfaceImpl.current
    // This scope lives as long as the composition, so leaving the screen cancels a restore that is
    // still running.
    val scope = rememberCoroutineScope()
    // collectAsState without an initial value works on StateFlows, so each read starts from the
    // flow's current value and recomposes the screen when the flow emits.
    val access by viewModel.access.collectAsState()
    val sync by viewModel.sync.collectAsState()
    val devices by viewModel.devices.collectAsState()
    val heldKey by viewModel.subKey.collectAsState()
    val thisDeviceId by viewModel.thisDeviceId.collectAsState()
    val lastSyncAt by viewModel.lastSyncAt.collectAsState()
    val expiresAt by viewModel.entitlementExpiresAt.collectAsState()
    val offer by viewModel.offer.collectAsState()
    val portal by viewModel.billingPortal.collectAsState()
    val stalled by viewModel.postPurchaseStalled.collectAsState()

    // A key or a store purchase handed to this screen is attached once.
    LaunchedEffect(subKey, rcUserId) {
        // subKey wins when both are given: attach receives it with a null second argument, and
        // rcUserId is ignored. With neither, nothing runs, and the effect runs again only if one
        // of them changes.
        when {
            subKey != null -> viewModel.attach(subKey, null)
            rcUserId != null -> viewModel.attachAfterPurchase(rcUserId)
        }
    }
    // Runs on first composition and after each change of access, so onActivated can run again if
    // access leaves PRO and returns.
    LaunchedEffect(access) {
        onEntryFocusChanged(licenseEntryZone(access))
        if (access == Access.PRO) onActivated()
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (sync == Sync.InFlight) CircularProgressIndicator()
        // A failed check, an inactive licence or a stalled purchase says so, with a retry.
        val failure = (sync as? Sync.Failed)?.cause
        // The first true branch picks the message, so an unreachable network outranks an inactive
        // licence, which outranks other failures and a stalled purchase; for example, INACTIVE
        // access with an UNREACHABLE failure shows the network message.
        val problem = when {
            failure == SyncFailure.UNREACHABLE -> Res.string.error_network_unavailable
            access == Access.INACTIVE -> Res.string.state_inactive
            failure != null || stalled -> Res.string.error_encountered
            else -> null
        }
        if (problem != null) {
            Message(problem)
            SecondaryActionsRow(
                listOf(Res.string.action_retry to {
                    // Retry goes back to the store only when the screen was opened with a store
                    // user and no key is held yet; otherwise it refreshes the licence.
                    if (rcUserId != null && heldKey == null) viewModel.retryFromStore() else viewModel.refresh()
                }),
                primaryRequester = NewFocusElement.LICENSE_RETRY_BUTTON,
                chromeFocus = NewFocusElement.BackButton,
            )
        }
        // PRO and SEATS_FULL share the device row; only PRO adds the status card, the add-device
        // panel and subscription management.
        when (access) {
            Access.PRO, Access.SEATS_FULL -> {
                if (access == Access.PRO) {
                    SubscriptionStatusCard(lastSyncAt, expiresAt, offer.isLifetime)
                }
                DeviceCardRow(
                    devices = devices,
                    thisDeviceId = thisDeviceId,
                    focusUp = NewFocusElement.BackButton,
                    actionLabelFor = run {
                        // Both labels are resolved here in composable scope, because the lambda
                        // that run returns is not composable and cannot call stringResource
                        // itself.
                        val releaseThis = stringResource(Res.string.license_pro_release_this)
                        // The semicolon ends this statement; without it, the lambda on the next
                        // line would be read as a trailing lambda argument of stringResource.
                        val delete = stringResource(Res.string.delete);
                        { isCurrent: Boolean -> if (isCurrent) releaseThis else delete }
                    },
                    onActivate = { device ->
                        when {
                            // With every seat taken, the chosen device gives its seat to this one.
                            access == Access.SEATS_FULL -> viewModel.replace(device.deviceId, heldKey, rcUserId)
                            // Releasing the seat of the device in use first asks for confirmation
                            // in a dialog; other devices are released at once.
                            device.deviceId == thisDeviceId ->
                                confirmReleaseThisDevice(dialog) { viewModel.release(device.deviceId) }
                            else -> viewModel.release(device.deviceId)
                        }
                    },
                    focusDown = NewFocusElement.LICENSE_ADD_DEVICE_BUTTON,
                )
                if (access == Access.PRO) {
                    // The QR button appears only while a key is held, and its click passes that
                    // key to onAddDeviceByQr.
                    AddDevicePanel(heldKey, actionButton = {
                        heldKey?.let { key ->
                            OutlinedButton(onClick = { onAddDeviceByQr(key) }) {
                                Text(stringResource(Res.string.license_add_channel_qr))
                            }
                        }
                    })
                    // onChangePlan reuses onSubscribe, so changing plan follows the same path as a
                    // first subscription.
                    ManageSubscriptionSection(
                        offer = offer,
                        portal = portal,
                        upZone = NewFocusElement.LICENSE_ADD_DEVICE_BUTTON,
                        onOpenPortal = { viewModel.openBillingPortal() },
                        onPortalHandled = viewModel::dismissBillingPortal,
                        onOpenStoreSheet = { viewModel.manageInStore(it) },
                        onChangePlan = onSubscribe,
                    )
                }
            }
            else -> {
                val exits = detachedExits(billing.purchaseMode)
                // This row takes the LICENSE_RETRY_BUTTON requester only when no problem row is
                // shown; when there is one, that row already holds it, and this one passes null.
                SecondaryActionsRow(
                    exits.map { exit ->
                        when (exit) {
                            LicenseExit.USE_KEY -> Res.string.activate_license to onActivate
                            LicenseExit.SUBSCRIBE -> Res.string.subscribe to onSubscribe
                            LicenseExit.RESTORE -> Res.string.license_restore_purchases to {
                                scope.launch { restorePurchasesAndNotify(billing, viewModel, snackBar) }
                                // launch returns a Job, so this Unit makes the lambda a () ->
                                // Unit, matching the other actions in the list.
                                Unit
                            }
                        }
                    },
                    primaryRequester = if (problem == null) NewFocusElement.LICENSE_RETRY_BUTTON else null,
                    chromeFocus = NewFocusElement.BackButton,
                )
            }
        }
    }
}

/**
 * Shows the problem chosen above in the error colour, centred.
 */
@Composable
private fun Message(text: StringResource) {
    Text(
        text = stringResource(text),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
    )
}
