/*
 * Builds the download entries of an archive's options menu and the work each entry runs. It stops
 * early unless the platform file system persists. Otherwise it injects the offline-media
 * coordinator and repository, then looks up any saved record for the archive in the background.
 * The DOWNLOAD entry's state, and which second entry appears, follow that record. Every entry
 * hands its work to runDetached and then calls onBack.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState

import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaEnqueueResult
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaStatus

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.offline_media_already_present
import ixlatia.composeapp.generated.resources.offline_media_cancel
import ixlatia.composeapp.generated.resources.offline_media_delete
import ixlatia.composeapp.generated.resources.offline_media_disk_full
import ixlatia.composeapp.generated.resources.offline_media_not_supported
import ixlatia.composeapp.generated.resources.offline_media_queued
import ixlatia.composeapp.generated.resources.offline_media_retry

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Builds the download-related context actions for the options menu: returns a list of
 * [ContextAction]; empty when the platform file system does not persist.
 *
 * A DOWNLOAD action that enqueues via [OfflineMediaCoordinator] and dismisses the menu is
 * always present, enabled only when there is no [OfflineMediaEntity] for this archive.
 * If an entity exists, a second action depends on its status:
 *  - DONE: a DELETE action.
 *  - ERROR: a RETRY action.
 *  - any other status: a CANCEL action.
 */
@Composable
fun createArchiveDownloadOptions(
    archive: ArchivePlayableStream,
    onBack: () -> Unit,
    snackBarManagerImpl: SnackBarManagerImpl
): List<ContextAction> {
    // When this is false, nothing is injected, no lookup runs, and the menu gets no download
    // entries.
    if (!platformFileSystemPersists) return emptyList()

    val coordinator: OfflineMediaCoordinator = koinInject()
    val repository: OfflineMediaRepository = koinInject()

    // produceState starts at null and restarts whenever archive changes. Until the lookup returns,
    // DOWNLOAD shows as enabled and no second entry appears. The record is keyed by source id,
    // stream id and programme start second.
    val existing by produceState<OfflineMediaEntity?>(null, archive) {
        value = repository.getRecordingByBusinessKey(
            archive.mediaSourceId,
            archive.streamId,
            archive.programmeStartSec
        )
    }

    // Messages are resolved here during composition because stringResource is composable and
    // cannot be called inside the onInvoke lambdas or the detached work.
    val queuedMessage = stringResource(Res.string.offline_media_queued)
    val alreadySavedMessage = stringResource(Res.string.offline_media_already_present)
    val notSupportedMessage = stringResource(Res.string.offline_media_not_supported)
    val diskFullMessage = stringResource(Res.string.offline_media_disk_full)

    val downloadAction = ContextAction(
        id = MyGenericDataGridOptionEnum.DOWNLOAD.name,
        titleRes = MyGenericDataGridOptionEnum.DOWNLOAD.titleRes,
        iconRes = MyGenericDataGridOptionEnum.DOWNLOAD.iconRes,
        enabled = existing == null,
        disabledReasonRes = Res.string.offline_media_already_present,
        onInvoke = {
            coordinator.runDetached {
                // Enqueued shows a success snackbar titled by programmeTitle, or by name when that
                // is null. AlreadyPresent shows info, and NotSupported shows an error. Any
                // Rejected result shows the disk-full message, whatever it carries.
                when (val result = coordinator.enqueue(archive)) {
                    OfflineMediaEnqueueResult.Enqueued -> snackBarManagerImpl.showSuccess(
                        archive.programmeTitle ?: archive.name,
                        queuedMessage
                    )
                    OfflineMediaEnqueueResult.AlreadyPresent -> snackBarManagerImpl.showInfo(
                        alreadySavedMessage
                    )
                    OfflineMediaEnqueueResult.NotSupported -> snackBarManagerImpl.showError(
                        notSupportedMessage
                    )
                    is OfflineMediaEnqueueResult.Rejected -> snackBarManagerImpl.showError(
                        diskFullMessage
                    )
                }
            }
            onBack()
        }
    )

    // existing is a delegated property, so it cannot be smart-cast. Copying it into a local val
    // lets the branches and lambdas below read entity.id as non-null.
    val entity = existing
    // The null check comes first so the status checks never see a missing record. Any status other
    // than DONE or ERROR falls through to CANCEL.
    val existingAction: ContextAction? = when {
        entity == null -> null
        entity.status == OfflineMediaStatus.DONE -> ContextAction(
            id = "OFFLINE_DELETE",
            titleRes = Res.string.offline_media_delete,
            iconRes = Res.drawable.ic_deleted,
            enabled = true,
            onInvoke = {
                coordinator.runDetached { coordinator.delete(entity.id) }
                onBack()
            }
        )
        // Retry and the other actions pass only entity.id. The record captured at composition time
        // is used even if its status changes before the user taps.
        entity.status == OfflineMediaStatus.ERROR -> ContextAction(
            id = "OFFLINE_RETRY",
            titleRes = Res.string.offline_media_retry,
            iconRes = Res.drawable.ic_refresh,
            enabled = true,
            onInvoke = {
                coordinator.runDetached { coordinator.retry(entity.id) }
                onBack()
            }
        )
        else -> ContextAction(
            id = "OFFLINE_CANCEL",
            titleRes = Res.string.offline_media_cancel,
            iconRes = Res.drawable.ic_close,
            enabled = true,
            onInvoke = {
                coordinator.runDetached { coordinator.cancel(entity.id) }
                onBack()
            }
        )
    }

    // listOfNotNull drops a null second action. The result is [DOWNLOAD] or [DOWNLOAD, one of
    // DELETE/RETRY/CANCEL], with DOWNLOAD always first.
    return listOfNotNull(downloadAction, existingAction)
}
