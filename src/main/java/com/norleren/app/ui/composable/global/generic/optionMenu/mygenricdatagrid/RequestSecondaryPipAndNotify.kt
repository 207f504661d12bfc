package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.player.tile.SecondaryPipController
import com.norleren.app.models.player.tile.SecondaryPipResult
import com.norleren.app.models.snackbar.SnackBarManagerImpl

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.secondary_pip_cast_active
import ixlatia.composeapp.generated.resources.secondary_pip_failed
import ixlatia.composeapp.generated.resources.secondary_pip_max_connections

import org.jetbrains.compose.resources.getString

/**
 * Requests playback of [grid] in the secondary picture-in-picture player through [controller]
 * and surfaces the outcome as a snack bar. A `Started` result is silent; every other result
 * is mirrored to a localized message.
 *
 * [SecondaryPipResult.MaxConnectionsReached] carries an `Int` that the message interpolates.
 */
suspend fun requestSecondaryPipAndNotify(
    controller: SecondaryPipController,
    grid: MyGenericDataItemGrid,
    snackBarManager: SnackBarManagerImpl,
) {
    // Any result other than Started, MaxConnectionsReached or CastActive falls to the else branch
    // and shows the generic failure error.
    when (val result = controller.requestPlay(grid)) {
        SecondaryPipResult.Started -> Unit
        is SecondaryPipResult.MaxConnectionsReached -> {
            // The result's limit fills the string's placeholder, so a limit of 2 appears as 2 in
            // the warning.
            val message = getString(Res.string.secondary_pip_max_connections, result.maxConnections)
            snackBarManager.showWarning(message)
        }
        // An active cast is shown as information rather than as an error.
        SecondaryPipResult.CastActive -> {
            val message = getString(Res.string.secondary_pip_cast_active)
            snackBarManager.showInfo(message)
        }
        else -> {
            val message = getString(Res.string.secondary_pip_failed)
            snackBarManager.showError(message)
        }
    }
}
