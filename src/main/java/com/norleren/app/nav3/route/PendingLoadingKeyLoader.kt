package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.presentation.grid.GridScreenState

/**
 * One-shot delivery of a pending LoadingKey: clears the pending value, pushes the key
 * onto the back stack and puts the grid into its loading state.
 */
@Composable
internal fun loadPendingLoadingKey(gridViewModel: GridViewModel, pendingLoadingKey: MutableState<LoadingKey?>) {
    // Keyed on whether a key is pending, so a new key arriving while one is already pending does
    // not restart this effect.
    LaunchedEffect(pendingLoadingKey.value != null) {
        val k = pendingLoadingKey.value ?: return@LaunchedEffect
        // Cleared before the push so the effect key returns to false and the same key cannot be
        // delivered twice.
        pendingLoadingKey.value = null
        Nav3.push(k)
        gridViewModel.updateGridScreenState(GridScreenState.Loading)
    }
}
