package com.norleren.app.ui.composable.seeting.screen.details.player

import com.norleren.app.billing.BillingGateway
import com.norleren.app.di.AppGraph
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.ui.composable.license.showProLocked

/**
 * Shows the PRO-locked snackbar, telling whether the current purchase mode allows subscribing
 * (see [com.norleren.app.ui.composable.license.showProLocked]).
 */
internal suspend fun showProLockedSnack(snackBarManager: SnackBarManagerImpl) {
    // Looked up from Koin on every call, so the current purchase mode decides whether subscribing
    // is offered.
    val billingGateway = AppGraph.koin.get<BillingGateway>()
    snackBarManager.showProLocked(billingGateway.purchaseMode.canSubscribe)
}
