package com.norleren.app.ui.composable.license.v2

import com.norleren.app.billing.BillingGateway
import com.norleren.app.billing.RestoreOutcome
import com.norleren.app.models.license.v2.LicenseViewModel
import com.norleren.app.models.snackbar.SnackBarManagerImpl

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.billing_restore_error
import ixlatia.composeapp.generated.resources.billing_restore_none

import org.jetbrains.compose.resources.getString

/**
 * Restores purchases and surfaces the outcome through the snack bar.
 *
 * A recovered user id is handed to [LicenseViewModel.attachAfterPurchase]; otherwise an info or
 * error message is shown.
 */
internal suspend fun restorePurchasesAndNotify(
    billing: BillingGateway,
    viewModel: LicenseViewModel,
    snackBar: SnackBarManagerImpl,
) {
    // Each outcome triggers one action. A found user id goes to the view model with no snack bar
    // message.
    when (val outcome = billing.restorePurchases()) {
        is RestoreOutcome.Found -> viewModel.attachAfterPurchase(outcome.rcUserId)
        // Finding no purchases is reported as information, not as a failure.
        RestoreOutcome.NothingFound ->
            snackBar.showInfo(getString(Res.string.billing_restore_none))
        // Only an unavailable restore is shown as an error.
        RestoreOutcome.Unavailable ->
            snackBar.showError(getString(Res.string.billing_restore_error))
    }
}
