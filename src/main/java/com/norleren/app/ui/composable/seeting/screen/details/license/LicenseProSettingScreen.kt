/*
 * Shows the Licence/Pro settings screen inside a title bar with back navigation, and picks its
 * body from the user's current access. proScreenAccess reads that access once and, only when it is
 * NONE, waits for the first non-NONE update. While the value is still unknown the body is empty.
 * With NONE it lists activation and subscription choices, each pushing a navigation key. Any other
 * access replaces this entry with the license screen.
 */
package com.norleren.app.ui.composable.seeting.screen.details.license

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.touchlab.kermit.Logger
import com.norleren.app.billing.BillingGateway
import com.norleren.app.commonClass.plateform.PlatformInfo
import com.norleren.app.data.setting.enumdir.menuchoice.LicenseChoice
import com.norleren.app.data.setting.enumdir.menuchoice.SettingChoice
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.license.v2.Access
import com.norleren.app.models.license.v2.LicenseViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ActivationChoiceKey
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.nav3.key.PaywallKey
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * « Licence / Pro » : les choix d'activation ou d'abonnement ne sont proposés que si l'accès
 * courant vaut [Access.NONE] ; tout autre accès remplace cet écran par l'écran de licence.
 */
@Composable
fun LicenseProSettingScreen(
    onBack: () -> Unit,
    platformInfo: PlatformInfo,
) {
    val scope = rememberCoroutineScope()
    val billing = koinInject<BillingGateway>()
    // The same FlowGrid target is passed as the back icon's down focus and to BuildEndIcons, so
    // both top bar elements point down at the same element.
    val focusElementDown = NewFocusElement.FlowGrid
    val log = Logger(Logger.config, "LicenseProSettingScreen")
    val titleBar = createMyTitleTopBar(stringResource(SettingChoice.LICENSE_PRO.title))
    val platformScrollBehavior = getPlatformScrollBehavior()
    TitleTopBar(
        title = titleBar,
        navigationIcon = {
            BackIcon(
                onClick = onBack,
                alternateFocus = AlternateFocus(down = focusElementDown),
            )
        },
        actions = {
            BuildEndIcons(scope, focusElementDown, NewFocusElement.BackButton, onBack, false, null)
        },
        content = {
            Column(modifier = Modifier.fillMaxSize()) {
                val licenseViewModel = koinViewModel<LicenseViewModel>()
                // Keying remember on the view model builds the flow once per instance; a fresh
                // flow on each recomposition would restart collection and call currentAccess
                // again. The null initial value stands for an access not yet read.
                val access by remember(licenseViewModel) {
                    proScreenAccess(
                        current = licenseViewModel::currentAccess,
                        updates = licenseViewModel.access,
                    )
                }.collectAsState(initial = null)
                // Tant que l'accès est inconnu, rien n'est affiché.
                when (val current = access) {
                    null -> {}
                    // If an update later moves access off NONE, recomposition takes the else
                    // branch and this list is replaced by the license screen.
                    Access.NONE -> LicenseChoiceComposable(
                        onLicenseChoiceClicked = { choice ->
                            when (choice) {
                                LicenseChoice.ACTIVATE_LICENSE -> Nav3.push(ActivationChoiceKey())
                                LicenseChoice.SUBSCRIBE -> Nav3.push(PaywallKey())
                            }
                        },
                        onBack = onBack,
                        listLicenseChoices = LicenseChoice.forMode(billing.purchaseMode),
                    )
                    else -> {
                        // Un accès est déjà établi : l'écran de licence prend la place de celui-ci.
                        LaunchedEffect(current) {
                            log.d("acc\u00e8s courant : $current")
                            Nav3.replaceCurrent(LicenseKey())
                        }
                    }
                }
            }
        },
        contentAlignment = Alignment.Center,
        contentScrollable = true,
        scrollBehavior = platformScrollBehavior,
        onBack = onBack,
    )
}

/**
 * Accès courant aplati en flux : émet d'abord la valeur lue par [current], puis — seulement si
 * elle vaut [Access.NONE] — la première valeur de [updates] différente de [Access.NONE].
 */
private fun proScreenAccess(
    current: suspend () -> Access,
    updates: Flow<Access>,
): Flow<Access> = flow {
    // The flow is cold, so current is only called once collection starts, and the flow emits one
    // or two values before completing. For example, if current returns NONE and updates emits
    // NONE, NONE, X, the collector sees NONE then X. If current returns X, only X is emitted and
    // updates is never collected.
    val initial = current()
    emit(initial)
    if (initial == Access.NONE) {
        // first suspends until a matching value arrives, and throws NoSuchElementException if
        // updates completes without one.
        emit(updates.first { it != Access.NONE })
    }
}
