/*
 * Each Unit emitted into this collector makes the paged offline media items reload through
 * refresh.
 */
package com.norleren.app.ui.composable.offlinemedia

import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.utils.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector

private class OfflineRefreshCollector(
    private val items: LazyPagingItems<OfflineMediaEntity>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        items.refresh()
    }
}
