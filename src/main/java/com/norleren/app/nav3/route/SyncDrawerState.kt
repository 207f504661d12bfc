package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.norleren.app.models.drawer.MyDrawerViewModel
import com.norleren.app.nav3.key.HomeKey

/**
 * Sync the drawer to the route's `isDrawerOpen` value:
 * `true` → open it if closed, `false` → close it if open,
 * `null` → leave the drawer untouched.
 */
@Composable
internal fun syncDrawerState(
    key: HomeKey, myDrawerViewModel: MyDrawerViewModel,
) {
    LaunchedEffect(key.isDrawerOpen) {
        // A null value means this route does not set the drawer, so the drawer keeps its current
        // state.
        val should = key.isDrawerOpen ?: return@LaunchedEffect
        val ds = myDrawerViewModel.drawerState
        // The state checks skip the open or close call when the drawer is already in the target
        // state.
        if (should && ds.isClosed) ds.open()
        else if (!should && ds.isOpen) ds.close()
    }
}
