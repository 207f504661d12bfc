/*
 * Queues a season's episodes for offline download from two entry points: a side-panel context
 * action and a focusable button. Both keep only the episodes the coordinator reports as
 * downloadable, stop when none remain, and call enqueueSeason. They then reduce the returned
 * outcomes to one snackbar message. The button also watches the repository's rows for the series,
 * narrows them to this season's stream ids, and chooses its label and icon from how many rows are
 * DONE.
 */
package com.norleren.app.ui.composable.serie.episodes

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaEnqueueResult
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.modifier.ShapeType
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_download
import ixlatia.composeapp.generated.resources.ic_downloading
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.offline_media_already_present
import ixlatia.composeapp.generated.resources.offline_media_disk_full
import ixlatia.composeapp.generated.resources.offline_media_download_season
import ixlatia.composeapp.generated.resources.offline_media_not_supported
import ixlatia.composeapp.generated.resources.offline_media_queued
import ixlatia.composeapp.generated.resources.offline_media_status_done
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Side-panel option that enqueues every downloadable episode the caller
 * passes for download via [OfflineMediaCoordinator.enqueueSeason].
 *
 * Returns no option if there are no downloadable episodes.
 */
@Composable
fun createSeasonSidePanelOptions(
    episodes: List<MyEpisode>,
    snackBarManagerImpl: SnackBarManagerImpl,
    onBack: () -> Unit,
    serieTitle: String? = null,
    serieCover: String? = null,
): List<ContextAction> {
    val coordinator: OfflineMediaCoordinator = koinInject()
    // Keyed on episodes, so the filter only reruns when a different episode list arrives. The
    // filtered list is what gets enqueued.
    val downloadable = remember(episodes) { episodes.filter(coordinator::isDownloadable) }

    // Returning before the string lookups means an empty filter result produces no action at all,
    // rather than a disabled one.
    if (downloadable.isEmpty()) return emptyList()

    // The strings are resolved here, during composition, because stringResource is composable and
    // cannot be called inside the click lambda or the detached coroutine.
    val messageDownloadSeason = stringResource(Res.string.offline_media_download_season)
    val messageQueued = stringResource(Res.string.offline_media_queued)
    val messageDiskFull = stringResource(Res.string.offline_media_disk_full)
    val messageNotSupported = stringResource(Res.string.offline_media_not_supported)
    val messageAlreadyPresent = stringResource(Res.string.offline_media_already_present)

    // onBack is called after runDetached, not inside its block, so the panel is asked to close
    // without waiting for the enqueue outcomes; the snackbar is shown from the detached work.
    val onClick: () -> Unit = {
        coordinator.runDetached {
            val outcomes = coordinator.enqueueSeason(downloadable, serieTitle, serieCover)
            val titleForSnackBar = serieTitle ?: messageDownloadSeason
            // The checks run in priority order, and a single matching outcome decides the message.
            // For example, [Rejected, Enqueued] shows success and [NotSupported, Rejected] shows
            // the disk-full error. A list with none of the three, including an empty list, falls
            // to the already-present info message.
            when {
                outcomes.any { it is OfflineMediaEnqueueResult.Enqueued } ->
                    snackBarManagerImpl.showSuccess(titleForSnackBar, messageQueued)
                outcomes.any { it is OfflineMediaEnqueueResult.Rejected } ->
                    snackBarManagerImpl.showError(messageDiskFull)
                outcomes.any { it is OfflineMediaEnqueueResult.NotSupported } ->
                    snackBarManagerImpl.showError(messageNotSupported)
                else -> snackBarManagerImpl.showInfo(messageAlreadyPresent)
            }
        }
        onBack()
    }

    return listOf(
        ContextAction(
            id = "OFFLINE_DOWNLOAD_SEASON",
            titleRes = Res.string.offline_media_download_season,
            iconRes = Res.drawable.ic_download,
            enabled = true,
            onInvoke = onClick
        )
    )
}

/**
 * Button that enqueues the downloadable episodes of a season and shows the
 * download progress of that season. Renders nothing if there are no
 * downloadable episodes.
 */
@Composable
fun OfflineSeasonDownloadButton(
    episodes: List<MyEpisode>,
    onBack: () -> Unit,
    serieTitle: String? = null,
    serieCover: String? = null,
    /**
     * When true the button is only visible while downloads of the season
     * are in progress.
     */
    compact: Boolean = false,
) {
    val coordinator: OfflineMediaCoordinator = koinInject()
    val downloadable = remember(episodes) { episodes.filter(coordinator::isDownloadable) }

    if (downloadable.isEmpty()) return

    // The series id, source and season come from the first downloadable episode only. The progress
    // computed below covers that series and season.
    val firstEpisode = downloadable.first()
    val serieStreamId = firstEpisode.parentId.toInt()
    val season = firstEpisode.season

    // Observe rows for this season so the button can show
    // "X/Y" while the batch is in flight, and `status_done` once complete.
    val repository: OfflineMediaRepository = koinInject()
    val coroutineScope = rememberCoroutineScope()
    val snackBarManagerImpl = LocalSnackBarManagerImpl.current
    val messageDownloadSeason = stringResource(Res.string.offline_media_download_season)

    val messageQueued = stringResource(Res.string.offline_media_queued)
    val messageDiskFull = stringResource(Res.string.offline_media_disk_full)
    val messageNotSupported = stringResource(Res.string.offline_media_not_supported)
    val messageAlreadyPresent = stringResource(Res.string.offline_media_already_present)

    // Keying the remember on source and series id keeps one flow across recompositions. The
    // initial emptyList means the idle label is shown until the first emission arrives.
    val serieRows by remember(firstEpisode.mediaSourceId, serieStreamId) {
        repository.getForSerieFlow(firstEpisode.mediaSourceId, serieStreamId)
    }.collectAsStateWithLifecycle(emptyList())

    // Rows are counted only if their season matches and their stream id belongs to a downloadable
    // episode, so rows for other seasons of the same series never affect the count.
    val totalForSeason = remember(downloadable) { downloadable.map { it.streamId }.toSet() }
    val seasonRows = serieRows.filter { it.season == season && it.stream_id in totalForSeason }
    val doneCount = seasonRows.count { it.status == OfflineMediaStatus.DONE }
    // The total comes from the downloadable list, not from the rows. With 10 downloadable episodes
    // and 4 rows of which 3 are DONE, the label reads "3/10".
    val totalCount = downloadable.size
    val allDone = totalCount > 0 && doneCount == totalCount

    // allDone is tested first, so a finished season shows the done label even though it also has
    // rows. Any row at all switches to the X/Y progress form; otherwise the idle download label is
    // used.
    val (label, icon) = when {
        allDone -> stringResource(Res.string.offline_media_status_done) to Res.drawable.ic_success
        seasonRows.isNotEmpty() -> "$doneCount/$totalCount" to Res.drawable.ic_downloading
        else -> stringResource(Res.string.offline_media_download_season) to Res.drawable.ic_download
    }

    // The coroutine runs in this composable's remembered scope, so it is cancelled if the button
    // leaves composition. Unlike the side-panel action, this path does not call onBack.
    val onClick: () -> Unit = {
        coroutineScope.launch {
            val outcomes = coordinator.enqueueSeason(downloadable, serieTitle, serieCover)
            when {
                outcomes.any { it is OfflineMediaEnqueueResult.Enqueued } ->
                    snackBarManagerImpl.showSuccess(serieTitle ?: messageDownloadSeason, messageQueued)
                outcomes.any { it is OfflineMediaEnqueueResult.Rejected } ->
                    snackBarManagerImpl.showError(messageDiskFull)
                outcomes.any { it is OfflineMediaEnqueueResult.NotSupported } ->
                    snackBarManagerImpl.showError(messageNotSupported)
                else -> snackBarManagerImpl.showInfo(messageAlreadyPresent)
            }
        }
    }

    // The back button and the episode list are passed as the alternate focus targets for this
    // button.
    val focusInterface = createButtonFocusImpl(
        focusElement = NewFocusElement.OfflineSeasonDownloadButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                NewFocusElement.BackButton,
                NewFocusElement.EpisodeList,
                NewFocusElement.BackButton
            )
        }
    )

    // The same interaction source is shared by the focus path and the border modifier, so the
    // focus highlight follows the interactions that the focus path reports.
    val interactionSource = remember { MutableInteractionSource() }
    val focusState = focusInterface.collectFocusUiState()

    // In compact mode the button is only shown while the season is downloading.
    val visible = !compact || (seasonRows.isNotEmpty() && !allDone)

    // Pointer clicks and clicks through the focus path both run the same onClick. The border and
    // scale appear only when this element is focused and hasFocusNeed is true.
    if (visible) MyIconButtonGeneric(
        modifier = Modifier
            .myCombinedClickableTvAndMobile(
                onClick = { onClick() },
                hoverShape = ShapeType.ButtonDefaultsStyle.shape
            )
            .singleButtonFocusPath(
                focusInterfaceImpl = focusInterface,
                interactionSource = interactionSource,
                onClick = onClick,
                onBack = onBack,
            )
            .borderAndScaleFocus(
                focusState.isFocusedElement() && hasFocusNeed,
                ShapeType.ButtonDefaultsStyle.shape,
                interactionSource = interactionSource
            ),
        text = label,
        icon = icon,
    )
}
