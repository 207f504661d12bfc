package com.norleren.app.ui.composable.billing

import com.norleren.app.models.license.v2.LicenseViewModel

/**
 * Adapts the license view model's cancelPurchase into a Function0 that can be invoked directly.
 */
private class PaywallCancelPurchase16(
    private val viewModel: LicenseViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.cancelPurchase()
    }
}
