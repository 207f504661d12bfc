/*
 * Base for grid view models that save, remove and list favorite grid items, choosing a repository
 * from each item's content type. Adding waits until the write finishes and returns the updated
 * item. Deleting runs in the background, calls the caller's callback, then lets the subclass move
 * focus using the clamping rule in getNewFocusedIndex.
 */
package com.norleren.app.models.grid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.updateCategoryAndFavoriteValues
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.repository.getRepositoryGridByContentType
import com.norleren.app.room.generic.ItemGridRepositoryInterface
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform

import kotlinx.coroutines.launch

abstract class AbstractPlayableItemViewModel : ViewModel() {
    private val logItemGridViewModel = Logger.withTag("GridViewModel ")

    companion object {
        // Every public method resolves its repository here on each call, so items of different
        // content types go to different repositories.
        protected fun gridRepositoryFor(contentType: ContentType): ItemGridRepositoryInterface {
            return getRepositoryGridByContentType(contentType)
        }
    }

    suspend fun addMyGenericDataItemGridToFavoriteList(
        myCategory: MyCategory,
        myGenericDataItemGrid: MyGenericDataItemGrid
    ): MyGenericDataItemGrid {
        // Marks the item as a favorite under the given category id; this updated value is both
        // stored and returned.
        val copyModified = myGenericDataItemGrid
            .updateCategoryAndFavoriteValues(myCategory.categoryId, true)

        val repositoryToAdd = gridRepositoryFor(myGenericDataItemGrid.contentType)

        // join makes the caller wait for the IO write to finish, so the returned item is already
        // stored; the work still belongs to viewModelScope.
        viewModelScope.launch(context = ioDispatcherMultiplatform) {
            repositoryToAdd.addFavorite(copyModified)
        }.join()

        return copyModified
    }

    fun deleteItem(myGenericDataItemGrid: MyGenericDataItemGrid, onDeleted: () -> Unit) {
        viewModelScope.launch {
            val repositoryInterface =
                gridRepositoryFor(myGenericDataItemGrid.contentType)

            repositoryInterface.deleteFavorite(myGenericDataItemGrid)

            // Runs only after the delete has completed, and before the focus is recomputed.
            onDeleted()

            updateFocusedIndex(myGenericDataItemGrid)
        }
    }

    suspend fun getListGenericItemGridByCategory(
        myGenericDataItemGrid: MyGenericDataItemGrid
    ): List<MyGenericDataItemGrid> {
        val repositoryInterface =
            gridRepositoryFor(myGenericDataItemGrid.contentType)

        // Matches on the given item's media source id and category id.
        val listToCheck =
            repositoryInterface.getListItemsByCategory(
                myGenericDataItemGrid.mediaSourceId,
                myGenericDataItemGrid.categoryId
            )

        return listToCheck
    }

    abstract suspend fun updateFocusedIndex(myGenericDataItemGrid: MyGenericDataItemGrid)

    /**
     * Keeps focus inside the shrunk list: 0 items gives -1 and 1 item gives 0. An index past the
     * end is clamped, so index 5 with 5 items left gives 4, while index 2 stays 2.
     */
    fun getNewFocusedIndex(currentIndex: Int, itemsSize: Int): Int {
        logItemGridViewModel.d(
            "CALCULPOSITION --> Current Index: $currentIndex, Items Size (after deletion): $itemsSize"
        )

        return when {
            itemsSize == 0 -> {
                logItemGridViewModel.d("CALCULPOSITION --> No items left, returning -1")
                -1
            }
            itemsSize == 1 -> {
                logItemGridViewModel.d("CALCULPOSITION --> Only one item left, focusing on index 0")
                0
            }
            currentIndex >= itemsSize -> {
                logItemGridViewModel.d(
                    "CALCULPOSITION --> Deleted last item, focusing on index ${itemsSize - 1}"
                )
                itemsSize - 1
            }
            else -> {
                logItemGridViewModel.d(
                    "CALCULPOSITION --> Focusing on the same index: $currentIndex"
                )
                currentIndex
            }
        }
    }


}
