/*
 * Turns the layout's available size into a pixel viewport and asks EpgViewModel to load programme
 * data for the given category and time window. It logs the request first.
 */
package com.norleren.app.ui.composable.programme

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.category.MyCategory
import com.norleren.app.models.programme.EpgDataConfig
import com.norleren.app.models.programme.EpgViewModel
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform

internal inline fun loadEpgEffect(
    log: Logger,
    myCategory: MyCategory,
    windowStartSec: Long,
    epgViewModel: EpgViewModel,
    epgDataConfig: EpgDataConfig,
    boxWithConstraints: BoxWithConstraintsScope,
    noinline openDrawer: (() -> Unit)?,
    isSearch: Boolean,
    initialStreamId: Int?,
) {
    log.d { "LaunchedEffect myCategory $myCategory window=$windowStartSec @$epgViewModel" }
    // The width is maxWidth converted to pixels minus channelWidth. When hasFocusNeed is true, the
    // height is 70% of maxHeight, truncated to Int before conversion; otherwise it is 1 before
    // conversion. timeLineHeight is then subtracted. For example, a maxHeight of 500 gives 350
    // before conversion.
    epgViewModel.loadEpg(
        windowStartSec,
        myCategory,
        epgDataConfig.pxPerHour,
        openDrawer,
        isSearch,
        dpToPxMultiplatform(boxWithConstraints.maxWidth.value.toInt()) - epgDataConfig.channelWidth,
        dpToPxMultiplatform(if (hasFocusNeed) (boxWithConstraints.maxHeight.value * 0.7).toInt() else 1) - epgDataConfig.timeLineHeight,
        epgDataConfig.itemHeight,
        initialStreamId
    )
}
