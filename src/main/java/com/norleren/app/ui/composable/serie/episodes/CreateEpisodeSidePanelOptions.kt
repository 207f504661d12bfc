/*
 * Builds the offline-storage context actions for an episode's side panel. It looks up the
 * episode's stored offline row through the repository, then picks actions by that row's status:
 * download when no row exists, cancel while queued, downloading or paused, retry plus cancel after
 * an error, and delete once done. Each action passes its coordinator call to runDetached and then
 * calls onBack. The download action reports its enqueue result through the snackbar manager. The
 * coordinator and repository come from the current Koin scope.
 */
package com.norleren.app.ui.composable.serie.episodes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaEnqueueResult
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_download
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.offline_media_cancel
import ixlatia.composeapp.generated.resources.offline_media_delete
import ixlatia.composeapp.generated.resources.offline_media_disk_full
import ixlatia.composeapp.generated.resources.offline_media_download
import ixlatia.composeapp.generated.resources.offline_media_not_supported
import ixlatia.composeapp.generated.resources.offline_media_queued
import ixlatia.composeapp.generated.resources.offline_media_retry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.currentKoinScope

@Composable
fun createEpisodeSidePanelOptions(
    episode: MyEpisode,
    snackBarManagerImpl: SnackBarManagerImpl,
    onBack: () -> Unit,
    serieTitle: String?,
    serieCover: String?,
): List<ContextAction> {
    // Both dependencies are remembered per Koin scope, so recomposition reuses the same instances
    // instead of resolving them again.
    val scope = currentKoinScope()
    val coordinator = remember(scope) { scope.get<OfflineMediaCoordinator>() }
    val repository = remember(scope) { scope.get<OfflineMediaRepository>() }

    // Starts as null and is fetched again whenever episode changes, so until the lookup finishes
    // the panel offers only the download action. The lookup keys on the media source id, the
    // EPISODE kind and the stream id.
    val existingRow by produceState<OfflineMediaEntity?>(initialValue = null, key1 = episode) {
        value = repository.getByBusinessKey(
            mediaSourceId = episode.mediaSourceId,
            kind = OfflineMediaKind.EPISODE,
            streamId = episode.streamId,
        )
    }

    // Labels are resolved here during composition because stringResource is composable and cannot
    // be called from inside the action lambdas.
    val queuedLabel = stringResource(Res.string.offline_media_queued)
    val diskFullLabel = stringResource(Res.string.offline_media_disk_full)
    val notSupportedLabel = stringResource(Res.string.offline_media_not_supported)

    val downloadAction = ContextAction(
        id = "OFFLINE_DOWNLOAD",
        titleRes = Res.string.offline_media_download,
        iconRes = Res.drawable.ic_download,
        enabled = true,
        onInvoke = {
            coordinator.runDetached {
                // Example: an Enqueued result shows a success snackbar titled with the episode
                // name, while any Rejected result, whatever it carries, shows the disk-full
                // message.
                val result = coordinator.enqueue(episode, serieTitle, serieCover)
                when (result) {
                    OfflineMediaEnqueueResult.Enqueued -> snackBarManagerImpl.showSuccess(
                        episode.name,
                        queuedLabel,
                    )
                    // Already queued or stored: nothing to report
                    OfflineMediaEnqueueResult.AlreadyPresent -> Unit
                    OfflineMediaEnqueueResult.NotSupported -> snackBarManagerImpl.showError(notSupportedLabel)
                    is OfflineMediaEnqueueResult.Rejected -> snackBarManagerImpl.showError(diskFullLabel)
                }
            }
            onBack()
        },
    )

    // Copied into a local val so the delegated state can be smart-cast to non-null in the code
    // below.
    val row = existingRow
    if (row == null) return listOf(downloadAction)

    // The when is used as a value with no else branch, so every OfflineMediaStatus needs a case
    // here or the code will not compile.
    return when (row.status) {
        OfflineMediaStatus.QUEUED,
        OfflineMediaStatus.DOWNLOADING,
        OfflineMediaStatus.PAUSED,
        -> listOf(cancelAction(coordinator, onBack, row.id))

        // A failed item lists retry first and cancel second.
        OfflineMediaStatus.ERROR -> {
            // The id is read into a local so the lambda captures only the Long, not the whole row.
            val id = row.id
            listOf(
                ContextAction(
                    id = "OFFLINE_RETRY",
                    titleRes = Res.string.offline_media_retry,
                    iconRes = Res.drawable.ic_refresh,
                    enabled = true,
                    onInvoke = {
                        coordinator.runDetached { coordinator.retry(id) }
                        onBack()
                    },
                ),
                cancelAction(coordinator, onBack, row.id),
            )
        }

        OfflineMediaStatus.DONE -> {
            val id = row.id
            listOf(
                ContextAction(
                    id = "OFFLINE_DELETE",
                    titleRes = Res.string.offline_media_delete,
                    iconRes = Res.drawable.ic_deleted,
                    enabled = true,
                    onInvoke = {
                        coordinator.runDetached { coordinator.delete(id) }
                        onBack()
                    },
                ),
            )
        }
    }
}

/**
 * Shared by the in-progress and error branches: it cancels the stored row by id through
 * runDetached, then calls onBack.
 */
private fun cancelAction(
    coordinator: OfflineMediaCoordinator,
    onBack: () -> Unit,
    id: Long,
): ContextAction = ContextAction(
    id = "OFFLINE_CANCEL",
    titleRes = Res.string.offline_media_cancel,
    iconRes = Res.drawable.ic_close,
    enabled = true,
    onInvoke = {
        coordinator.runDetached { coordinator.cancel(id) }
        onBack()
    },
)
