/*
 * Registers the player destination with Nav3 and wires its screen to app-wide services. The
 * transition lambdas stored in the entry metadata are called when a transition runs, so the
 * miniature flag and popTransformLeavingPlayer are consulted at that moment, not at registration.
 * On composing, the content reads the player manager, dialog host and side menu from composition
 * locals and hands its own overlay controller to MyFocusManager. It then starts two effects, one
 * for the recently played source of the key and one for the end of playback. Screen callbacks lead
 * to backFromPlayer, Nav3 zapping, the side menu or the dialog host.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.togetherWith
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.metadata
import androidx.navigation3.ui.NavDisplay
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalSideOptionMenuInterfaceImpl
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.buildCategoryViewModelActions
import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.models.player.PipMiniature
import com.norleren.app.models.player.UiOverlayController
import com.norleren.app.models.player.VideoPlayerViewModelAbstract
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.helper.handleGenericDataGridLongClick
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition
import com.norleren.app.ui.composable.player.PlayerScreenComposable
import com.norleren.app.ui.composable.player.common.dialog.aspectratio.DialogAspectRatio
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Nav3 entry for [PlayerKey]: the player screen over the item of the key. Joins
 * [PlayerScreenComposable] to the player manager (zap, long click, back), to its dialogs (aspect
 * ratio, audio and subtitle tracks) and to the end of playback. Morphs from the PiP miniature when
 * reopened from it, and back to it when leaving while the miniature stays.
 */
fun EntryProviderScope<NavKey>.playerEntryToComposable(
    gridViewModel: GridViewModel,
    myDrawerViewModel: MyDrawerViewModel,
) {
    entry<PlayerKey>(
        clazzContentKey = PlayerEntryDefaultContentKey,
        metadata = metadata {
            put(NavDisplay.TransitionKey) {
                // Reopening from the PiP miniature gives SharedElementCompanion and any other
                // opening gives SharedElementReveal; the one choice drives both the incoming and
                // the outgoing side.
                val animation =
                    if (PipMiniature.openedFromMiniature) MyAnimation.SharedElementCompanion
                    else MyAnimation.SharedElementReveal
                enterTransition(animation) togetherWith exitTransition(animation)
            }
            // The quick fade pair is built inside the block handed to popTransformLeavingPlayer
            // rather than returned directly.
            put(NavDisplay.PopTransitionKey) {
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.SharedElementQuickFade) togetherWith
                        exitTransition(MyAnimation.SharedElementQuickFade)
                }
            }
            // Predictive back ignores its Int argument and uses the same pop transform as an
            // ordinary pop, so both kinds of back leave the player the same way.
            put(NavDisplay.PredictivePopTransitionKey) { _: Int ->
                popTransformLeavingPlayer {
                    enterTransition(MyAnimation.SharedElementQuickFade) togetherWith
                        exitTransition(MyAnimation.SharedElementQuickFade)
                }
            }
        },
    ) { key ->
        val playerManager = LocalPlayerManager.current
        val dialogInterfaceImpl = LocalDialogInterfaceImpl.current
        val sideOptionMenu = LocalSideOptionMenuInterfaceImpl.current
        val videoPlayerViewModel: VideoPlayerViewModelAbstract = koinViewModel()
        // Coroutines started from onBack, the overlay controller and the context menu run in this
        // scope and are cancelled when the entry leaves composition.
        val scope = rememberCoroutineScope()
        val log = remember { Logger.withTag("PlayerEntry") }
        // Read through a delegate, so onBack gets the item playing at the moment back is pressed,
        // not at the moment its lambda was created.
        val itemPlaying by playerManager.itemPlaying.collectAsStateWithLifecycle()

        // The overlay controller of this screen is the one the focus manager shows on key presses.
        val uiOverlayController = remember { UiOverlayController(scope) }
        // Keyed on a remembered controller, so it registers once per composition of the entry; the
        // returned UiOverlayDisposer is what runs when the entry is disposed.
        DisposableEffect(uiOverlayController) {
            MyFocusManager.setReferenceUiOverlayController(uiOverlayController)
            UiOverlayDisposer(uiOverlayController)
        }
        // Runs again only when the key changes, not on recomposition.
        LaunchedEffect(key) { updateRecentlyPlayedSource(videoPlayerViewModel, key) }
        // A film that plays to its end leaves the player.
        LaunchedEffect(playerManager) {
            // Receives the screen scope and the dialog and menu hosts; keyed on the manager, so
            // collection lasts while the entry stays composed with the same manager.
            collectPlaybackEnded(playerManager, log, dialogInterfaceImpl, sideOptionMenu, scope)
        }

        // Built once per composition; the long-click handler below is obtained again on each
        // recomposition but always receives these same actions.
        val categoryViewModelActions = remember {
            buildCategoryViewModelActions(myDrawerViewModel)
        }
        val openContextMenu = handleGenericDataGridLongClick(
            categoryViewModelActions = categoryViewModelActions,
            isFromPlayer = true,
            sideOptionMenuInterfaceImpl = sideOptionMenu,
            abstractPlayableItemViewModel = videoPlayerViewModel,
            scope = scope,
            uiOverlayController = uiOverlayController,
        )

        // Clicked items that are not MyGenericDataItemGrid are ignored; the aspect-ratio dialog
        // and the track dialogs both return focus to PlayerSurface when they close.
        PlayerScreenComposable(
            onBack = { scope.launch { backFromPlayer(itemPlaying, key, gridViewModel) } },
            contentType = key.contentType,
            // A row item, an episode or a playlist entry: zap to it without leaving the player.
            onItemClicked = { _, item, _ ->
                (item as? MyGenericDataItemGrid)?.let { Nav3.launchStreamOnPlayer(it, key, key.queryItemGrid) }
            },
            onMyGenericDataItemGridLongClick = { openContextMenu(it) },
            toDialogRatio = {
                dialogInterfaceImpl.popDialog(
                    content = {
                        DialogAspectRatio(
                            aspectRatio = videoPlayerViewModel.aspectRatio,
                            listAspectRatio = videoPlayerViewModel.listAspectRatio,
                            onClickedAspectRatio = videoPlayerViewModel::updateAspectRatio,
                            onBack = { dialogInterfaceImpl.toggleDialog(NewFocusElement.PlayerSurface) },
                        )
                    },
                    focusElementWhenClosing = NewFocusElement.PlayerSurface,
                )
            },
            toDialogTrack = { trackType -> popTrackDialog(trackType, playerManager, dialogInterfaceImpl) },
            isPipMode = key.isPipMode,
            videoPlayerViewModel = videoPlayerViewModel,
            textToSearchGrid = key.queryItemGrid?.textToSearch,
            uiOverlayController = uiOverlayController,
            itemLoaded = key.myGenericDataItemGrid,
        )
    }
}
