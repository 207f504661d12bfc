/*
 * Draws the current-time marker across a MinaBox programme grid, with one item per loaded channel
 * row, all sharing one x offset derived from the elapsed seconds.
 */
package com.norleren.app.ui.composable.programme.component

import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.programme.EpgColors
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.utils.LazyPagingItems

import eu.wewox.minabox.MinaBoxItem
import eu.wewox.minabox.MinaBoxScope

fun MinaBoxScope.nowIndicator(
    nowBeforeAnHour: Long,
    now: Long,
    epgMyStreamLazyPagingItems: LazyPagingItems<MyStream>,
    epgColors: EpgColors,
    epgDataConfig: EpgDataConfig,
) {
    // This is a count of seconds, because the difference is divided by 3600 below to give
    // fractional hours.
    val secondsElapsed = now - nowBeforeAnHour

    // Horizontal offset of the current time, measured from the start of the timeline
    val nowX = epgDataConfig.channelWidth + epgDataConfig.pxPerHour * (secondsElapsed / 3600f)
    // Each row's item starts below the time line, so index 2 sits at y = timeLineHeight + 2 *
    // itemHeight. With 5400 elapsed seconds, x is channelWidth + 1.5 * pxPerHour.
    items(
        count = epgMyStreamLazyPagingItems.itemCount,
        layoutInfo = { index ->
            MinaBoxItem(
                x = nowX, y = epgDataConfig.timeLineHeight + (index) * epgDataConfig.itemHeight,
                width = epgDataConfig.channelWidth,
                height = epgDataConfig.itemHeight,
            )
        },
        itemContent = { index -> nowIndicatorDivider(index) },
    )
}
