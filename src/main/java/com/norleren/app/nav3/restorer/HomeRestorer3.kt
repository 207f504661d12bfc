/*
 * Rebuilds the home key when navigating back to home, choosing focus from the key being left.
 * Screens that carry a grid selection send focus back to the grid at the selected row and close
 * the drawer. Any other screen sends focus to the navigation rail.
 */
package com.norleren.app.nav3.restorer

import com.norleren.app.nav3.Restorer3
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.NavKeyReturningLazyWithSelection
import com.norleren.app.nav3.key.PlayerKey
import com.norleren.app.nav3.key.SerieDetailKey
import com.norleren.app.nav3.key.VodDetailKey
import com.norleren.app.utils.NewFocusElement

class HomeRestorer3 : Restorer3<HomeKey> {

    override fun restore(
        currentKey: NavKey,
        targetKey: HomeKey
    ): HomeKey {

        return when ( currentKey ) {
            is NavKeyReturningLazyWithSelection -> {
                // The query grid's selected item wins over the key's own grid item. When both are
                // null, the target keeps its previous grid item and scroll index.
                val gridSelected =  currentKey.queryItemGrid?.selectedItem ?: currentKey.myGenericDataItemGrid

                targetKey.copy(
                    focusElement = NewFocusElement.Grid,
                    isDrawerOpen = false,
                    comeFromPlayerScreen = currentKey is PlayerKey || currentKey is VodDetailKey || currentKey is SerieDetailKey,
                    myGenericDataItemGrid = gridSelected ?: targetKey.myGenericDataItemGrid,
                    indexToScroll = gridSelected?.indexRow ?: targetKey.indexToScroll,
                )
            }
            else -> {
                targetKey.copy(
                    focusElement = NewFocusElement.NavRail,
                    isDrawerOpen = null,
                    comeFromPlayerScreen = false,
                )
            }
        }
    }

}
