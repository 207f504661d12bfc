/*
 * Fills the top-left corner of the programme grid, where the channel column meets the timeline
 * strip, with one empty cell painted in the hour background colour. The cell is paddingStartPx
 * wide and timeLineHeight tall, so its width comes from the caller's start padding rather than
 * from channelWidth.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import com.norleren.app.models.programme.EpgColors
import com.norleren.app.models.programme.EpgDataConfig
import eu.wewox.minabox.MinaBoxItem
import eu.wewox.minabox.MinaBoxScope

/**
 * Column Row Header
 */
fun MinaBoxScope.columnRowHeader(
    epgColors: EpgColors,
    paddingStartPx: Float,
    epgDataConfig: EpgDataConfig
) {
    // Column Header, locked on both axes in the top-left corner
    items(count = 1, layoutInfo = {
        MinaBoxItem(
            0f,
            0f,
            paddingStartPx,
            epgDataConfig.timeLineHeight,
            true,
            true
        )
    }) {
        // Column header item
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    // The Box has no children, so this fill is all the cell shows, covering its
                    // whole paddingStartPx by timeLineHeight area.
                    drawRect(epgColors.hourBackground)
                },
            contentAlignment = Alignment.TopStart
        ) {
        }
    }
}
