/*
 * Shows one of three activation screens, picked by the chosen activation mode, and sends whatever
 * key that screen produces on to the license check. All three branches share one submit lambda. It
 * cleans up the raw input with ScanTokenExtractor and hands a LicenseKey destination to
 * Nav3.replaceCurrent. Only the QR branch takes its UI state and its failure and reset handlers
 * from the injected ActivationViewModel.
 */
package com.norleren.app.ui.composable.activation.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.ActivationChoice
import com.norleren.app.models.activation.ActivationViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.deeplink.ScanTokenExtractor
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.ui.composable.activation.details.screen.manual.ActivationManualSection
import com.norleren.app.ui.composable.activation.details.screen.pairing.ActivationLinkedMobile
import com.norleren.app.ui.composable.activation.details.screen.qr.ActivationQrSection

import org.koin.compose.koinInject

@Composable
fun ActivationDetailScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    platformInfo: PlatformInfo,
    deeplinkToken: String?,
    activationChoice: ActivationChoice
) {
    // The view model comes from Koin, and in this screen only the QR branch reads it.
    val activationViewModel: ActivationViewModel = koinInject()

    // Manual text, scanned QR content and the linked-mobile token all pass through this one
    // lambda, so each is cleaned by ScanTokenExtractor.extract before it becomes a LicenseKey.
    val submitToCheckLicense = { subKey: String ->
        Nav3.replaceCurrent(LicenseKey(
            subKey = ScanTokenExtractor.extract(subKey)
        ))
    }

    Column(
        modifier = modifier
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With the outer 8dp padding and this one, content sits 24dp (8 + 16) from each side and
        // 16dp (8 + 8) from the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            when (activationChoice) {
                ActivationChoice.MANUAL -> {
                    ActivationManualSection(
                        initialCode = deeplinkToken.orEmpty(),
                        onSubmit = submitToCheckLicense,
                        onBack = onBack
                    )
                }

                ActivationChoice.QRCODE -> {
                    ActivationQrSection(
                        onBack = onBack,
                        onCompletion = submitToCheckLicense,
                        onFailure = activationViewModel::onScanFailure,
                        resetEvent = activationViewModel::resetEvent,
                        qrUiStateFlow = activationViewModel.qrUiState
                    )
                }

                ActivationChoice.REGISTERED_MOBILE -> {
                    // Appeler ici la page qui affichera le token présent sur le mobile
                    ActivationLinkedMobile(
                        onBack = onBack,
                        platformInfo = platformInfo,
                        submitToCheckLicense = submitToCheckLicense
                    )
                }
            }
        }
    }
}
