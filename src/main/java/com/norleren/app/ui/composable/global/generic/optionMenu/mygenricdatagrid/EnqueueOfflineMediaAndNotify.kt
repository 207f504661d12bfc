package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaEnqueueResult
import com.norleren.app.models.snackbar.SnackBarManagerImpl

/**
 * Enqueues [grid] for offline download and mirrors the result onto the snack bar with the
 * matching localized message for every variant. Any [OfflineMediaEnqueueResult.Rejected]
 * result is reported with the "disk full" label.
 */
suspend fun enqueueOfflineMediaAndNotify(
    coordinator: OfflineMediaCoordinator,
    grid: MyGenericDataItemGrid,
    snackBarManager: SnackBarManagerImpl,
    offlineQueuedLabel: String,
    offlineAlreadyLabel: String,
    offlineNotSupportedLabel: String,
    offlineDiskFullLabel: String,
) {
    // Each call shows exactly one snack bar message, and the coordinator's result stays here
    // instead of being returned to the caller.
    when (coordinator.enqueue(grid)) {
        // Only the success message names the item; the other branches show their label alone.
        OfflineMediaEnqueueResult.Enqueued ->
            snackBarManager.showSuccess(grid.name, offlineQueuedLabel)

        OfflineMediaEnqueueResult.AlreadyPresent ->
            snackBarManager.showInfo(offlineAlreadyLabel)

        OfflineMediaEnqueueResult.NotSupported ->
            snackBarManager.showError(offlineNotSupportedLabel)

        is OfflineMediaEnqueueResult.Rejected ->
            snackBarManager.showError(offlineDiskFullLabel)
    }
}
