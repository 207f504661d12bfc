package com.norleren.app.models.offlinemedia

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid

/**
 * Resolves an item to the local path of its offline download, or null when none is available.
 */
interface OfflineMediaLocalSource {
    /**
     * A suspend function, so it must be called from a coroutine.
     */
    suspend fun localPathFor(item: MyGenericDataItemGrid): String?
}
