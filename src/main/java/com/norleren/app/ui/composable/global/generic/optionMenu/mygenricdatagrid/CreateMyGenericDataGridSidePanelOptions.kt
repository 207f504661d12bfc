/*
 * Builds the list of context actions shown in the side options panel for one grid item, deciding
 * per action whether it appears, whether it is enabled and what it does when invoked. Favorite
 * membership and any existing offline-media row are loaded asynchronously with produceState, so
 * the list is first built from empty defaults and rebuilt once those lookups finish. Actions come
 * from MyGenericDataGridOptionEnum in entry order. An option mapped to null is dropped, and one
 * extra delete, retry or cancel action is appended when the item already has an offline row. Most
 * invoked actions start their work and then call onBack to close the panel.
 */
package com.norleren.app.ui.composable.global.generic.optionMenu.mygenricdatagrid

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.category.CategoryViewModelActions
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.contextmenu.ContextAction
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.tile.isTilePlayerAvailable
import com.norleren.app.models.snackbar.DialogInterfaceImpl
import com.norleren.app.models.snackbar.SnackBarManagerImpl
import com.norleren.app.models.snackbar.SnackbarKind
import com.norleren.app.repository.OfflineMediaRepository
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import com.norleren.app.ui.composable.category.optionMenu.FavoritePickerDialog
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.snackbar.NorlerenSnackbarVisuals
import com.norleren.app.usecase.showAddCategoryDialogAndHandleFavoriteInsert
import com.norleren.app.utils.NewFocusElement

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_close
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.is_removed
import ixlatia.composeapp.generated.resources.offline_media_already_present
import ixlatia.composeapp.generated.resources.offline_media_cancel
import ixlatia.composeapp.generated.resources.offline_media_delete
import ixlatia.composeapp.generated.resources.offline_media_disk_full
import ixlatia.composeapp.generated.resources.offline_media_not_supported
import ixlatia.composeapp.generated.resources.offline_media_only_vod_episode
import ixlatia.composeapp.generated.resources.offline_media_queued
import ixlatia.composeapp.generated.resources.offline_media_retry
import ixlatia.composeapp.generated.resources.only_available_for_favorite

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.currentKoinScope

/**
 * Returns a fresh list on every recomposition. Callers should render the latest result, because
 * enabled flags and the trailing offline action change once the two produceState lookups complete.
 */
@Composable
fun createMyGenericDataGridSidePanelOptions(
    myGenericDataItemGrid: MyGenericDataItemGrid,
    categoryViewModelActions: CategoryViewModelActions,
    abstractPlayableItemViewModel: AbstractPlayableItemViewModel,
    onBack: () -> Unit,
    focusElementOnLeft: NewFocusElement,
    itemPlaying: MyGenericDataItemGrid?,
    dialogInterfaceImpl: DialogInterfaceImpl,
    snackBarManagerImpl: SnackBarManagerImpl,
    uiOverlayController: UiOverlayController? = null,
    onEnterSelectionMode: ((MyGenericDataItemGrid) -> Unit)? = null,
): List<ContextAction> {
    // Starts as an empty list and reloads whenever the item changes, so ADD_EXISTENT_FAVORITE
    // shows as disabled until getFavorites returns at least one category.
    val favList by produceState(emptyList<MyCategory>(), myGenericDataItemGrid) {
        value = categoryViewModelActions.getFavorites(myGenericDataItemGrid)
    }

    // The coordinator and repository are taken from the current Koin scope and remembered per
    // scope, so recompositions do not resolve them again.
    val scope = currentKoinScope()
    val offlineCoordinator = remember(scope) { scope.get<OfflineMediaCoordinator>() }
    val offlineRepo = remember(scope) { scope.get<OfflineMediaRepository>() }
    // Null means no offline row is known yet or none exists. That null keeps DOWNLOAD enabled for
    // downloadable items and adds no trailing offline action.
    val existingOfflineRow by produceState<OfflineMediaEntity?>(null, myGenericDataItemGrid) {
        // Archive streams are matched as recordings by source, stream and programme start time
        // rather than through the coordinator's business key.
        value = if (myGenericDataItemGrid is ArchivePlayableStream) {
            offlineRepo.getRecordingByBusinessKey(
                mediaSourceId = myGenericDataItemGrid.mediaSourceId,
                streamId = myGenericDataItemGrid.streamId,
                programmeStartSec = myGenericDataItemGrid.programmeStartSec,
            )
        } else {
            // When businessKeyFor returns null, the let is skipped, so the row stays null without
            // querying the repository. Otherwise the returned pair is split into the key and the
            // second id.
            offlineCoordinator.businessKeyFor(myGenericDataItemGrid)?.let { (bk, sid) ->
                offlineRepo.getByBusinessKey(myGenericDataItemGrid.mediaSourceId, bk, sid)
            }
        }
    }
    // Labels are resolved here because stringResource is composable and cannot be called inside
    // the onInvoke lambdas or detached work that use them later.
    val offlineQueuedMsg = stringResource(Res.string.offline_media_queued)
    val offlineAlreadyMsg = stringResource(Res.string.offline_media_already_present)
    val offlineUnsupportedMsg = stringResource(Res.string.offline_media_not_supported)
    val offlineDiskFullMsg = stringResource(Res.string.offline_media_disk_full)
    // The item name is formatted into the removal message now, so the snackbar text matches the
    // item this panel was opened for.
    val afterDeleteTxtMessage = stringResource(Res.string.is_removed, myGenericDataItemGrid.name)
    // Read during composition because LocalPlayerManager is a composition local, and the PiP
    // request later runs outside composition.
    val secondaryPip = LocalPlayerManager.current.secondaryPip
    return buildList {
        // mapNotNull keeps the enum's entry order and drops every option whose branch yields null,
        // which is how platform- and state-dependent options are hidden instead of disabled.
        addAll(MyGenericDataGridOptionEnum.entries.mapNotNull {
            val name = it.name
            val str = it.titleRes
            val drawableRes = it.iconRes

            when (it) {
                // Always enabled; the dialog helper takes over creating the category, inserting
                // the item, showing feedback and navigating back.
                MyGenericDataGridOptionEnum.CREATE_FAVORITE -> {
                    ContextAction(
                        name,
                        str,
                        drawableRes,
                        true,
                        onInvoke = {
                            showAddCategoryDialogAndHandleFavoriteInsert(
                                abstractPlayableItemViewModel = abstractPlayableItemViewModel,
                                categoryViewModelActions = categoryViewModelActions,
                                myGenericDataItemGrid = myGenericDataItemGrid,
                                onBack = onBack,
                                focusElementOnLeft = focusElementOnLeft,
                                dialogInterfaceImpl = dialogInterfaceImpl,
                                snackBarManagerImpl = snackBarManagerImpl,
                            )
                        },
                    )
                }

                // Enabled only when the item already belongs to at least one favorite category;
                // otherwise the only_available_for_favorite hint is attached.
                MyGenericDataGridOptionEnum.ADD_EXISTENT_FAVORITE -> {
                    ContextAction(
                        name,
                        str,
                        drawableRes,
                        favList.isNotEmpty(),
                        Res.string.only_available_for_favorite,
                        onInvoke = {
                            dialogInterfaceImpl.popDialog({
                                // The picker's dismissal toggles the dialog and hands focus back
                                // to the side option menu row, the same focus target passed to
                                // popDialog.
                                FavoritePickerDialog(
                                    myGenericDataItemGrid = myGenericDataItemGrid,
                                    abstractPlayableItemViewModel = abstractPlayableItemViewModel,
                                    categoryViewModelActions = categoryViewModelActions,
                                    onDismiss = {
                                        dialogInterfaceImpl.toggleDialog(NewFocusElement.SideOptionMenuRow)
                                    },
                                    onBack = onBack,
                                    snackBarManagerImpl = snackBarManagerImpl,
                                )
                            }, NewFocusElement.SideOptionMenuRow)
                        },
                    )
                }

                MyGenericDataGridOptionEnum.RENAME -> {
                    ContextAction(
                        name,
                        str,
                        drawableRes,
                        false,
                        Res.string.only_available_for_favorite,
                        onInvoke = {},
                    )
                }

                // Enabled only for favorite items that are not the item currently playing; the
                // comparison uses equality, so with no playing item (null) any favorite qualifies.
                MyGenericDataGridOptionEnum.REMOVE -> {
                    ContextAction(
                        name,
                        str,
                        drawableRes,
                        myGenericDataItemGrid.isFavorite && myGenericDataItemGrid != itemPlaying,
                        Res.string.only_available_for_favorite,
                        onInvoke = {
                            with(abstractPlayableItemViewModel) {
                                // Grid view models remove the favorite and reload, receiving the
                                // category-count updater as a function. Other view models delete
                                // the item and update the count for its source, content type and
                                // category in a completion callback.
                                if (abstractPlayableItemViewModel is GridViewModel) {
                                    abstractPlayableItemViewModel.removeFavoriteAndReload(
                                        myGenericDataItemGrid,
                                        categoryViewModelActions.updateItemCountForCategory
                                    )
                                } else {
                                    abstractPlayableItemViewModel.deleteItem(
                                        myGenericDataItemGrid
                                    ) {
                                        categoryViewModelActions.updateItemCountForCategory(
                                            myGenericDataItemGrid.mediaSourceId,
                                            myGenericDataItemGrid.contentType,
                                            myGenericDataItemGrid.categoryId
                                        )
                                    }
                                 }
                            }

                            snackBarManagerImpl.show(
                                NorlerenSnackbarVisuals(
                                    kind = SnackbarKind.Success,
                                    title = afterDeleteTxtMessage,
                                    leading = { GenericPoster(item = myGenericDataItemGrid, modifier = Modifier.height(46.dp).aspectRatio(2f / 3f)) }
                                )
                            )


                            if (myGenericDataItemGrid is StreamWithProgramme && (focusElementOnLeft == NewFocusElement.PlayerSurface)) {
                                // Reopens the player overlay only for live items with programme
                                // data when the panel was opened from the player surface, so focus
                                // has something to return to after onBack.
                                uiOverlayController?.show()
                            }

                            onBack()
                        },
                    )
                }

                // The snackbar above is shown right after removal is requested, without waiting
                // for the view model's work to finish.
                MyGenericDataGridOptionEnum.DOWNLOAD -> {
                    // Hide the action entirely on platforms whose file system doesn't persist.
                    if (!platformFileSystemPersists) null else {
                    // Enabled needs both conditions. Example: a downloadable episode with an
                    // existing row gives true and false, so the action is disabled with the
                    // already-present hint.
                    val downloadable = offlineCoordinator.isDownloadable(myGenericDataItemGrid)
                    val enabled = downloadable && existingOfflineRow == null
                    // The hint is chosen in order: a VOD that cannot be downloaded gets
                    // not-supported, any other non-downloadable item gets only-VOD-or-episode, and
                    // a downloadable item can only be disabled by an existing row.
                    val hintRes = when {
                        !downloadable && myGenericDataItemGrid is MyVod -> Res.string.offline_media_not_supported
                        !downloadable -> Res.string.offline_media_only_vod_episode
                        else -> Res.string.offline_media_already_present
                    }
                    // onBack runs right after the detached work is launched, so the panel closes
                    // while enqueueing and its snackbar feedback still happen.
                    ContextAction(
                        name,
                        str,
                        drawableRes,
                        enabled,
                        hintRes,
                        onInvoke = {
                            offlineCoordinator.runDetached {
                                // Receives the labels resolved during composition, because this
                                // call runs outside composition and cannot resolve string
                                // resources itself.
                                enqueueOfflineMediaAndNotify(
                                    coordinator = offlineCoordinator,
                                    grid = myGenericDataItemGrid,
                                    snackBarManager = snackBarManagerImpl,
                                    offlineQueuedLabel = offlineQueuedMsg,
                                    offlineAlreadyLabel = offlineAlreadyMsg,
                                    offlineNotSupportedLabel = offlineUnsupportedMsg,
                                    offlineDiskFullLabel = offlineDiskFullMsg,
                                )
                            }
                            onBack()
                        },
                    )
                    }
                }

                // The content-type check treats channels and playlists as live items; VOD and
                // other types never get this option.
                MyGenericDataGridOptionEnum.PLAY_IN_SECONDARY_PIP -> {
                    // Only offered for live channels/playlists while the PiP dock panel is active.
                    val isLive = myGenericDataItemGrid.contentType == ContentType.CHOICE_CHANNEL ||
                        myGenericDataItemGrid.contentType == ContentType.CHOICE_PLAYLIST
                    // All three conditions must hold; if the dock panel is inactive, the item is
                    // not live, or the tile player is unavailable, the option is omitted entirely.
                    val tileAvailable = isTilePlayerAvailable()
                    if (!PipDockFocus.panelActive || !isLive || !tileAvailable) null
                    else ContextAction(
                        name,
                        str,
                        drawableRes,
                        true,
                        onInvoke = {
                            offlineCoordinator.runDetached {
                                // Runs detached from the composition, so onBack does not
                                // wait for playback to start.
                                requestSecondaryPipAndNotify(secondaryPip, myGenericDataItemGrid, snackBarManagerImpl)
                            }
                            onBack()
                        },
                    )
                }

                // With no selection-mode handler from the caller, the option is dropped rather
                // than shown disabled.
                MyGenericDataGridOptionEnum.SELECT_MULTIPLE -> {
                    // return@mapNotNull exits only the lambda for this entry, so later enum
                    // entries are still mapped.
                    val handler = onEnterSelectionMode ?: return@mapNotNull null
                    ContextAction(
                        name,
                        str,
                        drawableRes,
                        true,
                        onInvoke = {
                            handler(myGenericDataItemGrid)
                            onBack()
                        },
                    )
                }
            }
        })

        // An existing offline row adds one more action: delete when done, retry on error, otherwise cancel.
        existingOfflineRow?.let { row ->
            add(
                when (row.status) {
                    // A finished download offers deletion. Each offline action has a fixed string
                    // id because it has no enum entry to take its name from.
                    OfflineMediaStatus.DONE -> ContextAction(
                        id = "OFFLINE_DELETE",
                        titleRes = Res.string.offline_media_delete,
                        iconRes = Res.drawable.ic_deleted,
                        enabled = true,
                        onInvoke = {
                            offlineCoordinator.runDetached { deleteOfflineMediaAction(offlineCoordinator, row) }
                            onBack()
                        },
                    )
                    // A failed download offers a retry of the same row.
                    OfflineMediaStatus.ERROR -> ContextAction(
                        id = "OFFLINE_RETRY",
                        titleRes = Res.string.offline_media_retry,
                        iconRes = Res.drawable.ic_refresh,
                        enabled = true,
                        onInvoke = {
                            offlineCoordinator.runDetached { retryOfflineMediaAction(offlineCoordinator, row) }
                            onBack()
                        },
                    )
                    else -> ContextAction(
                        id = "OFFLINE_CANCEL",
                        titleRes = Res.string.offline_media_cancel,
                        iconRes = Res.drawable.ic_close,
                        enabled = true,
                        onInvoke = {
                            offlineCoordinator.runDetached { cancelOfflineMedia(offlineCoordinator, row) }
                            onBack()
                        },
                    )
                },
            )
        }
    }
}
