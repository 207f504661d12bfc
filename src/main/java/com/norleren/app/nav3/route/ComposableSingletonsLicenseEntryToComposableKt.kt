/*
 * Renders the license activation screen for a LicenseKey route inside a titled top bar that has a
 * back icon and end icons. Callbacks from LicenseScreenV2 push the paywall, activation choice or
 * QR routes. On activation, if a pending pairing sync exists for the key's subKey, this entry is
 * replaced by the config sync progress route. A remembered flag is shared between that callback
 * and a DisposableEffect, and it decides whether the pending sync survives when the screen leaves
 * composition. entryZone follows the focused entry element so that down-focus from the back icon,
 * and the end icons, point at it.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.norleren.app.models.activation.pairing.sync.PendingPairingSyncHolder
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.license.v2.LicenseViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ActivationChoiceKey
import com.norleren.app.nav3.key.ConfigSyncProgressKey
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.nav3.key.PaywallKey
import com.norleren.app.nav3.key.QrWsKey
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.license.v2.LicenseScreenV2
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.activate_license
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Holds the composable content for the license route as a single lambda value.
 */
object ComposableSingletonsLicenseEntryToComposableKt {
    /**
     * entryZone starts at the retry button until LicenseScreenV2 reports another focus, and the
     * collected access state is passed as the scroll behavior's remember key.
     */
    internal val licenseLambda: @Composable (LicenseKey) -> Unit = { key ->
        val scope = rememberCoroutineScope()
        val onBack = { Nav3.onBackOrRestart() }
        val pendingSyncHolder = koinInject<PendingPairingSyncHolder>()
        var handedToConfigSync by remember { mutableStateOf(false) }
        DisposableEffect(pendingSyncHolder) {
            // Runs when the screen leaves composition or pendingSyncHolder changes, and reads
            // handedToConfigSync at that moment, not when the effect was set up.
            onDispose {
                // The pending sync stays only when it was handed over to the config sync screen
                if (!handedToConfigSync) {
                    // Any exit without the config sync handover, such as going back, drops the
                    // pending sync.
                    pendingSyncHolder.clear()
                }
            }
        }
        var entryZone by remember { mutableStateOf(NewFocusElement.LICENSE_RETRY_BUTTON) }
        val licenseViewModel = koinViewModel<LicenseViewModel>()
        val access by licenseViewModel.access.collectAsState()
        val titleBar = createMyTitleTopBar(stringResource(Res.string.activate_license))
        val platformScrollBehavior = getPlatformScrollBehavior(rememberKey = access)
        TitleTopBar(
            title = titleBar,
            navigationIcon = {
                BackIcon(
                    onBack = onBack,
                    alternateFocus = AlternateFocus(down = entryZone),
                )
            },
            actions = {
                BuildEndIcons(scope, entryZone, NewFocusElement.BackButton, onBack, false, null)
            },
            content = {
                LicenseScreenV2(
                    { Nav3.push(PaywallKey()) },
                    { Nav3.push(ActivationChoiceKey(focusElementOnBack = NewFocusElement.LICENSE_RETRY_BUTTON)) },
                    { key2: String -> Nav3.push(QrWsKey(subKey = key2)) },
                    subKey = key.subKey,
                    rcUserId = key.rcUserId,
                    onActivated = {
                        if (pendingSyncHolder.hasPending(key.subKey)) {
                            // Set before the replace so that onDispose already sees true and keeps
                            // the pending sync for the next screen.
                            handedToConfigSync = true
                            // Replaces this entry rather than pushing on top of it.
                            Nav3.replaceCurrent(ConfigSyncProgressKey())
                        }
                    },
                    onEntryFocusChanged = { entryZone = it },
                )
            },
            contentAlignment = Alignment.TopCenter,
            contentScrollable = true,
            scrollBehavior = platformScrollBehavior,
            onBack = onBack,
        )
    }
}
