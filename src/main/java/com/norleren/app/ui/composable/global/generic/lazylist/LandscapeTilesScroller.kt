/*
 * Jumps a grid back to its first item, only when landscape tiles show and navNative is false.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.foundation.lazy.grid.LazyGridState

class LandscapeTilesScroller  constructor(
    private val showLandscapeTiles: Boolean,
    private val navNative: Boolean,
    private val lazyGridState: LazyGridState
) {


    suspend fun run() {
        if(showLandscapeTiles && !navNative) {
            // This moves without animation.
            lazyGridState.scrollToItem(0)
        }

    }


}
