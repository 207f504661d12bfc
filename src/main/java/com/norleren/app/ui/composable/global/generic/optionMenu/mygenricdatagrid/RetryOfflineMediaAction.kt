package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.room.offlinemedia.OfflineMediaEntity

/**
 * Asks [coordinator] to retry the offline download of [row].
 */
suspend fun retryOfflineMediaAction(
    coordinator: OfflineMediaCoordinator,
    row: OfflineMediaEntity,
) {
    // Only the row's id reaches the coordinator, and no message reports the outcome.
    coordinator.retry(row.id)
}
