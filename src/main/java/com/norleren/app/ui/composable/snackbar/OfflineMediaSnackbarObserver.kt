/*
 * Shows a success or error snackbar, naming the item's title, for each completion or failure event
 * from the offline media coordinator. Events are collected in an effect keyed to the coordinator
 * and the snackbar manager.
 */
package com.norleren.app.ui.composable.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.models.offlinemedia.OfflineMediaCoordinator
import com.norleren.app.models.offlinemedia.OfflineMediaEvent

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.offline_media_completed_named
import ixlatia.composeapp.generated.resources.offline_media_failed_named

import org.jetbrains.compose.resources.getString
import org.koin.compose.koinInject

/**
 * Bridges [OfflineMediaCoordinator] completion/failure events to the global Snackbar.
 */
@Composable
fun OfflineMediaSnackbarObserver() {
    // Offline media is only available where the platform file system persists.
    if (!platformFileSystemPersists) {
        // The early return comes before koinInject, so on these platforms the coordinator is never
        // resolved and no effect is launched.
        return
    }
    val coordinator: OfflineMediaCoordinator = koinInject()
    val snackBar = LocalSnackBarManagerImpl.current
    // The effect restarts if either key instance changes and is cancelled when this composable
    // leaves composition.
    LaunchedEffect(coordinator, snackBar) {
        // Events are handled one at a time, in the order they are emitted.
        coordinator.events.collect { event ->
            when (event) {
                is OfflineMediaEvent.Completed -> snackBar.showSuccess(
                    getString(Res.string.offline_media_completed_named, event.title),
                )
                is OfflineMediaEvent.Failed -> snackBar.showError(
                    getString(Res.string.offline_media_failed_named, event.title),
                )
            }
        }
    }
}
