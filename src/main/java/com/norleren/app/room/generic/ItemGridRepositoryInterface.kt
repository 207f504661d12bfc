/*
 * Declares suspending operations on MyGenericDataItemGrid values: adding and deleting favorites,
 * and listing or deleting items scoped by a media source id and category id.
 */
package com.norleren.app.room.generic

import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid

interface ItemGridRepositoryInterface {
    suspend fun addFavorite(myGenericDataItemGrid: MyGenericDataItemGrid)
    suspend fun deleteFavorite(myGenericDataItemGrid: MyGenericDataItemGrid)
    suspend fun getListItemsByCategory(mediaSourceId: Long, categoryId: Long): List<MyGenericDataItemGrid>
    suspend fun deleteItemsByCategory(mediaSourceId: Long, categoryId: Long)
}
