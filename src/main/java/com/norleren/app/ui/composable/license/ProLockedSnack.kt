package com.norleren.app.ui.composable.license

import com.norleren.app.models.snackbar.SnackBarManager
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.billing_unavailable
import ixlatia.composeapp.generated.resources.pro_feature_lock
import ixlatia.composeapp.generated.resources.pro_feature_locked_snack
import org.jetbrains.compose.resources.getString

/**
 * Shows the standard warning when a Pro-only action is attempted without an entitlement.
 * When [canSubscribe] is false, the warning carries a hint that billing is unavailable
 * instead of the generic locked message.
 */
suspend fun SnackBarManager.showProLocked(canSubscribe: Boolean) {
    // Strings are resolved at call time in the current locale. The description stays null when
    // subscribing is possible, so the warning carries only the message.
    val (message, description) = if (canSubscribe) {
        getString(Res.string.pro_feature_locked_snack) to null
    } else {
        getString(Res.string.pro_feature_lock) to getString(Res.string.billing_unavailable)
    }
    showWarning(message, description)
}
