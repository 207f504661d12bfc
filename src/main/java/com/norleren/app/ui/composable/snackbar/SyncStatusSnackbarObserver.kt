/*
 * Turns background sync transitions from the repository's active sync flow into snackbars. A local
 * variable holds the background sync already announced, so repeat emissions stay silent, and when
 * the flow turns null the manager state decides the result message.
 */
package com.norleren.app.ui.composable.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.repository.ManagerRepository
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.sync_done_named
import ixlatia.composeapp.generated.resources.sync_failed_named
import ixlatia.composeapp.generated.resources.sync_in_progress_named
import org.jetbrains.compose.resources.getString
import org.koin.compose.currentKoinScope

/** Shows an info snackbar when a `BACKGROUND`-trigger sync starts, and a
 *  success or error snackbar for that account once the sync ends. */
@Composable
fun SyncStatusSnackbarObserver() {
    // The repository is resolved again only when the Koin scope changes, and the effect below is
    // keyed on it.
    val repo = currentKoinScope().let { remember(it) { it.get<ManagerRepository>() } }
    val snackBar = LocalSnackBarManagerImpl.current
    LaunchedEffect(repo, snackBar) {
        var announced: com.norleren.app.sync.ActiveSync? = null
        repo.activeSync.collect { active ->
            if (active?.trigger == com.norleren.app.sync.SyncTrigger.BACKGROUND) {
                // Comparing media source ids means a new account announces again, while the same
                // id emitted twice does not.
                if (announced?.mediaSourceId != active.mediaSourceId) {
                    announced = active
                    snackBar.showInfo(
                        getString(
                            Res.string.sync_in_progress_named,
                            active.accountName
                        )
                    )
                }
            } else if (active != null) {
                // Foreground sync — reset so a subsequent background one reannounces.
                announced = null
            } else {
                val last = announced
                announced = null
                // A sync that ended with nothing announced, such as a foreground one, shows no
                // result snackbar.
                if (last == null) return@collect
                // The current value is read when the sync ends, so any other state shows nothing.
                when (repo.managerStateGeneral.value) {
                    is ManagerState.Exception -> snackBar.showError(
                        getString(Res.string.sync_failed_named, last.accountName)
                    )

                    is ManagerState.Finished -> snackBar.showSuccess(
                        getString(Res.string.sync_done_named, last.accountName)
                    )

                    else -> Unit
                }
            }
        }
    }
}
