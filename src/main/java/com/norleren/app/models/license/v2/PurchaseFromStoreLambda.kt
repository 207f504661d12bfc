/*
 * Attaches using the rcUserId carried by a purchased outcome.
 */
package com.norleren.app.models.license.v2

import com.norleren.app.billing.PurchaseOutcome

class PurchaseFromStoreLambda(
    private val viewModel: LicenseViewModel,
    private val outcome: PurchaseOutcome,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Non-Purchased outcomes throw ClassCastException here; success smart-casts outcome so the
        // next line can read rcUserId.
        outcome as PurchaseOutcome.Purchased
        viewModel.manager.attach(rcUserId = outcome.rcUserId)
    }
}
