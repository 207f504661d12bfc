/*
 * Forwards an offline media row's id, and nothing else from the row, to the coordinator's cancel
 * call.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.room.offlinemedia.OfflineMediaEntity

suspend fun cancelOfflineMedia(
    offlineMediaCoordinator: OfflineMediaCoordinator,
    row: OfflineMediaEntity
) {
    offlineMediaCoordinator.cancel(row.id)
}
