/*
 * Suspends while the drawer is being closed, calling close only when the drawer state is not
 * already closed.
 */
package com.norleren.app.nav3.route

import com.norleren.app.models.drawer.MyDrawerViewModel

internal suspend fun closeDrawer(
    myDrawerViewModel: MyDrawerViewModel,
) {
    if (!myDrawerViewModel.drawerState.isClosed)
        myDrawerViewModel.drawerState.close()
}
