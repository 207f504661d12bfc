package com.norleren.app.ui.composable.license.v2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.models.license.v2.BillingPortal
import com.norleren.app.models.license.v2.LicenseOffer
import com.norleren.app.models.license.v2.ManageAction
import com.norleren.app.models.license.v2.ManageHint
import com.norleren.app.models.license.v2.manageActionFor
import com.norleren.app.ui.composable.license.active.QrDisplay
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_star
import ixlatia.composeapp.generated.resources.license_cancel_superseded
import ixlatia.composeapp.generated.resources.license_change_plan
import ixlatia.composeapp.generated.resources.license_manage_hint_amazon
import ixlatia.composeapp.generated.resources.license_manage_hint_app_store
import ixlatia.composeapp.generated.resources.license_manage_hint_apple_tv
import ixlatia.composeapp.generated.resources.license_manage_hint_google_play
import ixlatia.composeapp.generated.resources.license_manage_hint_where_subscribed
import ixlatia.composeapp.generated.resources.license_manage_portal_qr
import ixlatia.composeapp.generated.resources.license_manage_section
import ixlatia.composeapp.generated.resources.license_manage_subscription
import ixlatia.composeapp.generated.resources.license_superseded_body
import ixlatia.composeapp.generated.resources.store_name_amazon
import ixlatia.composeapp.generated.resources.store_name_app_store
import ixlatia.composeapp.generated.resources.store_name_play
import ixlatia.composeapp.generated.resources.store_name_web

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * “Manage subscription” block, rendered only when the active subscription is manageable
 * ([LicenseOffer.storeToManage] non-null) and a [ManageAction] exists for that store. Per action:
 *
 * - **OpenUrl** — opens the store's management URL in the browser.
 * - **StoreSheet** — hands the fallback URL to [onOpenStoreSheet].
 * - **StripePortal** — a button calling [onOpenPortal]; once the portal is ready it is either shown
 *   as a QR code or opened directly in the browser, after which [onPortalHandled] is called.
 * - **Instructions** — a store-appropriate hint only, no button.
 *
 * The secondary actions row is wired to [upZone] for D-pad navigation.
 */
@Composable
internal fun ManageSubscriptionSection(
    offer: LicenseOffer,
    portal: BillingPortal,
    upZone: NewFocusElement,
    onOpenPortal: () -> Unit,
    onPortalHandled: () -> Unit,
    onOpenStoreSheet: (String) -> Unit,
    /** Optional change-plan handler; when set, a separate button labelled [changePlanLabel] is shown. */
    onChangePlan: (() -> Unit)? = null,
    changePlanLabel: StringResource = Res.string.license_change_plan,
) {
    // With no manageable store the whole section, title included, is skipped.
    val store = offer.storeToManage ?: return
    // The action depends on the store and on whether this is a TV target.
    val action = remember(store) { manageActionFor(store, isTVShared()) }
    // A store with no action also renders nothing rather than an empty titled section.
    if (action == null) {
        return
    }

    TitleSection(stringResource = Res.string.license_manage_section, drawableResource = Res.drawable.ic_star) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Names the platform the renewal will come from once the subscription was superseded.
            offer.cancelSub?.let { superseded ->
                val otherStore = when (superseded) {
                    "play_store" -> stringResource(Res.string.store_name_play)
                    "app_store", "mac_app_store" -> stringResource(Res.string.store_name_app_store)
                    "amazon" -> stringResource(Res.string.store_name_amazon)
                    else -> stringResource(Res.string.store_name_web)
                }
                // Any cancelSub value not listed above is named as the web store.
                Text(
                    text = stringResource(Res.string.license_superseded_body, otherStore),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            // Uses the same cancelSub check as the notice above, so the "cancel" wording appears
            // exactly when that notice is shown.
            val manageLabel =
                if (offer.cancelSub != null) Res.string.license_cancel_superseded
                else Res.string.license_manage_subscription
            // Instructions-only stores show no button, just a hint on where to manage the subscription.
            if (action is ManageAction.Instructions) {
                // No else branch, so a new ManageHint value fails to compile here until it gets
                // its own hint string.
                val hint = when (action.hint) {
                    ManageHint.GOOGLE_PLAY -> Res.string.license_manage_hint_google_play
                    ManageHint.APP_STORE -> Res.string.license_manage_hint_app_store
                    ManageHint.APPLE_TV_SETTINGS -> Res.string.license_manage_hint_apple_tv
                    ManageHint.AMAZON -> Res.string.license_manage_hint_amazon
                    ManageHint.WHERE_SUBSCRIBED -> Res.string.license_manage_hint_where_subscribed
                }
                Text(
                    text = stringResource(hint),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Labelled secondary actions, reachable on D-pad. Exhaustive over ManageAction.
            val actions = buildList {
                when (action) {
                    is ManageAction.OpenUrl -> add(manageLabel to { PlatformBrowser.openUrl(action.url) })
                    is ManageAction.StoreSheet -> add(manageLabel to { onOpenStoreSheet(action.fallbackUrl) })
                    is ManageAction.StripePortal -> add(manageLabel to onOpenPortal)
                    // Text-only: the hint above says where to manage it.
                    is ManageAction.Instructions -> Unit
                }
                // The change-plan entry always comes after the manage entry. For Instructions
                // stores it is the only entry, and with no onChangePlan the list passed below is
                // empty.
                onChangePlan?.let { add(changePlanLabel to it) }
            }
            // Only this row is wired to upZone; the hint and QR texts take no focus.
            SecondaryActionsRow(actions, upZone = upZone)

            // Web (Stripe): once the portal is ready, show it as a QR code or open it directly.
            if (action is ManageAction.StripePortal && portal is BillingPortal.Ready) {
                // With asQr the URL is only displayed and nothing is marked handled, so the QR
                // stays visible for as long as the portal is Ready.
                if (action.asQr) {
                    Text(
                        text = stringResource(Res.string.license_manage_portal_qr),
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    QrDisplay(url = portal.url)
                } else {
                    // Keyed on the URL so a freshly-created portal opens once; the caller is then told it was handled.
                    LaunchedEffect(portal.url) {
                        PlatformBrowser.openUrl(portal.url)
                        // The QR branch never reaches this call, so onPortalHandled is invoked
                        // only after the browser was opened directly.
                        onPortalHandled()
                    }
                }
            }
        }
    }
}
