/*
 * Opens a ready purchase step's URL in the platform browser; any other step makes the cast throw.
 */
package com.norleren.app.ui.composable.billing

import com.norleren.app.commonClass.PlatformBrowser
import com.norleren.app.models.license.v2.PurchaseFlow

private suspend fun openPurchaseUrl(
    step: PurchaseFlow,
) {
    PlatformBrowser.openUrl((step as PurchaseFlow.Ready).url)
}
