/*
 * Suspends while the drawer is being opened, calling open only when the drawer state is not
 * already open.
 */
package com.norleren.app.nav3.route

import com.norleren.app.models.drawer.MyDrawerViewModel

internal suspend fun openDrawer(
    myDrawerViewModel: MyDrawerViewModel,
) {
    if (!myDrawerViewModel.drawerState.isOpen)
        myDrawerViewModel.drawerState.open()
}
