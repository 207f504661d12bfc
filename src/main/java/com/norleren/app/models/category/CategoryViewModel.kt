/*
 * Base ViewModel for category lists: subclasses supply the logger, repository, focus element and
 * getCategoriesFlow, and this class adds, renames, removes and updates item counts of categories
 * through the repository. Each change ends with refresh, which reruns getCategoriesFlow with
 * forceRefresh = true for lastMyNewDrawerData. If that field is still null, refresh only logs.
 * Changes run in viewModelScope, and only addFavoriteCategory suspends until its work is done.
 */
package com.norleren.app.models.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.category.MyNewDrawerData
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.getRepositoryGridByContentType
import com.norleren.app.room.generic.ItemGridRepositoryInterface
import com.norleren.app.utils.NewFocusElement

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.coroutines.launch

abstract class CategoryViewModel() : ViewModel() {
    abstract val log: Logger
    abstract val categoryRepository: CategoryRepository
    abstract val categoryFocusElement: NewFocusElement
    /**
     * Refresh reuses the last drawer selection. This class never assigns it.
     */
    var lastMyNewDrawerData: MyNewDrawerData? = null
    /**
     * Loads categories for a drawer selection; refresh calls it with forceRefresh = true.
     */
    abstract fun getCategoriesFlow(
        myNewDrawerData: MyNewDrawerData,
        forceRefresh: Boolean = false
    )

    /**
     * Builds a favorite category with a fresh random categoryId, then inserts it and refreshes.
     * The caller resumes only after both finish.
     */
    @OptIn(ExperimentalUuidApi::class)
    suspend fun addFavoriteCategory(
        mediaSourceId: Long,
        subContentType: ContentType,
        newFavoriteCategoryName: String
    ): MyCategory {
        // Only the high 64 bits of the random UUID are kept as the categoryId.
        val uuid = Uuid.random()
        // The returned object is the one built here, so it keeps id 0.
        val newCategory =
            MyCategory(
                id = 0,
                mediaSourceId = mediaSourceId,
                categoryId = uuid.toLongs { mostSignificantBits, leastSignificantBits ->
                    mostSignificantBits
                },
                categoryName = newFavoriteCategoryName,
                isFavorite = true,
                subContentType = subContentType
            )
        // The work runs in viewModelScope, not the caller's coroutine. If the caller is cancelled,
        // join throws, but the insert and refresh still go on.
        viewModelScope.launch {
            categoryRepository.addCategory(newCategory)
            refresh()
        }.join()
        return newCategory
    }

    // The list callbacks return at once; the work and the refresh run in viewModelScope.
    fun renameCategory(myCategory: MyCategory, newName: String) {
        viewModelScope.launch { renameCategoryWork(myCategory, newName) }
    }

    fun removeFavoriteCategory(myCategory: MyCategory) {
        viewModelScope.launch { removeFavoriteCategoryWork(myCategory) }
    }

    fun updateItemCountForCategory(mediaSourceId: Long, contentType: ContentType, categoryId: Long) {
        viewModelScope.launch { updateItemCountForCategoryWork(mediaSourceId, contentType, categoryId) }
    }

    /**
     * Static lookup so the work extension functions can reach the item repository for a content
     * type.
     */
    companion object {
        @JvmStatic
        fun gridRepositoryFor(
            contentType: ContentType
        ): ItemGridRepositoryInterface = getRepositoryGridByContentType(contentType)
    }

    /**
     * Every change method ends here, so the list is reloaded after each add, rename, removal or
     * count update.
     */
    fun refresh() {
        log.d("refresh categoriesFlow")
        lastMyNewDrawerData?.also { myNewDrawerData ->
            log.d("refresh categoriesFlow with ${myNewDrawerData.credentialType} ${myNewDrawerData.contentType} ${myNewDrawerData.categorySort}")
            log.d("execute refresh categoriesFlow with ${myNewDrawerData.credentialType} ${myNewDrawerData.contentType} ${myNewDrawerData.categorySort}")
            getCategoriesFlow(
                myNewDrawerData, forceRefresh = true
            )
        }
    }

}
