/*
 * Drives the drawer's category column: requests are filtered, queued and then loaded as a paged
 * list that the UI observes through categoryScreenState. getCategoriesFlow drops empty, duplicate
 * and zero-height requests, restarts two watchers that re-request when recently played or download
 * counts change, and posts the request to a conflated channel. A consumer coroutine started in
 * init takes requests with collectLatest, so a newer request cancels the load still in progress.
 * loadCategories moves the state from Loading to Loaded, resets the column scroll state, and
 * caches the paging flow in a Job that each load replaces. One CategoryState per content type
 * holds the focus and scroll wiring; the channel one is built at construction and the others on
 * first lookup.
 */
package com.norleren.app.models.drawer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import co.touchlab.kermit.Logger
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.category.MyNewDrawerData
import com.norleren.app.diagnostics.CategoryPipelineTrace
import com.norleren.app.models.category.CategoryState
import com.norleren.app.models.category.CategoryViewModel
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.pager.utils.getPageSize
import com.norleren.app.presentation.category.CategoryScreenState
import com.norleren.app.presentation.layoutManager.enumdir.CategoryLayout
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.ui.composable.global.generic.cards.CARD_ZOOM_MIN
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto
import com.norleren.app.utils.NewFocusElement
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MyDrawerViewModel(
    override val categoryRepository: CategoryRepository,
) : CategoryViewModel() {
    /**
     * The tag includes the instance's toString, so logs from two live instances can be told apart.
     */
    override val log: Logger = Logger.withTag("MyDrawerViewModel $this")

    override val categoryFocusElement: NewFocusElement = NewFocusElement.Category

    /**
     * Identifies this instance in every CategoryPipelineTrace event below.
     */
    private val diagnosticInstanceId = CategoryPipelineTrace.identity(this)

    private val drawerValue = DrawerValue.Open
    /**
     * The drawer starts open; the focus handler below closes it when focus moves down into the
     * grid.
     */
    val drawerState = DrawerState(initialValue = drawerValue)
    private val _isInitialized = MutableStateFlow(false)
    private val isInitialized: StateFlow<Boolean> = _isInitialized

    /**
     * The zoom factor is read again on every scroll to scale the item size.
     */
    val categoryCardZoom: StateFlow<Float> = categoryRepository.categoryCardZoom

    fun updateCategoryCardZoom(factor: Float) = categoryRepository.updateCategoryCardZoom(factor)

    // Lock global pour orchestrer à la fois Recently Played et Downloads
    private val rpReconcileMutex = Mutex()

    /**
     * (-1, -1) means no usable size yet. loadCategories replaces it only with a size whose sides
     * are both positive. Its height is the viewport length used for scroll centering and the
     * container size used for page sizing.
     */
    private var dimensionLazy = IntSize(-1, -1)

    /**
     * Builds the focus wiring for one content type. The scroll lambda looks up the CategoryState
     * each time it runs, so it always scrolls the columnState that the latest load installed. The
     * item size it passes is itemSizeInDp times the current zoom, rounded; for example, 100 × 1.25
     * gives 125.
     */
    private fun createFocusInterfaceImplForCategory(contentTypeValue: ContentType): FocusInterfaceImpl<MyCategory> {
        val focusedItemOnGrid = CategoryRepository.createFocusItemOnGrid(contentTypeValue)
        val focusedIndex = CategoryRepository.createFocusItemIndex(contentTypeValue)
        return FocusInterfaceImpl<MyCategory>(
            focusedItemOnGrid = focusedItemOnGrid,
            focusedIndex = focusedIndex,
            focusElement = categoryFocusElement,
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                val myCategoryState = getCategoryStateByContentType(contentTypeValue)
                // Runs inside the scroll callback.
                log.d("scrollFunction index $index for ${myCategoryState.columnState}")
                myCategoryState.columnState.scrollCenterManualAndAuto(
                    index = index,
                    itemSize = CategoryLayout.ColumCategory.myLayoutState.itemSizeInDp
                        .times(categoryRepository.categoryCardZoom.value)
                        .roundToInt(),
                    spacing = CategoryLayout.ColumCategory.myLayoutState.spacing,
                    componentSize = dimensionLazy.height
                )
            },
            alternateFocus = {
                AlternateFocus(
                    right = NewFocusElement.Credential,
                    left = NewFocusElement.NavRail,
                    down = NewFocusElement.Grid,
                    beforeDown = { scope ->
                        val focusedCategory =
                            getCategoryStateByContentType(contentTypeValue)
                                .focusInterfaceImpl.focusedItemOnGrid.value.itemsCount
                        if (focusedCategory > 0) {
                            // close() suspends, so it is launched in the caller's scope, and
                            // beforeDown returns true without waiting for the drawer to finish
                            // closing.
                            scope.launch {
                                if (!drawerState.isClosed)
                                    drawerState.close()
                            }
                            // Down is allowed only when the focused category reports more than
                            // zero items; with zero items it returns false and leaves the drawer
                            // alone.
                            true
                        } else {
                            false
                        }

                    }
                )

            }
        )
    }

    /**
     * Built eagerly, so categoryFocusElement, declared above, must already be set when this
     * initializer runs. The other states are created by lazy on first lookup.
     */
    private val channelState = createCategoryStateForContentType(ContentType.CHOICE_CHANNEL)
    private val vodState by lazy { createCategoryStateForContentType(ContentType.CHOICE_VOD) }
    private val serieState by lazy { createCategoryStateForContentType(ContentType.CHOICE_SERIE) }
    private val epgState by lazy { createCategoryStateForContentType(ContentType.CHOICE_EPG) }
    private val playlistState by lazy { createCategoryStateForContentType(ContentType.CHOICE_PLAYLIST) }

    /**
     * The emptyFlow is only a placeholder; loadCategories publishes a separate CategoryState that
     * carries the real paging flow.
     */
    private fun createCategoryStateForContentType(contentType: ContentType): CategoryState {
        val focusInterfaceImplForCategory = createFocusInterfaceImplForCategory(contentType)
        return CategoryState(
            focusInterfaceImpl = focusInterfaceImplForCategory,
            data = emptyFlow()
        )
    }

    /**
     * Only the five CHOICE_* types listed are supported; any other value, including CHOICE_EMPTY,
     * throws. getCategoriesFlow returns early for CHOICE_EMPTY before anything calls this.
     */
    fun getCategoryStateByContentType(ct: ContentType): CategoryState {
        return when (ct) {
            ContentType.CHOICE_CHANNEL -> channelState
            ContentType.CHOICE_VOD -> vodState
            ContentType.CHOICE_SERIE -> serieState
            ContentType.CHOICE_EPG -> epgState
            ContentType.CHOICE_PLAYLIST -> playlistState
            else -> throw IllegalArgumentException("ContentType $ct not Handle")
        }
    }

    /**
     * Each accepted request cancels and replaces both reconcile watchers; each load cancels and
     * replaces pagingCacheJob.
     */
    private var recentlyPlayedReconcileJob: Job? = null
    private var downloadsReconcileJob: Job? = null
    private var pagingCacheJob: Job? = null

    /**
     * requestId and transitionId are carried only so that consumer-side trace events can be
     * matched to their request.
     */
    private data class CategoryLoadRequest(
        val requestId: Long,
        val transitionId: Long,
        val data: MyNewDrawerData,
    )

    /**
     * CONFLATED keeps only the newest request not yet taken, so rapid calls collapse into the last
     * one. trySend on it succeeds unless the channel is closed.
     */
    private val _categoryLoadRequests = Channel<CategoryLoadRequest>(
        capacity = Channel.CONFLATED,
    )

    /**
     * Validates a drawer request and queues it; the actual loading happens later in the consumer
     * launched from init.
     */
    override fun getCategoriesFlow(
        myNewDrawerData: MyNewDrawerData,
        forceRefresh: Boolean,
    ) {
        val requestId = CategoryPipelineTrace.nextRequestId()
        val transitionId = CategoryPipelineTrace.currentTransitionId()
        CategoryPipelineTrace.event("drawer.request") {
            "vm=$diagnosticInstanceId tx=$transitionId req=$requestId type=${myNewDrawerData.contentType} " +
                "force=$forceRefresh size=${myNewDrawerData.containerWidth}x${myNewDrawerData.containerHeight} " +
                "scopeActive=${isScopeActive()} lastType=${lastMyNewDrawerData?.contentType}"
        }
        log.d("getCategoriesFlow")
        /**
         * The empty choice has no CategoryState, so it is dropped here.
         */
        if (myNewDrawerData.contentType == ContentType.CHOICE_EMPTY) {
            CategoryPipelineTrace.event("drawer.request.skip") {
                "vm=$diagnosticInstanceId tx=$transitionId req=$requestId reason=CHOICE_EMPTY"
            }
            return
        }
        /**
         * lastMyNewDrawerData is set only when a load starts, so an identical request still
         * waiting in the channel is not yet seen as a duplicate. A forced refresh always passes.
         */
        if (
            myNewDrawerData == lastMyNewDrawerData &&
            forceRefresh.not()
        ) {
            CategoryPipelineTrace.event("drawer.request.skip") {
                "vm=$diagnosticInstanceId tx=$transitionId req=$requestId reason=duplicate"
            }
            return
        }
        /**
         * Only the height is checked here; a non-positive width still gets through, and
         * loadCategories then keeps the previous dimensionLazy.
         */
        if (myNewDrawerData.containerHeight <= 0) {
            CategoryPipelineTrace.event("drawer.request.skip") {
                "vm=$diagnosticInstanceId tx=$transitionId req=$requestId reason=invalid-height"
            }
            return
        }

        /**
         * Playlists watch two M3U counts, one per boolean flag, combined into a Pair so that a
         * change in either one counts. Other types watch a single count. distinctUntilChanged
         * followed by drop(1) skips the current value: if the count starts at 3, nothing happens;
         * when it becomes 4, a forced reload runs. That forced call re-enters this method and
         * replaces both watchers, including the one that called it.
         */
        recentlyPlayedReconcileJob?.cancel()
        recentlyPlayedReconcileJob =
            viewModelScope.launch {
                val mediaSourceId = myNewDrawerData.credentialType.mediaSourceId

                val countFlow = if (myNewDrawerData.contentType == ContentType.CHOICE_PLAYLIST) {
                    combine(
                        categoryRepository.observeM3uRecentlyPlayedItemCount(mediaSourceId, false),
                        categoryRepository.observeM3uRecentlyPlayedItemCount(mediaSourceId, true)
                    ) { streams, videos -> Pair(streams, videos) }
                } else {
                    categoryRepository.observeRecentlyPlayedItemCount(mediaSourceId, myNewDrawerData.contentType)
                }

                countFlow
                    .distinctUntilChanged()
                    .drop(1)
                    .collect { getCategoriesFlow(myNewDrawerData, true) }
            }
        /**
         * Same pattern for the downloads count: the first value is skipped and any later change
         * forces a reload.
         */
        downloadsReconcileJob?.cancel()
        downloadsReconcileJob =
            viewModelScope.launch {
                val mediaSourceId = myNewDrawerData.credentialType.mediaSourceId
                categoryRepository.observeDownloadsItemCount(mediaSourceId, myNewDrawerData.contentType)
                    .distinctUntilChanged()
                    .drop(1)
                    .collect { getCategoriesFlow(myNewDrawerData, true) }
            }
        /**
         * With a conflated channel this overwrites any request not yet taken. The result is used
         * only for the trace event below.
         */
        val sendResult = _categoryLoadRequests.trySend(
            CategoryLoadRequest(
                requestId = requestId,
                transitionId = transitionId,
                data = myNewDrawerData,
            )
        )
        CategoryPipelineTrace.event("drawer.request.sent") {
            "vm=$diagnosticInstanceId tx=$transitionId req=$requestId type=${myNewDrawerData.contentType} " +
                "success=${sendResult.isSuccess} closed=${sendResult.isClosed} error=${sendResult.exceptionOrNull()?.let { "${it::class.simpleName}:${it.message}" }} scopeActive=${isScopeActive()}"
        }
    }

    /**
     * Must run after _categoryLoadRequests is initialized, which declaration order guarantees.
     * collectLatest cancels the running loadCategories as soon as a newer request arrives.
     */
    init {
        CategoryPipelineTrace.event("drawer.init") {
            "vm=$diagnosticInstanceId scopeActive=${isScopeActive()}"
        }
        viewModelScope.launch {
            CategoryPipelineTrace.event("drawer.consumer.start") {
                "vm=$diagnosticInstanceId scopeActive=${isScopeActive()}"
            }
            try {
                _categoryLoadRequests.receiveAsFlow().collectLatest { request ->
                    CategoryPipelineTrace.event("drawer.consumer.receive") {
                        "vm=$diagnosticInstanceId tx=${request.transitionId} req=${request.requestId} " +
                            "type=${request.data.contentType} scopeActive=${isScopeActive()}"
                    }
                    loadCategories(request)
                }
            } catch (cancelled: CancellationException) {
                CategoryPipelineTrace.event("drawer.consumer.cancelled") {
                    "vm=$diagnosticInstanceId scopeActive=${isScopeActive()} cause=${cancelled.message}"
                }
                throw cancelled
            } catch (throwable: Throwable) {
                CategoryPipelineTrace.event("drawer.consumer.failed") {
                    "vm=$diagnosticInstanceId scopeActive=${isScopeActive()} " +
                        "error=${throwable::class.simpleName}:${throwable.message}"
                }
                throw throwable
            } finally {
                CategoryPipelineTrace.event("drawer.consumer.completed") {
                    "vm=$diagnosticInstanceId scopeActive=${isScopeActive()}"
                }
            }
        }
    }

    // --------------------------------------------------------------------------------------------------------------------
    //     ---> Flow <===
    // --------------------------------------------------------------------------------------------------------------------

    private val _categoryScreenState: MutableStateFlow<CategoryScreenState> =
        MutableStateFlow(CategoryScreenState.Loading)
    /**
     * Read-only view of the state that loadCategories sets to Loading and then Loaded.
     */
    val categoryScreenState: StateFlow<CategoryScreenState> = _categoryScreenState

    /**
     * Runs after the first init block and after _categoryScreenState is initialized, because
     * initializers run in declaration order.
     */
    init {
        _isInitialized.value = true
    }

    /**
     * True only while the ViewModel scope's Job exists and is active; it reads false once the
     * scope is cancelled.
     */
    internal fun isScopeActive(): Boolean {
        return viewModelScope.coroutineContext[Job]?.isActive == true
    }

    override fun onCleared() {
        CategoryPipelineTrace.event("drawer.onCleared") {
            "vm=$diagnosticInstanceId scopeActive=${isScopeActive()} " +
                "screenState=${_categoryScreenState.value::class.simpleName}"
        }
        super.onCleared()
    }

    /**
     * Invoked only by the channel consumer, one request at a time. A newer request cancels this
     * call under collectLatest.
     */
    private suspend fun loadCategories(request: CategoryLoadRequest) {
        val data = request.data
        val startedAt = TimeSource.Monotonic.markNow()
        CategoryPipelineTrace.event("drawer.load.start") {
            "vm=$diagnosticInstanceId tx=${request.transitionId} req=${request.requestId} " +
                "type=${data.contentType} scopeActive=${isScopeActive()}"
        }
        // Loading is published first, so the UI drops the previous list before the new flow is
        // built.
        _categoryScreenState.value = CategoryScreenState.Loading
        CategoryPipelineTrace.event("drawer.state.loading") {
            "vm=$diagnosticInstanceId tx=${request.transitionId} req=${request.requestId} " +
                "type=${data.contentType}"
        }
        log.d("getCategoriesFlow CategoryScreenState.Loading")
        val newDimension = IntSize(
            data.containerWidth,
            data.containerHeight
        )
        log.d("Update (1)  ->  updateDimensionLazy with $newDimension")
        // Only keep a changed size whose both sides are strictly positive
        if (newDimension != dimensionLazy && newDimension.height > 0 && newDimension.width > 0) {
            log.d("Update (2)  ->  updateDimensionLazy with $newDimension")
            dimensionLazy = newDimension
        }

        // Both the repository and lastMyNewDrawerData are updated before loading, so later
        // duplicate checks compare against this request.
        categoryRepository.updatePreviousDrawerData(
            value = data
        )
        lastMyNewDrawerData = data
        // Launched directly in viewModelScope rather than inside the consumer, so a newer request
        // does not cancel it. The mutex makes these ensure steps run one at a time across loads,
        // and runCatching swallows their failures.
        viewModelScope.launch {
            rpReconcileMutex.withLock {
                runCatching {
                    categoryRepository.ensureRecentlyPlayedCategory(
                        mediaSourceId = data.credentialType.mediaSourceId,
                        contentType = data.contentType
                    )
                    categoryRepository.ensureDownloadsCategory(
                        mediaSourceId = data.credentialType.mediaSourceId,
                        contentType = data.contentType
                    )
                }
            }
        }
        // The focused index is read before the column state is reset and becomes the paging
        // startIndex, so the list reopens at the item that was focused before.
        val categoryStateByContentType = getCategoryStateByContentType(data.contentType)
        val focusedIndex =
            categoryStateByContentType.focusInterfaceImpl.focusedIndex.value
        // A fresh LazyListState; the scroll lambda in createFocusInterfaceImplForCategory picks it
        // up through the lookup.
        categoryStateByContentType.columnState = LazyListState()
        log.d("getCategoriesFlow CategoryScreenState.Loaded")
        // The new Job is a child of the scope's Job, so it also ends when the ViewModel is
        // cleared. Cancelling the previous one stops the old cachedIn sharing.
        pagingCacheJob?.cancel()
        val cacheJob = Job(viewModelScope.coroutineContext[Job])
        pagingCacheJob = cacheJob
        val categoriesPagingDataFlow =
            categoryRepository.getCategoriesPagingDataFlow(
                mediaSourceId = data.credentialType.mediaSourceId,
                contentType = data.contentType,
                textToSearch = data.queryCategory?.textToSearch,
                categorySort = data.categorySort,
                pageSize = getPageSize(
                    contentLayout = CategoryLayout.ColumCategory,
                    containerDimension = dimensionLazy,
                    itemSizeOverrideDp = CategoryLayout.ColumCategory.myLayoutState.itemSizeInDp
                        .times(CARD_ZOOM_MIN)
                        .roundToInt()
                ),
                startIndex = focusedIndex
            ).cachedIn(CoroutineScope(viewModelScope.coroutineContext + cacheJob))
        // The published state reuses the per-type focus wiring and the new column state, and adds
        // the cached paging flow.
        _categoryScreenState.value = CategoryScreenState.Loaded(
            CategoryState(
                columnState = categoryStateByContentType.columnState,
                focusInterfaceImpl = categoryStateByContentType.focusInterfaceImpl,
                data = categoriesPagingDataFlow
            )
        )
        // elapsedMs runs from the start of this load up to publishing Loaded.
        CategoryPipelineTrace.event("drawer.state.loaded") {
            "vm=$diagnosticInstanceId tx=${request.transitionId} req=${request.requestId} " +
                "type=${data.contentType} flow=${CategoryPipelineTrace.identity(categoriesPagingDataFlow)} " +
                "elapsedMs=${startedAt.elapsedNow().inWholeMilliseconds} scopeActive=${isScopeActive()}"
        }
    }
}
