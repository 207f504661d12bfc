package com.norleren.app.ui.composable.player.stream

import androidx.compose.runtime.snapshotFlow
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.utils.LazyPagingItems
import kotlinx.coroutines.flow.first

/**
 * Suspends until the stream list's item count is first greater than zero and
 * returns that count.
 */
suspend fun awaitFirstItemCount(contentLazyPagingItems: LazyPagingItems<StreamWithProgramme>): Int = snapshotFlow { contentLazyPagingItems.itemCount }.first { it > 0 }
