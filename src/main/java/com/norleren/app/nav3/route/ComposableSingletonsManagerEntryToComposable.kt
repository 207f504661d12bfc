/*
 * Builds the route content for the Xtream and M3U manager keys, each as a composable lambda taking
 * its key. Each entry reads the mode and credential from the key, then on first composition stops
 * playback and starts a create, edit or delete run on a Koin-provided ManagerViewModel. It then
 * renders a progress screen driven by that view model's state. Back gestures are captured and only
 * logged, so the screen is left only through its callbacks, which call Nav3.replaceAll with a
 * fresh InitKey. The M3U entry follows the same order but passes only general and playlist state,
 * with no retry or continue action.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import co.touchlab.kermit.Logger

import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.models.manager.ManagerViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.InitKey
import com.norleren.app.nav3.key.ManagerKey
import com.norleren.app.nav3.key.subclass.ManagerModeState
import com.norleren.app.ui.composable.manager.DownloadManagerM3UScreen
import com.norleren.app.ui.composable.manager.DownloadManagerScreen

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.deleted_successfully
import ixlatia.composeapp.generated.resources.successfully_created

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Manager route content for Xtream and M3U manager keys.
 */
internal object ComposableSingletonsManagerEntryToComposable {
    /** Xtream manager entry: runs the requested operation and shows its progress. */
    val xtreamManagerEntry: @Composable ((ManagerKey.Xtream) -> Unit) =
        { key ->
            val log = remember {
                // Remembered so the same logger survives recompositions, which keeps the
                // remember(log) back callback below from being rebuilt.
                Logger(Logger.config, "managerEntry")
            }
            val managerViewModel = koinViewModel<ManagerViewModel>()
            val playerManager = LocalPlayerManager.current
            val snackbarManager = LocalSnackBarManagerImpl.current
            val modeState = key.managerModeState
            val xtreamCredential = key.credentialType
            val previousXtream = key.previousXtreamSource
            val successMessage =
                stringResource(
                    when (modeState) {
                        // EDIT reuses the CREATE message, and every message is formatted with the
                        // credential's account name.
                        ManagerModeState.CREATE -> Res.string.successfully_created
                        ManagerModeState.EDIT -> Res.string.successfully_created
                        ManagerModeState.DELETE -> Res.string.deleted_successfully
                    },
                    xtreamCredential.accountName,
                )

            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs this block once when the entry enters composition and
                // never again on recomposition, so playback is stopped and the operation starts
                // exactly once per entry.
                playerManager.stop()
                when (modeState) {
                    ManagerModeState.CREATE ->
                        managerViewModel.launchDownloadForCredential(xtreamCredential)
                    // If the key carries no previous source, let is skipped and no operation is
                    // started in EDIT mode.
                    ManagerModeState.EDIT ->
                        previousXtream?.let { managerViewModel.replaceCredential(it, xtreamCredential) }
                    ManagerModeState.DELETE ->
                        managerViewModel.deleteAll(xtreamCredential, true)
                }
            }

            val state = rememberNavigationEventState(NavigationEventInfo.None)
            NavigationBackHandler(
                state = state,
                isBackEnabled = true,
                onBackCompleted = remember(log) {
                        {
                            // Block navigation while the operation runs
                            log.d { "Manager(Xtream): Back ignored (operation in progress)" }
                        }
                    },
            )
            AnimatedVisibility(true) {
                // Each content type (stream, VOD, series, EPG) has its own state object from the
                // shared view model, and the retry callback is keyed on the view model and
                // credential.
                DownloadManagerScreen(
                    managerStateGeneral = managerViewModel.sessionGeneralState,
                    onTaskFinished = remember(snackbarManager, successMessage) {
                            {
                                // The success message is resolved during composition, so this
                                // callback only displays the already formatted text.
                                snackbarManager.showSuccess(successMessage)
                                // Replaces the whole back stack with a new InitKey rather than
                                // pushing a key.
                                Nav3.replaceAll(InitKey())
                            }
                        },
                    managerStateStream = managerViewModel.managerStateStream,
                    managerStateVod = managerViewModel.managerStateVod,
                    managerStateSerie = managerViewModel.managerStateSerie,
                    managerStateEpg = managerViewModel.managerStateEpg,
                    retryDownloadAndInsert = remember(managerViewModel, xtreamCredential) {
                            { managerViewModel.retryFailedContentTypes(xtreamCredential) }
                        },
                    partialErrorActionable = managerViewModel.partialErrorActionable,
                    onContinue = remember {
                            {
                                // Takes the same navigation as onTaskFinished but shows no success
                                // snackbar.
                                Nav3.replaceAll(InitKey())
                            }
                        },
                    selectedListContentType = xtreamCredential.listContentType,
                )
            }
        }

    /** M3U manager entry: runs the requested operation and shows its progress. */
    val m3uManagerEntry: @Composable ((ManagerKey.M3U) -> Unit) =
        { key ->
            val log = remember {
                // Kept for the remember(log) back callback, which only logs.
                Logger(Logger.config, "managerEntry")
            }
            val managerViewModel = koinViewModel<ManagerViewModel>()
            val playerManager = LocalPlayerManager.current
            val snackbarManager = LocalSnackBarManagerImpl.current
            val modeState = key.managerModeState
            val m3uCredential = key.myM3USource
            val previousM3U = key.previousM3USource
            val successMessage =
                stringResource(
                    when (modeState) {
                        // Uses the same mode-to-message mapping as the Xtream entry, formatted
                        // with the M3U account name.
                        ManagerModeState.CREATE -> Res.string.successfully_created
                        ManagerModeState.EDIT -> Res.string.successfully_created
                        ManagerModeState.DELETE -> Res.string.deleted_successfully
                    },
                    m3uCredential.accountName,
                )

            LaunchedEffect(Unit) {
                // Runs once per entry, as in the Xtream entry: playback stops before the create,
                // replace or delete call starts.
                playerManager.stop()
                when (modeState) {
                    ManagerModeState.CREATE ->
                        managerViewModel.launchDownloadForCredential(m3uCredential)
                    // A missing previous M3U source means EDIT starts no operation.
                    ManagerModeState.EDIT ->
                        previousM3U?.let { managerViewModel.replaceCredential(it, m3uCredential) }
                    ManagerModeState.DELETE ->
                        managerViewModel.deleteAll(m3uCredential, true)
                }
            }

            val state = rememberNavigationEventState(NavigationEventInfo.None)
            NavigationBackHandler(
                state = state,
                isBackEnabled = true,
                onBackCompleted = remember(log) {
                        {
                            // With isBackEnabled always true, every back gesture is consumed here
                            // and only logged, so navigation stays on this screen until a callback
                            // replaces the stack.
                            log.d { "Manager(M3U): Back ignored (operation in progress)" }
                        }
                    },
            )

            AnimatedVisibility(true) {
                // Receives only general and playlist state. Completion shows the snackbar, logs
                // the mode, and replaces the stack with InitKey.
                DownloadManagerM3UScreen(
                    managerStateGeneral = managerViewModel.sessionGeneralState,
                    managerStatePlaylist = managerViewModel.managerStatePlaylist,
                    onTaskFinished = remember(snackbarManager, successMessage, log, modeState) {
                            {
                                snackbarManager.showSuccess(successMessage)
                                // modeState is one of the remember keys, so the logged mode always
                                // matches the current key.
                                log.d { "M3U manager finished (mode=$modeState), navigating to InitKey" }
                                Nav3.replaceAll(InitKey())
                            }
                        },
                )
            }
        }
}
