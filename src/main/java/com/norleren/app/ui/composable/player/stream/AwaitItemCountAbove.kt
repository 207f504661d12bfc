package com.norleren.app.ui.composable.player.stream

import androidx.compose.runtime.snapshotFlow
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.utils.LazyPagingItems
import kotlinx.coroutines.flow.first

/**
 * Suspends until paging has loaded strictly more than [count] rows and returns the new item count.
 */
internal suspend fun awaitItemCountAbove(items: LazyPagingItems<StreamWithProgramme>, count: Int) =
    snapshotFlow { items.itemCount }.first(countAbove(count))
