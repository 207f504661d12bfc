/*
 * Adds the channel column of the programme grid to a MinaBox layout, with one cell per stream in
 * the paged list, stacked below the timeline strip and as wide as channelWidth. Each cell that has
 * a loaded stream shows that stream's logo through ItemLogoEpg inside a Box raised with zIndex 3.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.programme.EpgColors
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.utils.LazyPagingItems
import eu.wewox.minabox.MinaBoxItem
import eu.wewox.minabox.MinaBoxScope

/**
 * Channel Header
 */
fun MinaBoxScope.channelHeader(
    programmeHeightInPx: Float,
    epgMyStreamLazyPagingItems: LazyPagingItems<MyStream>,
    epgColors: EpgColors,
    epgDataConfig: EpgDataConfig
) {
    // The cell count includes slots that are not yet loaded. A cell's y is timeLineHeight plus
    // index rows, so timeLineHeight 40 and row height 100 put index 2 at y 240.
    items(
        count = epgMyStreamLazyPagingItems.itemCount,
        layoutInfo = { index ->
            val yCoordinate = epgDataConfig.timeLineHeight + index * programmeHeightInPx
            // Locked horizontally so the channel column stays in place while scrolling
            MinaBoxItem(
                0f,
                yCoordinate,
                epgDataConfig.channelWidth,
                programmeHeightInPx,
                true
            )
        }
    ) { index ->
        epgMyStreamLazyPagingItems[index]?.let { myStream ->
            Box(Modifier.zIndex(3f), contentAlignment = Alignment.TopStart) {
                // Reached only when the paged item is non-null, so an unloaded slot leaves its
                // cell empty.
                ItemLogoEpg(
                    myStream,
                    epgDataConfig.channelWidth,
                    epgColors,
                    index
                )
            }
        }
    }
}
