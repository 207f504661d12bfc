/*
 * Shows the purchase screen and drives it from the view model's state flows. The current
 * PurchaseFlow picks the step: a plan grid, a browser or QR checkout, an expired session, or a
 * spinner once a purchase is done. The purchase mode from BillingGateway decides three things:
 * whether tiles come from store offers or from web prices, whether a ready session opens in a
 * browser or shows as a QR code, and whether restore is offered. When the flow ends in Done or
 * StorePurchased, an effect brings the window forward and puts a LicenseKey in place of this
 * screen on the Nav3 back stack. PlanStep and MessageStep both register NewFocusElement.FlowGrid,
 * with BackButton as the way out, which matches the back icon's right-hand focus target.
 */
package com.norleren.app.ui.composable.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.billing.BillingGateway
import com.norleren.app.billing.PurchaseMode
import com.norleren.app.commonClass.bringAppWindowToFront
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.data.setting.enumdir.menuchoice.PurchasePlan
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.native_.EntryFocusOnPrimaryAction
import com.norleren.app.models.license.v2.Access
import com.norleren.app.models.license.v2.LicenseViewModel
import com.norleren.app.models.license.v2.PurchaseFlow
import com.norleren.app.models.license.v2.StoreOffers
import com.norleren.app.models.license.v2.formatWebPrice
import com.norleren.app.models.license.v2.salesChannel
import com.norleren.app.models.license.v2.unlicensedPlans
import com.norleren.app.models.license.v2.upgradePlans
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.LicenseKey
import com.norleren.app.ui.composable.global.getPlatformScrollBehavior
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.MyGenericNavChoice
import com.norleren.app.ui.composable.legal.LegalLinks
import com.norleren.app.ui.composable.license.active.QrDisplay
import com.norleren.app.ui.composable.license.v2.SecondaryActionsRow
import com.norleren.app.ui.composable.start.BuildEndIcons
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.localization.LocalAppLocale

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.billing_unavailable
import ixlatia.composeapp.generated.resources.action_retry
import ixlatia.composeapp.generated.resources.billing_restore_none
import ixlatia.composeapp.generated.resources.billing_restore_error
import ixlatia.composeapp.generated.resources.billing_purchase_error
import ixlatia.composeapp.generated.resources.billing_purchase_refused_by_store
import ixlatia.composeapp.generated.resources.license_restore_purchases
import ixlatia.composeapp.generated.resources.loading
import ixlatia.composeapp.generated.resources.subscribe
import ixlatia.composeapp.generated.resources.paywall_offers_unavailable_title
import ixlatia.composeapp.generated.resources.paywall_offers_unavailable_body
import ixlatia.composeapp.generated.resources.paywall_browser_title
import ixlatia.composeapp.generated.resources.paywall_browser_subtitle
import ixlatia.composeapp.generated.resources.paywall_open_in_browser
import ixlatia.composeapp.generated.resources.paywall_change_plan
import ixlatia.composeapp.generated.resources.paywall_qr_title
import ixlatia.composeapp.generated.resources.paywall_qr_subtitle
import ixlatia.composeapp.generated.resources.paywall_qr_waiting
import ixlatia.composeapp.generated.resources.paywall_qr_or_type
import ixlatia.composeapp.generated.resources.paywall_session_expired_title
import ixlatia.composeapp.generated.resources.paywall_session_expired_body
import ixlatia.composeapp.generated.resources.paywall_restart
import ixlatia.composeapp.generated.resources.paywall_preparing_title
import ixlatia.composeapp.generated.resources.paywall_session_failed
import ixlatia.composeapp.generated.resources.paywall_purchaser_bound_elsewhere
import ixlatia.composeapp.generated.resources.paywall_choose_plan
import ixlatia.composeapp.generated.resources.paywall_no_other_plan
import ixlatia.composeapp.generated.resources.paywall_choose_plan_subtitle
import ixlatia.composeapp.generated.resources.paywall_choose_plan_subtitle_store
import ixlatia.composeapp.generated.resources.paywall_store_terms
import ixlatia.composeapp.generated.resources.paywall_price_monthly
import ixlatia.composeapp.generated.resources.paywall_price_annual
import ixlatia.composeapp.generated.resources.paywall_price_lifetime

/**
 * The paywall: lets the user pick a plan and buy it through the platform's
 * purchase mode (native store, external browser, or a QR code with its typed
 * address). Platforms that cannot buy at all report it and leave.
 */
@Composable
fun Paywall(
    onBack: () -> Unit,
    viewModel: LicenseViewModel = koinViewModel()
) {
    // purchaseMode is read again on every recomposition, and every mode check below compares
    // against this one value.
    val billing = koinInject<BillingGateway>()
    val mode = billing.purchaseMode
    // A platform that cannot buy at all: report it and leave.
    if (mode == PurchaseMode.NONE) {
        // The snackbar manager is read here because a composition local can only be read in
        // composable scope, not inside the effect.
        val snackbar = LocalSnackBarManagerImpl.current
        // Keyed on Unit, so while this branch stays composed the error is shown and onBack is
        // called only once.
        LaunchedEffect(Unit) {
            snackbar.showError(getString(Res.string.billing_unavailable))
            onBack()
        }
        // Returning early means none of the view model's flows are collected and no offers are
        // loaded on such a platform.
        return
    }

    // Each PurchaseFlow value maps to one branch of the when inside TitleTopBar. Done and
    // StorePurchased also start the navigation effect keyed on this value.
    val flow by viewModel.purchaseFlow.collectAsState()
    val storeOffers by viewModel.storeOffers.collectAsState()
    // Keyed by PurchasePlan. A plan with no entry gets a tile with no price, and ChosenPlan shows
    // no price line for it.
    val webOffers by viewModel.webOffers.collectAsState()
    // Access and the current offer decide which plans may be bought.
    val access by viewModel.access.collectAsState()
    val licenseOffer by viewModel.offer.collectAsState()
    val scope = rememberCoroutineScope()
    // This one flag picks store tiles or web tiles, store purchases or web sessions, the loading
    // label, and whether the store terms and legal links are shown.
    val nativeStore = mode == PurchaseMode.NATIVE_STORE
    val appLocale = LocalAppLocale.current

    // The plans the buyer may pick: upgrades for a pro user, otherwise the
    // unlicensed plans, both taking the plans already owned in the store into account.
    val allowedPlans = remember(access, licenseOffer, mode, storeOffers) {
        // Only an Available result counts. While offers are loading or unavailable the list is
        // empty, so no plan counts as owned. Owned offers whose plan is null are skipped by
        // mapNotNull.
        val available = (storeOffers as? StoreOffers.Available)?.offers.orEmpty()
        val owned = available.filter { it.owned }.mapNotNull { it.plan }.toSet()
        // The result can be null. The filter further down treats null as no restriction and keeps
        // every tile, including store offers with no plan.
        if (access == Access.PRO) upgradePlans(licenseOffer, mode.salesChannel(), owned)
        else unlicensedPlans(owned, mode.salesChannel())
    }

    // Load the offers of the active purchase mode.
    LaunchedEffect(nativeStore) {
        // The key changes only if the mode itself changes, so offers load once on entry. The Retry
        // action calls loadStoreOffers directly to load them again.
        if (nativeStore) viewModel.loadStoreOffers() else viewModel.loadWebOffers()
    }

    // A completed purchase leads to the license screen.
    LaunchedEffect(flow) {
        // A store purchase passes its rcUserId on.
        val key = when (val f = flow) {
            is PurchaseFlow.Done -> LicenseKey()
            is PurchaseFlow.StorePurchased -> LicenseKey(rcUserId = f.rcUserId)
            else -> return@LaunchedEffect
        }
        // The purchase may complete while the app is in the background.
        bringAppWindowToFront()
        // If a license screen sits right below, pop to it and replace it, so
        // only one remains.
        val backStack = Nav3.backStack
        // getOrNull covers a back stack with a single entry: lastIndex - 1 is then -1 and the
        // check is false. With three entries, the one at index 1 is checked, and if it is a
        // LicenseKey the pop runs before the replace.
        if (backStack.getOrNull(backStack.lastIndex - 1) is LicenseKey) {
            Nav3.pop(false)
        }
        // Done carries no rcUserId, so it uses the default LicenseKey. Only StorePurchased passes
        // one in.
        Nav3.replaceCurrent(key)
    }

    // The back icon's right focus points at FlowGrid, the element that PlanStep's grid and
    // MessageStep's action row both register. Focus can therefore move from the back button into
    // whichever step is shown.
    TitleTopBar(
        title = createMyTitleTopBar(stringResource(Res.string.subscribe)),
        contentAlignment = Alignment.TopCenter,
        scrollBehavior = getPlatformScrollBehavior(),
        navigationIcon = {
            BackIcon(
                onClick = onBack,
                alternateFocus = AlternateFocus(
                    right = NewFocusElement.FlowGrid
                )
            )
        },
        actions = {
            BuildEndIcons(
                scope,
                NewFocusElement.FlowGrid,
                NewFocusElement.BackButton,
                onBack,
                false,
                null
            )
        },
        content = {
            when (val f = flow) {
                // These seven states all stay on the plan picker. A failure or a restore result
                // becomes a line above the grid, and the tiles stay clickable so the user can try
                // again.
                PurchaseFlow.Idle,
                PurchaseFlow.Starting,
                PurchaseFlow.Failed,
                PurchaseFlow.RefusedByStore,
                PurchaseFlow.NothingToRestore,
                PurchaseFlow.RestoreFailed,
                PurchaseFlow.PurchaserBoundElsewhere -> {
                    // Copied into a local val so the smart cast and both equality checks below use
                    // one snapshot of the delegated state.
                    val store = storeOffers
                    // offerList is null both while store offers are loading and when they are
                    // unavailable. The two cases are told apart by the checks below and by
                    // starting further down.
                    val offerList = (store as? StoreOffers.Available)?.offers
                    // The first branch needs native mode, so in web mode storeOffers is never
                    // looked at and the grid is always shown.
                    when {
                        // Store offers unavailable: explain, with retry and,
                        // where the build can, restore.
                        nativeStore && (store == StoreOffers.Unavailable || store == StoreOffers.StoreMissing) ->
                            MessageStep(
                                title = Res.string.paywall_offers_unavailable_title,
                                // A missing store gets its own message.
                                body = if (store == StoreOffers.StoreMissing) Res.string.billing_unavailable
                                else Res.string.paywall_offers_unavailable_body,
                                actions = listOfNotNull(
                                    // Retry loads the offers again.
                                    Res.string.action_retry to { viewModel.loadStoreOffers() },
                                    // Restore stays available even without offers.
                                    if (mode.canRestoreFromStore) {
                                        // When the mode cannot restore, the null below is dropped
                                        // by listOfNotNull and only Retry remains.
                                        Res.string.license_restore_purchases to { viewModel.restoreFromStore() }
                                    } else {
                                        null
                                    }
                                ),
                                onBack = onBack,
                                content = {
                                    // The result of a restore attempt, if any.
                                    val line = when (f) {
                                        // Only restore outcomes add a line in this view. Failed,
                                        // RefusedByStore and PurchaserBoundElsewhere show the
                                        // header and actions with no extra line.
                                        PurchaseFlow.NothingToRestore -> Res.string.billing_restore_none
                                        PurchaseFlow.RestoreFailed -> Res.string.billing_restore_error
                                        else -> null
                                    }
                                    if (line != null) {
                                        // Uses the error colour, like the failure line in
                                        // PlanStep.
                                        Text(
                                            text = stringResource(line),
                                            color = MaterialTheme.colorScheme.error,
                                            style = MaterialTheme.typography.bodyMedium,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                            )

                        else -> {
                            // Store offers in native mode, otherwise one choice
                            // per plan with its web price; restore is the last tile.
                            val native = if (nativeStore) {
                                // A store offer whose plan is known gets the plan's price template
                                // filled with the store price. An offer with a null plan shows the
                                // raw price string as it is. If offerList is still null, this
                                // gives null and the web fallback below is used.
                                offerList?.map { offer ->
                                    PlanChoice(
                                        offer.id,
                                        offer.plan,
                                        offer.name,
                                        offer.plan
                                            ?.let { stringResource(it.priceLabel, offer.price) } ?: offer.price
                                    )
                                }
                            } else {
                                // With null here, web mode always builds its tiles from
                                // PurchasePlan.entries.
                                null
                            }
                            // While store offers are still loading in native mode, this fallback
                            // also fills the grid. Clicks are ignored then, because starting is
                            // true. Each tile's id is plan.wire, and its price is null until
                            // webOffers holds the plan.
                            val allChoices = native ?: PurchasePlan.entries.map { plan ->
                                PlanChoice(
                                    plan.wire,
                                    plan,
                                    price = webOffers[plan]
                                        ?.let { stringResource(plan.priceLabel, formatWebPrice(it, appLocale)) }
                                )
                            }
                            // A tile with a null plan is dropped whenever allowedPlans is
                            // non-null, because the null-safe check gives null, not true. For
                            // example, with allowedPlans {ANNUAL, LIFETIME}, the web tiles
                            // MONTHLY, ANNUAL, LIFETIME become ANNUAL and LIFETIME. The restore
                            // tile is then added after filtering, so it is never filtered out.
                            val choices = allChoices
                                .filter { choice ->
                                    allowedPlans == null || choice.plan?.let { plan -> plan in allowedPlans } == true
                                } +
                                    listOfNotNull(if (mode.canRestoreFromStore) PlanChoice("", null, restore = true) else null)
                            // Both flags are computed from the same offerList check, so the busy
                            // spinner and its Loading label appear together.
                            PlanStep(
                                choices = choices,
                                // Busy while a purchase starts or the store
                                // offers are still loading.
                                starting = f == PurchaseFlow.Starting || (nativeStore && offerList == null),
                                // "Loading" until the store offers arrive.
                                waitingLabel = if (nativeStore && offerList == null) Res.string.loading
                                else Res.string.paywall_preparing_title,
                                failure = when (f) {
                                    // The same Failed state reads as a store purchase error in
                                    // native mode and as a failed web session otherwise.
                                    PurchaseFlow.Failed -> if (nativeStore) Res.string.billing_purchase_error
                                    else Res.string.paywall_session_failed
                                    // The remaining failure lines match the store's refusal, the
                                    // two restore outcomes and a purchaser bound elsewhere.
                                    PurchaseFlow.RefusedByStore -> Res.string.billing_purchase_refused_by_store
                                    PurchaseFlow.NothingToRestore -> Res.string.billing_restore_none
                                    PurchaseFlow.RestoreFailed -> Res.string.billing_restore_error
                                    PurchaseFlow.PurchaserBoundElsewhere -> Res.string.paywall_purchaser_bound_elsewhere
                                    else -> null
                                },
                                storeTerms = nativeStore,
                                onChoose = { choice ->
                                    when {
                                        // Checked first, so the restore tile never reaches a
                                        // purchase call, and its id and null plan are never used.
                                        choice.restore -> viewModel.restoreFromStore()

                                        // Store purchases use the offer id; web
                                        // purchases use the plan.
                                        nativeStore -> viewModel.purchaseFromStore(choice.id, choice.plan)

                                        else -> choice.plan?.let { viewModel.startPurchase(it, appLocale) }
                                    }
                                },
                                onBack = onBack
                            )
                        }
                    }
                }

                // A purchase session is ready.
                is PurchaseFlow.Ready -> if (mode == PurchaseMode.EXTERNAL_BROWSER) {
                    // Open the checkout once the session is ready.
                    LaunchedEffect(f.url) {
                        // Keyed on the URL, so recompositions do not reopen the browser, while a
                        // new session with a different URL opens again. The Open in browser action
                        // calls the same method directly.
                        PlatformBrowser.openUrl(f.url)
                    }
                    // The checkout is open in the browser; it can be reopened
                    // or the plan changed.
                    MessageStep(
                        title = Res.string.paywall_browser_title,
                        body = Res.string.paywall_browser_subtitle,
                        actions = listOf(
                            Res.string.paywall_open_in_browser to { PlatformBrowser.openUrl(f.url) },
                            Res.string.paywall_change_plan to viewModel::changePlan
                        ),
                        onBack = onBack,
                        content = {
                            // The chosen plan with its price.
                            ChosenPlan(
                                plan = f.plan,
                                price = webOffers[f.plan]?.let { formatWebPrice(it, appLocale) }
                            )
                            // Waits for the purchase to be confirmed.
                            Waiting(Res.string.paywall_qr_waiting)
                        }
                    )
                } else {
                    // Otherwise the session is shown as a QR code with its address.
                    MessageStep(
                        title = Res.string.paywall_qr_title,
                        body = Res.string.paywall_qr_subtitle,
                        actions = listOf(Res.string.paywall_change_plan to viewModel::changePlan),
                        onBack = onBack,
                        content = {
                            // The chosen plan with its price.
                            ChosenPlan(
                                plan = f.plan,
                                price = webOffers[f.plan]?.let { formatWebPrice(it, appLocale) }
                            )
                            QrDisplay(url = f.url)
                            TypedAddress(f.url)
                            // Waits for the purchase to be confirmed.
                            Waiting(Res.string.paywall_qr_waiting)
                        }
                    )
                }

                // A session that has expired can only be restarted or left through back. There is
                // no plan grid here.
                PurchaseFlow.Expired ->
                    MessageStep(
                        title = Res.string.paywall_session_expired_title,
                        body = Res.string.paywall_session_expired_body,
                        actions = listOf(Res.string.paywall_restart to viewModel::restartPurchase),
                        onBack = onBack
                    )

                // Shown until the license screen takes over.
                is PurchaseFlow.Done,
                is PurchaseFlow.StorePurchased ->
                    Waiting(Res.string.paywall_preparing_title)
            }
        },
        onBack = onBack
    )
}

/**
 * The plan grid with a header, a busy or failure line, and the store terms
 * when buying through a store.
 *
 * [waitingLabel] is shown while [starting]; otherwise [failure], if any, is
 * shown above the grid, which stays usable.
 */
@Composable
private fun PlanStep(
    choices: List<PlanChoice>,
    starting: Boolean,
    waitingLabel: StringResource,
    failure: StringResource?,
    storeTerms: Boolean,
    onChoose: (PlanChoice) -> Unit,
    onBack: () -> Unit
) {
    // Not scrollable, unlike MessageStep. The grid takes the leftover height through weight(1f),
    // while the header, status line and terms keep their natural size.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Without any plan to pick, the title says there is no other plan.
        val hasPlanJump = starting || choices.any { !it.restore }
        // Once filtering leaves only the restore tile, hasPlanJump is false and the title says
        // there is no other plan. While starting it stays on choose-a-plan, because the tiles may
        // still be loading.
        Header(
            title = if (hasPlanJump) Res.string.paywall_choose_plan else Res.string.paywall_no_other_plan,
            body = if (storeTerms) Res.string.paywall_choose_plan_subtitle_store
            else Res.string.paywall_choose_plan_subtitle
        )
        // starting wins over failure. For example, a Failed flow in native mode while offerList is
        // null shows only the spinner, and the failure line stays hidden until offers arrive.
        if (starting) {
            Waiting(waitingLabel)
        } else if (failure != null) {
            Text(
                text = stringResource(failure),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
        // Focus the grid when it has choices.
        EntryFocusOnPrimaryAction(primaryAction = if (choices.isNotEmpty()) NewFocusElement.FlowGrid else null)
        // The grid also receives the restore tile, so it is not empty even when no plan is
        // allowed, unless the mode cannot restore.
        MyGenericNavChoice(
            items = choices,
            modifier = Modifier.weight(1f),
            // Choices are ignored while a purchase is starting.
            onItemClick = { choice -> if (!starting) onChoose(choice) },
            onBack = onBack,
            focusElement = NewFocusElement.FlowGrid,
            alternateFocusSupplier = { AlternateFocus(NewFocusElement.BackButton) }
        )
        // Driven by nativeStore from the caller, so web checkouts show neither the terms text nor
        // the legal links.
        if (storeTerms) {
            // Store purchases show the subscription terms and the legal links.
            Text(
                text = stringResource(Res.string.paywall_store_terms),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center
            )
            LegalLinks()
        }
    }
}

/** The price text template of each plan. */
private val PurchasePlan.priceLabel: StringResource
    get() = when (this) {
        // The when has no else branch, so a new PurchasePlan entry will not compile until it has a
        // template here. Each template takes one argument: a price string, either from the store
        // or formatted by formatWebPrice.
        PurchasePlan.MONTHLY -> Res.string.paywall_price_monthly
        PurchasePlan.ANNUAL -> Res.string.paywall_price_annual
        PurchasePlan.LIFETIME -> Res.string.paywall_price_lifetime
    }

/**
 * A message with a header, optional content and a row of actions.
 */
@Composable
private fun MessageStep(
    title: StringResource,
    body: StringResource,
    actions: List<Pair<StringResource, () -> Unit>>,
    onBack: () -> Unit,
    content: @Composable () -> Unit = {}
) {
    // Scrolls vertically because the content can hold a plan line, a QR code, an address and a
    // spinner all at once.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's content goes between the header and the actions, so results and QR details
        // sit above the buttons.
        Header(title = title, body = body)
        content()
        // Focus the actions when there are any.
        EntryFocusOnPrimaryAction(primaryAction = if (actions.isNotEmpty()) NewFocusElement.FlowGrid else null)
        // The actions register the same FlowGrid requester that the back icon points at.
        // chromeFocus and onChrome lead back to BackButton and onBack.
        SecondaryActionsRow(
            actions = actions,
            primaryRequester = NewFocusElement.FlowGrid,
            chromeFocus = NewFocusElement.BackButton,
            onChrome = onBack
        )
    }
}

/**
 * Title and body as centred text. The body fills the width so that long subtitles wrap across the
 * whole column.
 */
@Composable
private fun Header(
    title: StringResource,
    body: StringResource
) {
    Text(
        text = stringResource(title),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.headlineSmall,
        textAlign = TextAlign.Center
    )
    Text(
        text = stringResource(body),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center
    )
}

/**
 * The plan chosen on the grid, with its price when known.
 */
@Composable
private fun ChosenPlan(
    plan: PurchasePlan,
    price: String?
) {
    // plan.title is the plan's own string resource. Without a price only the title is shown, for
    // example before webOffers has loaded this plan.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(plan.title),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        if (price != null) {
            Text(
                text = stringResource(plan.priceLabel, price),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The checkout address to type in by hand, shown without its scheme.
 */
@Composable
private fun TypedAddress(url: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(Res.string.paywall_qr_or_type),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        Text(
            text = url.substringAfter("://"),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A small spinner beside a muted line.
 */
@Composable
private fun Waiting(label: StringResource) {
    // Shared by the loading grid, both checkout views and the post-purchase screen. Only the label
    // changes.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Indeterminate, because no progress value is passed. It only signals that something is
        // still pending.
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        Text(
            text = stringResource(label),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
