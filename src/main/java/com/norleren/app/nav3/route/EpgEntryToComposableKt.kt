/*
 * Shows the programme guide for the key's selected category, using an empty MyCategory when none
 * is selected, and starts playback when a stream is clicked.
 */
package com.norleren.app.nav3.route

import androidx.compose.runtime.Composable
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.nav3.Nav3
import com.norleren.app.nav3.key.EpgKey
import com.norleren.app.ui.composable.programme.MyEpgScreen

@Composable
internal fun EpgEntry(key: EpgKey) {
    MyEpgScreen(
        myCategory = key.searchCategoryQuery.selectedItem ?: MyCategory(),
        onBack = { Nav3.onBack() },
        onClickItem = { _, genericDataItem, _ ->
            if (genericDataItem is MyPlayableStream) {
                // Only MyPlayableStream items start playback, and any other clicked item is
                // ignored.
                Nav3.launchStreamOnPlayer(
                    item = genericDataItem,
                    sourceKey = key,
                )
            }
        },
        initialStreamId = key.initialStreamId,
    )
}
