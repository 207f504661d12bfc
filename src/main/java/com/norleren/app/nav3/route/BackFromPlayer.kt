/*
 * Leaves the player screen and picks where back navigation lands. It takes the last played item
 * and, for a favourite, swaps in the matching item from its category list. For stream or EPG items
 * whose parent screen is Home, it rebuilds the restored Home key with that item and applies it as
 * the back target. Any other case does a plain back.
 */
package com.norleren.app.nav3.route

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.grid.GridViewModel
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.RestorationRegistry3
import com.norleren.app.nav3.key.HomeKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.nav3.key.PlayerKey

internal suspend fun backFromPlayer(
    itemPlaying: MyGenericDataItemGrid?,
    nav3Key: PlayerKey,
    gridViewModel: GridViewModel,
) {
    // The item playing now wins, and the key's own item is used when nothing is playing.
    var lastItemPlayed = itemPlaying ?: nav3Key.myGenericDataItemGrid

    // Si favori, reprend l'élément depuis la liste de sa catégorie
    if (lastItemPlayed.isFavorite) {
        val categoryItems = gridViewModel.getListGenericItemGridByCategory(lastItemPlayed)
        // If no item in the category has the same streamId, the favourite item is kept as it is.
        lastItemPlayed = categoryItems.firstOrNull { it.streamId == lastItemPlayed.streamId }
            ?: lastItemPlayed
    }

    // This is the entry under the player; getOrNull gives null when the stack has one entry, since
    // that index would be -1.
    val parentKey = Nav3.backStack.getOrNull(Nav3.backStack.size - 2)

    when (lastItemPlayed) {
        is StreamWithProgramme,
        is MyStream,
        is EpgFlatItem,
        -> {
            if (parentKey is HomeKey) {
                val currentKey: NavKey = Nav3.backStack.lastOrNull() ?: return
                val parentNavKey = Nav3.backStack.getOrNull(Nav3.backStack.size - 2)
                val restored = parentNavKey?.let {
                    RestorationRegistry3.restoreFor(currentKey, it)
                }
                val newHome =
                    (restored as? HomeKey)?.copy(myGenericDataItemGrid = lastItemPlayed)
                Nav3.applyBackOverride(newHome)
            } else {
                Nav3.onBack()
            }
        }

        else -> Nav3.onBack()
    }
}
