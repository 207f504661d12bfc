/*
 * Deletes an offline media row by handing its id to the coordinator.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.room.offlinemedia.OfflineMediaEntity

/**
 * Removes [row] from the offline cache.
 */
suspend fun deleteOfflineMediaAction(
    coordinator: OfflineMediaCoordinator,
    row: OfflineMediaEntity,
) {
    // Only the id reaches the coordinator; the other row fields go unused.
    coordinator.delete(row.id)
}
