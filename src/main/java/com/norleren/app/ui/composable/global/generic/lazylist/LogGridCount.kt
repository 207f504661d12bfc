/*
 * Writes the current item count of the given paged grid items to the debug log under the
 * "MyGridContentType" tag, once per call.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import co.touchlab.kermit.Logger

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.utils.LazyPagingItems

internal suspend fun logGridCount(
    lazyPagingItems: LazyPagingItems<MyGenericDataItemGrid>
) {
    val logger = Logger(Logger.config, "MyGridContentType")
    logger.d("COMPOSE_GRID LazyPagingItems count: ${lazyPagingItems.itemCount}")
}
