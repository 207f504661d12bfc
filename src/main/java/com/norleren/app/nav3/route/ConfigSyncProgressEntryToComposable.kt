/*
 * Shows the progress of a configuration sync and hands control back to the InitKey destination
 * when the sync ends. The composable takes its view model from Koin, starts the sync once, and
 * passes the view model's per-content state streams to DownloadManagerScreen. Both exits, task
 * finished and continue anyway, replace the stack through Nav3 with InitKey. The extension at the
 * end registers this composable for ConfigSyncProgressKey.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState
import com.norleren.app.models.activation.pairing.sync.ConfigSyncManagerViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.ConfigSyncProgressKey
import com.norleren.app.nav3.key.InitKey
import com.norleren.app.ui.composable.manager.DownloadManagerScreen
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.config_sync_account_counter
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import com.norleren.app.nav3.key.NavKey
import androidx.navigation3.runtime.EntryProviderScope

@Composable
fun ConfigSyncProgressEntryToComposable(
    it: ConfigSyncProgressKey,
) {
    val viewModel = koinViewModel<ConfigSyncManagerViewModel>()
    // Stays null until the flow first emits, so the name, content types and counter start out
    // empty.
    val account by viewModel.currentAccount.collectAsStateWithLifecycle(initialValue = null)
    // The Unit key runs start once while this entry stays in composition, not again on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.start() }
    NavigationBackHandler(
        state = rememberNavigationEventState(
            currentInfo = NavigationEventInfo.None,
        ),
        isBackEnabled = true,
    ) {
        // Back is consumed and does nothing; the screen navigates through
        // its own actions.
    }

    // The counter appears only for multi-account syncs. With index 2 and total 3, the label is
    // built from 2 and 3. With a total of 1, or a null account, the label stays null.
    val ui = account?.takeIf { it.total > 1 }
    val progressLabel = ui?.let {
        stringResource(
            Res.string.config_sync_account_counter,
            it.index,
            it.total,
        )
    }
    DownloadManagerScreen(
        managerStateGeneral = viewModel.generalState,
        onTaskFinished = remember {
            {
                // Resets navigation to InitKey once every task reports finished.
                Nav3.replaceAll(InitKey())
            }
        },
        managerStateStream = viewModel.managerStateStream,
        managerStateVod = viewModel.managerStateVod,
        managerStateSerie = viewModel.managerStateSerie,
        managerStateEpg = viewModel.managerStateEpg,
        retryDownloadAndInsert = remember(viewModel) { { viewModel.retry() } },
        partialErrorActionable = viewModel.partialErrorActionable,
        onContinue = remember(viewModel) {
            {
                // Runs before the navigation call, while this screen's view model is still in use.
                viewModel.continueAnyway()
                Nav3.replaceAll(InitKey())
            }
        },
        selectedListContentType = account?.contentTypes ?: emptyList(),
        accountName = account?.name,
        progressLabel = progressLabel,
        managerStatePlaylist = viewModel.managerStatePlaylist,
    )
}

/** Registers ConfigSyncProgressKey entries; each shows the sync progress of its key. */
fun EntryProviderScope<NavKey>.configSyncProgressEntryToComposable() {
    // Each ConfigSyncProgressKey on the stack renders its own instance of the screen.
    entry<ConfigSyncProgressKey> { key -> ConfigSyncProgressEntryToComposable(key) }
}
