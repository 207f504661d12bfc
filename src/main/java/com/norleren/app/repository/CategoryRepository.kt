/*
 * Keeps a provider's categories in the Room category table, adds and removes the virtual "recently
 * played" and "downloads" categories, and exposes paged and filtered category lists that rebuild
 * whenever the hidden adult category ids change. Every DAO call first passes the content type
 * through setProperContentTypeId, so EPG and channel categories share the same rows.
 * DataStore-backed properties hold the last drawer state, the category sort and the category card
 * zoom. The companion builds auto-saving focus flows, one DataStore key per content type.
 */
package com.norleren.app.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.cachedIn
import androidx.paging.map
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.category.MyNewDrawerData
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.creditentials.newEmptyXtreamSource
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.generic.enumdir.CategorySort
import com.norleren.app.models.global.pager.utils.computePagingParams
import com.norleren.app.repository.datastore.DataStorePropertyDelegateAutoSave
import com.norleren.app.repository.datastore.DataStorePropertyDelegateForFlow
import com.norleren.app.repository.datastore.DataStorePropertyDelegateNoFlow
import com.norleren.app.response.category.CategoryReponse
import com.norleren.app.response.generic.GenericDataResponse
import com.norleren.app.room.category.CategoryDao
import com.norleren.app.room.category.CategoryEntity
import com.norleren.app.room.category.toMyCategory
import com.norleren.app.room.offlinemedia.OfflineMediaDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.serializer

/**
 * hiddenAdultCategoryIds gives a live list of hidden category ids for a media source and a
 * normalized type id. excludeAdultItems is read each time a query is made, not observed.
 */
class CategoryRepository(override val myDao: CategoryDao,
                         private val offlineMediaDao: OfflineMediaDao,
                         private val hiddenAdultCategoryIds: (mediaSourceId: Long, contentTypeId: Int) -> Flow<List<Long>>,
                         private val excludeAdultItems: () -> Boolean) :
    GlobalRepository<CategoryEntity, CategoryDao>() {


    //datastore
    private val previousMyNewDrawerData =
        DataStorePropertyDelegateNoFlow(
            MyNewDrawerData.serializer(),
            CacheKey.DRAWER_DATA,
            MyNewDrawerData(-1, -1, newEmptyXtreamSource(), ContentType.CHOICE_CHANNEL, CategorySort.Default, null)
        )
    /**
     * Persists the drawer state. This is the only write to previousMyNewDrawerData in this class.
     */
    fun updatePreviousDrawerData(value: MyNewDrawerData) {
        previousMyNewDrawerData.update(value)
    }

    /**
     * Sort preference stored in DataStore and exposed as a flow. It falls back to
     * CategorySort.Default when nothing is saved.
     */
    private val categorySortProperty = DataStorePropertyDelegateForFlow(
        CategorySort.serializer(),                   // KSerializer<T>
        CacheKey.SORT_CATEGORY,                       // clé de préférence
        CategorySort.Default                                // valeur par défaut
    )
    val categorySort = categorySortProperty.flow

    /**
     * Writes the new sort. categorySort emits it, but a paging flow that is already built keeps
     * its own sort.
     */
    fun updateSort(categorySort: CategorySort) {
        categorySortProperty.update(categorySort)
    }

    // Zoom exclusivement pour les catégories
    private val categoryCardZoomProperty = DataStorePropertyDelegateForFlow(
        Float.serializer(),
        CacheKey.ZOOM_FACTOR_CATEGORY,
        1f
    )
    val categoryCardZoom = categoryCardZoomProperty.flow

    /**
     * The new factor reaches categoryCardZoom through the DataStore flow. The default is 1f when
     * nothing was saved.
     */
    fun updateCategoryCardZoom(factor: Float) {
        categoryCardZoomProperty.update(factor)
    }

    //end datastore



    internal fun setProperContentTypeId(contentType: ContentType): Int{
        // EPG categories are stored under the channel type id, so both screens read and write the
        // same rows. For example, CHOICE_EPG maps to CHOICE_CHANNEL.id, and every other type keeps
        // its own id.
        return if (contentType==ContentType.CHOICE_EPG) ContentType.CHOICE_CHANNEL.id else contentType.id
    }

    /**
     * Every item must be a CategoryReponse, or the cast throws ClassCastException. DTOs with a
     * null category_id or a null or blank name are dropped. New rows start as non-favorite with
     * itemCount 0.
     */
    suspend fun addItems(mediaSourceId: Long, contentType: ContentType, items: List<GenericDataResponse>) {
        val contentTypeId = setProperContentTypeId(contentType)
        myDao.upsertCategories(items.asSequence().map { (it as CategoryReponse) }
            .mapNotNull { catDto ->
                val categoryId = catDto.category_id ?: return@mapNotNull null
                val categoryName = catDto.category_name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                CategoryEntity(
                    mediaSourceId = mediaSourceId,
                    categoryId = categoryId,
                    categoryName = categoryName,
                    parent_id = catDto.parent_id,
                    favorite = false,
                    contentType = contentTypeId,
                    itemCount = 0,
                )
            }
            .distinctBy { Triple(it.mediaSourceId, it.contentType, it.categoryId) }
            .toList())
    }

    /**
     * Counts only on media source, normalized type and textToSearch.
     */
    override suspend fun getCountItems(mediaSourceId: Long, contentType: ContentType, categoryId: Long?, textToSearch: String?, textToSearchGrid: String?): Int {


         // A null search is passed as an empty string.
         return myDao.getCountCategoriesAllRowsWithSearch(mediaSourceId, setProperContentTypeId(contentType), textToSearch?:""  )

    }

    /**
     * Deletion is scoped to one media source and one normalized type, so EPG and channel share it.
     */
    suspend fun removeProviderCategoriesByCredentialAndContentType(mediaSourceId: Long, contentType: ContentType) {
        myDao.deleteProviderCategoriesByCredentialAndContentType(mediaSourceId, setProperContentTypeId(contentType))
    }

    /**
     * Each favorite gets its position in the DAO result as its index, starting at 0.
     */
    suspend fun getFavorites(mediaSourceId: Long, contentType: ContentType): List<MyCategory> {
        return myDao.getAllFavorites(mediaSourceId, setProperContentTypeId(contentType)).mapIndexed { index, entity ->
            entity.toMyCategory(index, contentType)
        }
    }

    /**
     * The entity is first built with the raw subContentType id, then the copy swaps in the
     * normalized id, so an EPG category is saved as a channel category. parent_id is always
     * written as null.
     */
    suspend fun addCategory(myCategory: MyCategory) {
        myDao.upsertCategory(CategoryEntity(
            id = myCategory.id,
            mediaSourceId = myCategory.mediaSourceId,
            categoryId = myCategory.categoryId,
            categoryName = myCategory.categoryName,
            parent_id = null,
            favorite = myCategory.isFavorite,
            contentType = myCategory.subContentType.id,
            itemCount = myCategory.itemsCount
        ).copy(contentType = setProperContentTypeId(myCategory.subContentType)))
    }

    /**
     * excludeAdultItems() is read once, when the flow is built. Changing that setting later does
     * not change a flow that is already running.
     */
    fun observeRecentlyPlayedItemCount(mediaSourceId: Long, contentType: ContentType): Flow<Int> {
        return myDao.observeRecentlyPlayedItemCount(mediaSourceId, setProperContentTypeId(contentType), excludeAdultItems())
    }

    fun observeM3uRecentlyPlayedItemCount(mediaSourceId: Long, isVideos: Boolean): Flow<Int> {
        return myDao.observeM3uRecentlyPlayedItemCount(mediaSourceId, isVideos)
    }

    // Les catégories virtuelles utilisent des identifiants sentinelles négatifs
    suspend fun ensureRecentlyPlayedCategory(mediaSourceId: Long, contentType: ContentType) {
        // Each virtual category is identified by media source, normalized type and its negative
        // id. The same -424242 id can therefore exist for several types without clashing.
        val typeId = setProperContentTypeId(contentType)
        // Playlists keep two virtual rows, one for streams (isVideos false) and one for videos
        // (isVideos true), each with its own sentinel id.
        if (contentType == ContentType.CHOICE_PLAYLIST) {
            val streamsCount = myDao.getM3uRecentlyPlayedItemCount(mediaSourceId, false)
            reconcileVirtualCategorySentinel(
                mediaSourceId, typeId,
                -424242L,
                "Streams recently played",
                streamsCount
            )
            val videosCount = myDao.getM3uRecentlyPlayedItemCount(mediaSourceId, true)
            reconcileVirtualCategorySentinel(
                mediaSourceId, typeId,
                -424243L,
                "Videos recently played",
                videosCount
            )
        } else {
            // Non-playlist types count the recently played items with the current adult-exclusion
            // setting.
            val excludeAdult = excludeAdultItems()
            val count = myDao.getRecentlyPlayedItemCount(mediaSourceId, typeId, excludeAdult)
            reconcileVirtualCategorySentinel(
                mediaSourceId, typeId,
                -424242L,
                "Recently played",
                count
            )
        }
    }

    suspend fun ensureDownloadsCategory(mediaSourceId: Long, contentType: ContentType) {
        val typeId = setProperContentTypeId(contentType)
        // Other types return early. No Downloads row is created or removed for them.
        val isApplicable = contentType == ContentType.CHOICE_VOD
                || contentType == ContentType.CHOICE_SERIE
                || contentType == ContentType.CHOICE_CHANNEL
                || contentType == ContentType.CHOICE_PLAYLIST
        if (!isApplicable) return
        val count = when (contentType) {
            // Playlists count finished VOD downloads, so a playlist Downloads row follows the VOD
            // count.
            ContentType.CHOICE_VOD, ContentType.CHOICE_PLAYLIST -> offlineMediaDao.getDoneVodCount(mediaSourceId)
            ContentType.CHOICE_SERIE -> offlineMediaDao.getDoneSeriesCount(mediaSourceId)
            ContentType.CHOICE_CHANNEL -> offlineMediaDao.getDoneChannelCount(mediaSourceId)
            else -> 0
        }
        reconcileVirtualCategorySentinel(
            mediaSourceId, typeId,
            -424244L,
            "Downloads",
            count
        )
    }

    /**
     * Live counterpart of the counts used in ensureDownloadsCategory. Any other type emits a
     * single 0 and then completes.
     */
    fun observeDownloadsItemCount(mediaSourceId: Long, contentType: ContentType): Flow<Int> {
        return when (contentType) {
            ContentType.CHOICE_VOD, ContentType.CHOICE_PLAYLIST -> offlineMediaDao.observeDoneVodCount(mediaSourceId)
            ContentType.CHOICE_SERIE -> offlineMediaDao.observeDoneSeriesCount(mediaSourceId)
            ContentType.CHOICE_CHANNEL -> offlineMediaDao.observeDoneChannelCount(mediaSourceId)
            else -> flowOf(0)
        }
    }

    /**
     * Brings the stored virtual row in line with count. If count > 0 and there is no row, the row
     * is inserted. If count > 0 and the stored itemCount differs, it is updated. If count is 0 and
     * a row exists, it is deleted. Worked example: stored itemCount 2 and count 3 updates the row
     * to 3, and count 3 with a stored 3 does nothing. A negative count, or 0 with no row, also
     * leaves the table unchanged.
     */
    private suspend fun reconcileVirtualCategorySentinel(
        mediaSourceId: Long,
        typeId: Int,
        categoryId: Long,
        categoryName: String,
        count: Int
    ) {
        val existing = myDao.getCategoryById(mediaSourceId, typeId, categoryId)
        if (count > 0 && existing == null) {
            myDao.upsertCategory(
                CategoryEntity(
                    mediaSourceId = mediaSourceId,
                    categoryId = categoryId,
                    categoryName = categoryName,
                    parent_id = null,
                    favorite = false,
                    contentType = typeId,
                    itemCount = count
                )
            )
        } else if (count > 0 && existing != null && existing.itemCount != count) {
            myDao.updateManualItemCountForCategory(mediaSourceId, categoryId, typeId, count)
        } else if (count == 0 && existing != null) {
            myDao.deleteCategoryById(mediaSourceId, typeId, categoryId)
        }
    }

    /**
     * The DAO works out the count itself, unlike the manual count set for virtual categories.
     */
    suspend fun updateItemCountForCategory(mediaSourceId: Long, contentType: ContentType, categoryId: Long) {
        myDao.updateAutomaticItemCountForCategory(
            mediaSourceId, categoryId, setProperContentTypeId(contentType)
        )
    }

    suspend fun removeCategoryById(mediaSourceId: Long, contentType: ContentType, categoryId: Long) {
        myDao.deleteCategoryById(mediaSourceId, setProperContentTypeId(contentType), categoryId )
    }

    suspend fun renameCategory(myCategory: MyCategory, newName: String) {
         // Matches on categoryId, media source and normalized type. The row id in myCategory is
         // not used.
         myDao.updateNameById(myCategory.categoryId, myCategory.mediaSourceId, setProperContentTypeId(myCategory.subContentType), newName)
    }

    /**
     * Looks up by name within one media source and normalized type, so two types can have
     * categories with the same name.
     */
    suspend fun checkCategoryExists(mediaSourceId: Long, subContentType: ContentType, categoryName: String): Boolean {
        return myDao.checkCategoryExists(mediaSourceId, setProperContentTypeId(subContentType), categoryName)
    }

    suspend fun isFavoritePresentInCategory(mediaSourceId: Long, contentType: ContentType, categoryId: Long, streamId: Int): Boolean {
        return myDao.checkIfFavoriteIsPresentOnCategoryWithStreamId(mediaSourceId, setProperContentTypeId(contentType), categoryId, streamId)
    }

    fun getCategoriesPagingDataFlow(
        mediaSourceId: Long,
        contentType: ContentType,
        textToSearch: String?,
        categorySort: CategorySort,
        pageSize: Int,
        startIndex: Int?
    ): Flow<PagingData<MyCategory>> = run {
        // The paging params and the trace ids are taken once, at call time. Every Pager rebuilt
        // later reuses them and is logged under the same transition and request ids.
        val params = computePagingParams(startIndex, pageSize)
        val transitionId = CategoryPipelineTrace.currentTransitionId()
        val requestId = CategoryPipelineTrace.currentRequestId()
        CategoryPipelineTrace.event("repository.pager.request") {
            "tx=$transitionId req=$requestId type=$contentType mediaSourceId=$mediaSourceId sort=$categorySort pageSize=$pageSize startIndex=$startIndex finalStartIndex=${params.finalStartIndex}"
        }

        // On observe la liste des categories cachées
        // Each new hidden-id list builds a fresh Pager, and transformLatest cancels the previous
        // one. The visible list then follows hidden-category changes without a new call.
        // The sort is fixed when this flow is built. A new sort needs a new call to
        // getCategoriesPagingDataFlow.
        hiddenAdultCategoryIds(mediaSourceId, setProperContentTypeId(contentType))
            .transformLatest(
                CategoriesFlatMapLatest(params, transitionId, requestId, contentType, categorySort, this, mediaSourceId, textToSearch)
            ).flowOn(Dispatchers.Default)
    }


    suspend fun getMyCategoryByCategoryId(mediaSourceId: Long, categoryId: Long, subContentType: ContentType): MyCategory? {
        // Returns null when no row matches. A found category gets index -1 because it does not
        // come from a list.
        return myDao.getByCategoryId(mediaSourceId, categoryId, setProperContentTypeId(subContentType))?.toMyCategory(-1, subContentType)
    }

    fun searchCategoriesAllTypes(
        mediaSourceId: Long,
        textToSearch: String,
        pageSize: Int,
    ): Flow<PagingData<MyCategory>> = run {
        // A null startIndex is passed, so global search always starts from the default position
        // given by computePagingParams.
        val params = computePagingParams(null, pageSize)

        // On combine les flux de catégories cachées pour filtrer en temps réel
        combine(
            hiddenAdultCategoryIds(mediaSourceId, ContentType.CHOICE_CHANNEL.id),
            hiddenAdultCategoryIds(mediaSourceId, ContentType.CHOICE_VOD.id),
            SearchCategoriesExcludedPair()
        ).distinctUntilChanged()
            .transformLatest(SearchCategoriesLatestTransform(params, this, mediaSourceId, textToSearch))
            .flowOn(Dispatchers.Default)
    }

    /**
     * The type id is normalized only for the hidden-id lookup. The raw contentType is passed on
     * with the repository.
     */
    fun searchFilterCategories(mediaSourceId: Long, contentType: ContentType): Flow<List<MyCategory>> =
        // Every hidden-id emission re-reads the categories and drops the hidden ones.
        SearchFilterCategoriesFlow(
            hiddenAdultCategoryIds(mediaSourceId, setProperContentTypeId(contentType)),
            this,
            mediaSourceId,
            contentType
        ).flowOn(Dispatchers.Default)


    companion object {

        // Each call builds a new auto-saving delegate on the type's key, with MyCategory(0) as the
        // default. Types not listed throw IllegalArgumentException.
        fun createFocusItemOnGrid(contentTypeValue: ContentType): MutableStateFlow<MyCategory> {
            val key =
                when (contentTypeValue) {
                    ContentType.CHOICE_CHANNEL -> CacheKey.CATEGORY_CHANNEL
                    ContentType.CHOICE_VOD -> CacheKey.CATEGORY_VOD
                    ContentType.CHOICE_SERIE -> CacheKey.CATEGORY_SERIE
                    ContentType.CHOICE_EPG -> CacheKey.CATEGORY_EPG
                    ContentType.CHOICE_PLAYLIST -> CacheKey.CATEGORY_PLAYLIST
                    else -> {
                        throw IllegalArgumentException("CONTENTYPE NOT HANDLE")
                    }
                }
            return DataStorePropertyDelegateAutoSave(
                MyCategory.serializer(),
                key,
                MyCategory(0)
            ).mutableFlow
        }

        // Saved focus index per content type, defaulting to 0. The when lists every type, so
        // adding a ContentType value means adding a branch here.
        fun createFocusItemIndex(contentTypeValue: ContentType): MutableStateFlow<Int> {
            val key = when (contentTypeValue) {
                ContentType.CHOICE_CHANNEL -> CacheKey.CATEGORY_INDEX_CHANNEL
                ContentType.CHOICE_VOD -> CacheKey.CATEGORY_INDEX_VOD
                ContentType.CHOICE_SERIE -> CacheKey.CATEGORY_INDEX_SERIE
                ContentType.CHOICE_EPG -> CacheKey.CATEGORY_INDEX_EPG
                ContentType.CHOICE_PLAYLIST -> CacheKey.CATEGORY_INDEX_PLAYLIST
                // Account, category, empty and archive screens have no category grid, so asking
                // for their index throws IllegalArgumentException.
                ContentType.CHOICE_ACCOUNT, ContentType.CHOICE_CATEGORY, ContentType.CHOICE_EMPTY, ContentType.CHOICE_ARCHIVE -> {
                    throw IllegalArgumentException("pas d'index de catégorie pour $contentTypeValue")
                }
            }
            return DataStorePropertyDelegateAutoSave(
                Int.serializer(),
                key,
                0
            ).mutableFlow
        }
    }


}
