/*
 * Builds the context menu actions for one offline media row from that row's status. Cancel, retry
 * and delete actions are all created first, and each one calls the matching view model method with
 * the entity id and then calls onBack. A when over the status then picks which of these actions
 * are returned.
 */
package com.norleren.app.ui.composable.offlinemedia

import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.offlinemedia.OfflineMediaViewModel
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaStatus

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.offline_media_cancel
import ixlatia.composeapp.generated.resources.offline_media_delete
import ixlatia.composeapp.generated.resources.offline_media_retry

fun createOfflineMediaRowActions(
    entity: OfflineMediaEntity,
    viewModel: OfflineMediaViewModel,
    onBack: () -> Unit
): List<ContextAction> {
    // The ids are fixed strings, so rows differ only in the entity id that the lambdas capture.
    val cancel = ContextAction(
        id = "OFFLINE_ROW_CANCEL",
        titleRes = Res.string.offline_media_cancel,
        iconRes = Res.drawable.ic_close,
        enabled = true,
        onInvoke = {
            viewModel.cancel(entity.id)
            onBack()
        },
    )
    val retry = ContextAction(
        id = "OFFLINE_ROW_RETRY",
        titleRes = Res.string.offline_media_retry,
        iconRes = Res.drawable.ic_refresh,
        enabled = true,
        onInvoke = {
            viewModel.retry(entity.id)
            onBack()
        },
    )
    val delete = ContextAction(
        id = "OFFLINE_ROW_DELETE",
        titleRes = Res.string.offline_media_delete,
        iconRes = Res.drawable.ic_deleted,
        enabled = true,
        onInvoke = {
            viewModel.delete(entity.id)
            onBack()
        },
    )
    // The when is used as an expression with no else branch, so any new status value needs a
    // branch here before the code compiles.
    return when (entity.status) {
        // Statuses still in progress offer only cancel; for example, PAUSED yields a single-item
        // list.
        OfflineMediaStatus.QUEUED,
        OfflineMediaStatus.DOWNLOADING,
        OfflineMediaStatus.PAUSED -> listOf(cancel)

        // A failed download offers retry first in the list, then cancel.
        OfflineMediaStatus.ERROR -> listOf(retry, cancel)
        // A finished download offers only delete.
        OfflineMediaStatus.DONE -> listOf(delete)
    }
}
