/*
 * Drives a paged content grid or list screen: it turns load requests into a GridScreenState, keeps
 * focus, scroll and multi-selection state, and forwards sort, layout, immersive-mode and zoom
 * settings to GridRepository. Requests from init, from settings changes and from reloads all go
 * through getMyGenericDataItemGridPagingDataFlow into a conflated channel. The channel is
 * collected with collectLatest, so a newer request cancels a loadGrid that is still running.
 * loadGrid stores the parameters as the repository's previous ones, so later reloads and settings
 * changes reuse them. It also decides whether the lazy list or grid state and the focus are reset,
 * and builds a fresh focus handler for the chosen layout.
 */
package com.norleren.app.models.grid

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import co.touchlab.kermit.Logger
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.FocusType
import com.norleren.app.models.global.focus.PipDockFocus
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.generic.enumdir.ChannelSort
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.presentation.grid.GridScreenState
import com.norleren.app.presentation.grid.GridUIParams
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.repository.GridRepository
import com.norleren.app.repository.getRepositoryGridByContentType
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterManualAndAuto
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.scrollCenterManualAndAuto
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.ui.dimensions.dpToPxMultiplatform
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class GridViewModel(
    private val gridRepository: GridRepository
) : AbstractPlayableItemViewModel() {

    private val log = Logger(Logger.config, "GridViewModel")

    // size of the lazy container (width, height); starts as (-1, -1) until measured
    private var dimensionLazy: IntSize = IntSize(-1, -1)
    /**
     * Incremented once per loadGrid call and copied into a local there.
     */
    private var dbgSeq = 0

    /**
     * The two factories create brand-new lazy states, which start scrolled to the top. They are
     * used for the initial values and again whenever loadGrid needs to reset scrolling.
     */
    companion object {
        private fun initLazyColumnState(): LazyListState {
            return LazyListState()
        }

        private fun initGridState(): LazyGridState {
            return LazyGridState()
        }
    }

    // Private mutable state flows
    private val _focusedItemOnGrid = MutableStateFlow<MyGenericDataItemGrid>(StreamWithProgramme())

    // Read-only view of the focused item
    private val focusedItemOnGrid: StateFlow<MyGenericDataItemGrid> = _focusedItemOnGrid

    /**
     * Only one of these two states is handed to the screen at a time. loadGrid picks it by whether
     * the layout uses a grid, so a list and a grid never share scroll state.
     */
    private val _lazyColumnState = MutableStateFlow(initLazyColumnState())
    private val _lazyGridState = MutableStateFlow(initGridState())

    // FocusInterface variables
    private val _gridFocusedIndex = MutableStateFlow(0)
    /**
     * The focused index and item flows are passed into every FocusInterfaceImpl that is created.
     * Replacing the handler after each load therefore keeps the same focus data, unless loadGrid
     * resets it.
     */
    private val _gridFocusedItem = MutableStateFlow<MyGenericDataItemGrid>(StreamWithProgramme())

    // keep reference to the currently visible category so the grid/list state
    // can be reset when the user switches between categories (screen stays alive).
    private var currentCategoryId: Long? = null

    /**
     * Null until the first load, so the first comparison in loadGrid always counts as a
     * layout-type change and resets the matching state.
     */
    private var currentLayoutUsesGrid: Boolean? = null

    // Only update when the size really changes and the new size is a measured, non-zero one
    fun updateDimensionLazy(value: IntSize) {
        // The new size is stored only when it differs and the new width and height are both
        // non-zero. A zero size, e.g. while hidden, is skipped and the last measured size is kept,
        // so the first measurement, e.g. (1920, 1080), is accepted.
        if (value != dimensionLazy) {
            // Width and height are checked separately; either one being zero is enough to ignore
            // the update.
            if (value.height != 0) {
                // and we are not switching to a zero value
                if (value.width != 0) {
                    dimensionLazy = value
                    // After a new size is accepted, the column count of an already loaded screen
                    // is recomputed from the new width. The state is re-emitted only when the
                    // count actually differs, e.g. when the width changes enough to fit one more
                    // column.
                    if (hasFocusNeed) {
                        val oldState = _myGridScreenState.value
                        if (oldState is GridScreenState.Loaded) {

                            val tt = oldState.contentLayout
                            val newColumn = tt.calculateColumnNumber(dimensionLazy.width)
                            if (newColumn != oldState.columns) {
                                _myGridScreenState.value = oldState.copy(columns = newColumn)
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun getStreamsByCategoryId(
        mediaSourceId: Long, categoryId: Long
    ): List<StreamWithProgramme> {
        // The sort is always read for CHOICE_CHANNEL, whatever category is asked for. The stored
        // value must be a ChannelSort, or the cast throws.
        val currentContentSort = gridRepository.getContentSortByContentType(ContentType.CHOICE_CHANNEL)
        return gridRepository.getStreamsByCategoryId(
            mediaSourceId, categoryId, currentContentSort as ChannelSort
        )
    }

    /**
     * The search text comes from the query of the most recent load request, not from a parameter.
     */
    suspend fun getRecentlyPlayedStreams(mediaSourceId: Long): List<StreamWithProgramme> =
        gridRepository.getRecentlyPlayedStreams(mediaSourceId, queryItemGrid.textToSearch)

    @Suppress("unused")
    fun isCurrentCategoryDownloads(): Boolean =
        gridRepository.previousGridUIParams.myCategory.isDownloads()

    @Suppress("unused")
    fun getCurrentGridCategoryIsFavorite(): Boolean =
        gridRepository.previousGridUIParams.myCategory.isFavorite

    // -----------------------------------------------------------------------------------------------------
    // MULTI-SELECTION
    // -----------------------------------------------------------------------------------------------------

    private val _selectionMode = MutableStateFlow(false)
    val selectionMode: StateFlow<Boolean> = _selectionMode

    /**
     * Selection is keyed by streamId. Two items with the same streamId therefore count as one, and
     * the later one replaces the earlier.
     */
    private val _selectedItems = MutableStateFlow<Map<Int, MyGenericDataItemGrid>>(emptyMap())
    val selectedItems: StateFlow<Map<Int, MyGenericDataItemGrid>> = _selectedItems

    /**
     * Starting selection discards any earlier selection and keeps only this item.
     */
    fun enterSelectionMode(item: MyGenericDataItemGrid) {
        _selectedItems.value = mapOf(item.streamId to item)
        _selectionMode.value = true
    }

    fun toggleSelection(item: MyGenericDataItemGrid) {
        val current = _selectedItems.value
        val updated = if (current.containsKey(item.streamId)) current - item.streamId else current + (item.streamId to item)
        _selectedItems.value = updated
        // Deselecting the last item leaves selection mode by itself, so the mode is never on with
        // an empty map.
        if (updated.isEmpty()) _selectionMode.value = false
    }

    fun clearSelection() {
        _selectionMode.value = false
        _selectedItems.value = emptyMap()
    }

    /**
     * Builds the focus handler for one layout; the scroll callback captures that layout. The
     * handler has to be rebuilt whenever the layout changes, which loadGrid does after every load.
     */
    private fun createFocusInterfaceImpl(contentLayout: ContentLayout): FocusInterfaceImpl<MyGenericDataItemGrid> {
        return FocusInterfaceImpl(
            _gridFocusedItem,
            _gridFocusedIndex,
            NewFocusElement.Grid,
            ScrollToIndexInterfaceImpl { index ->
                // scroll only once the container has been measured
                if (dimensionLazy.height > 0 && dimensionLazy.width > 0) {
                    // In grid mode the item size and spacing are converted from dp to px. The item
                    // height is itemSizeInDp times ratio, truncated to whole dp before the
                    // conversion, e.g. 100 dp × 1.5 gives 150 dp. The spacing is passed for both
                    // spacing arguments.
                    val contentLayoutState = contentLayout.myLayoutState
                    if (contentLayout.useGridForLayoutState()) {
                        val currentGridState = _lazyGridState.value
                        val itemSpacing = contentLayoutState.spacing
                        currentGridState.scrollCenterManualAndAuto(
                            index,
                            dimensionLazy.width,
                            dimensionLazy.height,
                            dpToPxMultiplatform(contentLayoutState.itemSizeInDp).toInt(),
                            dpToPxMultiplatform((contentLayoutState.itemSizeInDp * contentLayoutState.ratio).toInt()).toInt(),
                            dpToPxMultiplatform(itemSpacing).toInt(),
                            dpToPxMultiplatform(itemSpacing).toInt(),
                        )
                    } else {
                        // List mode passes fixed values together with the measured height and does
                        // not use the layout's sizes.
                        val currentLazyColumnState = _lazyColumnState.value
                        currentLazyColumnState.scrollCenterManualAndAuto(
                            index,
                            80,
                            0,
                            dimensionLazy.height
                        )
                    }
                }
            },
            {
                // Built anew each time the lambda runs, so the search-screen flag and
                // PipDockFocus.panelActive are read at that moment, not when the handler is
                // created. The Category target is left out on the search screen, and PIP_DOCK is
                // offered only while the panel is active.
                AlternateFocus(
                    NewFocusElement.ContentLayout,
                    null,
                    if (isSearchScreen()) null else NewFocusElement.Category,
                    if (PipDockFocus.panelActive) NewFocusElement.PIP_DOCK else null,
                    null,
                    null,
                    {
                        // Returns false on the search screen. Otherwise it calls the drawer opener
                        // if one was registered and returns true even when none was.
                        if (isSearchScreen()) {
                            false
                        } else {
                            _openDrawer.value?.invoke()
                            true
                        }
                    }
                )
            },
        )
    }

    /**
     * Starts with the CHOICE_CHANNEL layout until the first loadGrid replaces it. The lambdas
     * inside only read _isSearchScreen and _openDrawer when they run, so those properties can be
     * declared below this one.
     */
    private val _focusInterfaceImpl =
        MutableStateFlow(createFocusInterfaceImpl(gridRepository.getContentLayoutByContentType(ContentType.CHOICE_CHANNEL)))

    private val focusInterfaceImpl: StateFlow<FocusInterfaceImpl<MyGenericDataItemGrid>> = _focusInterfaceImpl

    private val _isSearchScreen = mutableStateOf(false)
    private val _openDrawer = mutableStateOf<(() -> Unit)?>(null)

    private fun isSearchScreen(): Boolean = _isSearchScreen.value

    /**
     * Both values live in Compose state and are read lazily by the focus handler's fallback, so a
     * later call changes behaviour for handlers that already exist.
     */
    fun updateIsSearchAndOpenDrawer(isSearchScreen: Boolean, openDrawer: (() -> Unit)?) {
        _isSearchScreen.value = isSearchScreen
        _openDrawer.value = openDrawer
    }

    private var _isInitialized = mutableStateOf(false)
    val isInitialized: State<Boolean> get() = _isInitialized

    private val _myGridScreenState = MutableStateFlow<GridScreenState>(GridScreenState.Loading)
    val myGridScreenState: StateFlow<GridScreenState> = _myGridScreenState.asStateFlow()

    /**
     * CONFLATED keeps only the newest unsent request. Several quick requests therefore lead to at
     * most one pending load besides the one currently running.
     */
    private val _gridLoadRequests = Channel<GridUIParams>(Channel.CONFLATED)

    // paging flow for the current category and search query, provided by the gridRepository
    private val _myGenericDataItemGridFlow = mutableStateOf<Flow<PagingData<MyGenericDataItemGrid>>>(
        emptyFlow()
    )

    private var queryItemGrid: QueryItemGrid = QueryItemGrid("", null)

    /**
     * The init block runs after the properties above it, so the channel and queryItemGrid already
     * exist when it uses them. The collector starts before the first request is sent, and the
     * first request replays the repository's saved parameters. isInitialized becomes true as soon
     * as that request is queued, not when loading finishes.
     */
    init {
        viewModelScope.launch {
            _gridLoadRequests.receiveAsFlow().collectLatest { gridUIParams ->
                loadGrid(gridUIParams)
            }
        }
        val mySavedLatestSearch = gridRepository.previousGridUIParams
        getMyGenericDataItemGridPagingDataFlow(mySavedLatestSearch)
        _isInitialized.value = true
    }

    /**
     * Runs only inside collectLatest. Any suspension point, such as the 200 ms delay, is where a
     * newer request can cancel this one before it publishes a Loaded state.
     */
    private suspend fun loadGrid(gridUIParams: GridUIParams) {
        val myCategory = gridUIParams.myCategory
        val queryItemGrid1 = gridUIParams.queryItemGrid
        val textToSearch = queryItemGrid1.textToSearch
        val contentSort = gridUIParams.contentSort

        val currenLayoutEntriesForContent =
            gridRepository.getContentLayoutByContentType(myCategory.subContentType)
        val subContentType = myCategory.subContentType
        // layouts with a focus type other than list or grid fall back to the first layout entry
        val actualCurrentLayout = when (currenLayoutEntriesForContent.myLayoutState.focusType) {
            // Only list and grid focus types are used directly; any other focus type falls back to
            // the first layout entry for that sub-content type.
            FocusType.LazyColumn, FocusType.LazyGrid -> currenLayoutEntriesForContent
            else -> gridRepository.getLayoutEntriesForContentType(
                subContentType
            ).first()
        }
        val startIndexOf = gridUIParams.startIndex
        dbgSeq++
        val mIdd = dbgSeq
        // Loading is shown first, and the delay gives a newer request a chance to cancel this load
        // before the repository is touched.
        _myGridScreenState.value = GridScreenState.Loading
        delay(200)
        // These parameters become the previous ones that reloads and settings changes copy.
        gridRepository.updatePreviousGridUIParams(gridUIParams)
        // The paging flow is built from dimensionLazy as it is right now. Before the first
        // measurement that is still (-1, -1).
        set_myGenericDataItemGridFlow(
            gridRepository.getPagingDataFlow(
                myCategory,
                textToSearch,
                startIndexOf,
                contentSort,
                dimensionLazy,
                viewModelScope
            )
        )
        val useGridForLayout = actualCurrentLayout.useGridForLayoutState()
        // Decide whether we should reset the internal list/grid state.
        // Reset when:
        //  - we're switching to a different category
        //  - or the layout type (list vs grid) has changed
        val justChangingFocus = (currentCategoryId != null)
        // The result is true on the first load or when the category id differs, e.g. going from 5
        // to 7. Reloading 5 while on 5 gives false.
        val categoryChanged =
            currentCategoryId == null || justChangingFocus && currentCategoryId != myCategory.categoryId
        val layoutTypeChanged = currentLayoutUsesGrid != useGridForLayout
        // Only the state the new layout will use is reset. A list-to-grid switch, for example,
        // creates a fresh grid state and leaves the list state untouched.
        if (categoryChanged || layoutTypeChanged) {
            if (useGridForLayout) {
                _lazyGridState.value = initGridState()
            } else {
                _lazyColumnState.value = initLazyColumnState()
            }
        }
        // If the category itself changed, also clear main focus info and the multi-selection.
        // Otherwise a non-zero startIndex moves the focus to that position.
        if (categoryChanged) {
            // On a category change the index is set to startIndex even when it is 0, and the
            // focused item and selection are cleared. When the category is the same, only a
            // positive startIndex moves focus, so a reload with startIndex 0 keeps the current
            // focus.
            _gridFocusedIndex.value = startIndexOf
            _gridFocusedItem.value = StreamWithProgramme()
            clearSelection()
        } else if (startIndexOf > 0) {
            // update the focus to the specified ordinal position
            _gridFocusedIndex.value = startIndexOf
        }
        currentCategoryId = myCategory.categoryId
        currentLayoutUsesGrid = useGridForLayout
        // The handler is rebuilt so that its scroll callback uses the layout chosen for this load.
        _focusInterfaceImpl.value = createFocusInterfaceImpl(actualCurrentLayout)
        // The column count is computed from the current width. If the container has not been
        // measured yet, it is computed from -1 and corrected later by updateDimensionLazy, but
        // only when hasFocusNeed is set.
        _myGridScreenState.value = GridScreenState.Loaded(
            _myGenericDataItemGridFlow.value,
            focusInterfaceImpl.value,
            gridRepository.getSortEntriesForContentType(gridUIParams.myCategory.subContentType),
            actualCurrentLayout,
            if (useGridForLayout) _lazyGridState.value else _lazyColumnState.value,
            actualCurrentLayout.calculateColumnNumber(dimensionLazy.width),
            contentSort,
            gridRepository.getLayoutEntriesForContentType(gridUIParams.myCategory.subContentType)
        )
    }

    /**
     * Clears the stored paging flow and publishes the given state as it is. The next loadGrid
     * overwrites both.
     */
    fun updateGridScreenState(gridScreenState: GridScreenState) {
        log.d("gridScreenState state to $gridScreenState")
        _myGenericDataItemGridFlow.value = emptyFlow()
        _myGridScreenState.value = gridScreenState
    }

    fun getSortEntriesForContentType(contentType: ContentType): List<ContentSort> =
        gridRepository.getSortEntriesForContentType(contentType)

    fun getContentSortByContentType(contentType: ContentType) =
        gridRepository.getContentSortByContentType(contentType)

    /**
     * The sort is saved first, then the previous parameters are re-requested with only the sort
     * changed. Category, query and startIndex stay as before.
     */
    fun updateContentSortByContentType(contentSort: ContentSort) {
        gridRepository.updateContentSortByContentType(contentSort)
        //update current grid... when updating anything in the menu we use previous grid ui params and execute an action
        val currentGridUIParams = gridRepository.previousGridUIParams
        getMyGenericDataItemGridPagingDataFlow(
            currentGridUIParams.copy(
                contentSort = contentSort
            )
        )
    }

    fun getLayoutEntriesForContentType(contentType: ContentType): List<ContentLayout> =
        gridRepository.getLayoutEntriesForContentType(contentType)

    fun getContentLayoutFlowByContentType(contentType: ContentType) =
        gridRepository.getContentLayoutFlowByContentType(contentType)

    fun getContentSortFlowByContentType(contentType: ContentType) =
        gridRepository.getContentSortFlowByContentType(contentType)

    /**
     * Same pattern as the sort change: the layout is saved, then a load is requested with the
     * previous parameters and only the layout swapped.
     */
    fun updateContentLayoutByContentType(contentLayout: ContentLayout) {
        gridRepository.updateContentLayoutByContentType(contentLayout)

        //update current grid... when updating anything in the menu we use previous grid ui params and execute an action
        val currentGridUIParams = gridRepository.previousGridUIParams

        getMyGenericDataItemGridPagingDataFlow(
            currentGridUIParams.copy(
                contentLayout = contentLayout
            )
        )
    }

    fun getImmersiveModeFlowByContentType(contentType: ContentType) =
        gridRepository.getImmersiveModeFlowByContentType(contentType)

    fun updateImmersiveModeByContentType(immersiveMode: Boolean, contentType: ContentType) {
        gridRepository.updateImmersiveModeByContentType(immersiveMode, contentType)
    }

    fun getCardZoomFlowByContentType(contentType: ContentType) =
        gridRepository.getCardZoomFlowByContentType(contentType)

    fun updateCardZoomByContentType(factor: Float, contentType: ContentType) {
        gridRepository.updateCardZoomByContentType(factor, contentType)
    }

    private fun set_myGenericDataItemGridFlow(value: Flow<PagingData<MyGenericDataItemGrid>>) {
        _myGenericDataItemGridFlow.value = value
    }

    /**
     * queryItemGrid is updated synchronously, before the load runs, so getRecentlyPlayedStreams
     * sees the new text at once. trySend on a conflated channel does not suspend.
     */
    fun getMyGenericDataItemGridPagingDataFlow(gridUIParams: GridUIParams) {
        queryItemGrid = gridUIParams.queryItemGrid
        log.d("Recomposition gridUIParams: $gridUIParams ")
        _gridLoadRequests.trySend(gridUIParams)
    }

    // reload current grid from repository (e.g., after toggling favorite inside favorites)
    fun reloadCurrentGrid() {
        // startIndex 0 together with an unchanged category makes loadGrid keep the existing focus
        // index, which lets removeFavoritesAndReload place focus beforehand.
        val currentGridUIParams = gridRepository.previousGridUIParams
        getMyGenericDataItemGridPagingDataFlow(currentGridUIParams.copy(startIndex = 0))
    }

    /**
     * Remove multiple favorites and reload the grid while moving focus to the
     * last removed item. The reload is executed after all deletions.
     */
    fun removeFavoritesAndReload(
        items: List<MyGenericDataItemGrid>,
        updateCount: (Long, ContentType, Long) -> Unit
    ) {
        // Deletions run one after another and updateCount is called after each one. Only then is
        // focus moved and the reload requested. With an empty list this only triggers a reload.
        viewModelScope.launch {
            // apply all deletions first
            items.forEach { item ->
                val repo = getRepositoryGridByContentType(item.contentType)
                repo.deleteFavorite(item)
                updateCount(
                    item.mediaSourceId,
                    item.contentType,
                    item.categoryId
                )
            }
            // move focus to the last removed item so the grid after reload points there
            if (items.isNotEmpty()) {
                updateFocusedIndex(items.last())
            }
            reloadCurrentGrid()
        }
    }

    /**
     * Convenience wrapper for removing a single favorite while delegating to
     * [removeFavoritesAndReload] which handles deletion + reload logic.
     */
    fun removeFavoriteAndReload(
        item: MyGenericDataItemGrid,
        updateCount: (Long, ContentType, Long) -> Unit
    ) = removeFavoritesAndReload(listOf(item), updateCount)

    override suspend fun updateFocusedIndex(myGenericDataItemGrid: MyGenericDataItemGrid) {
        // The new index comes from the repository's total count for this item's content and the
        // current focused index, passed through getNewFocusedIndex.
        val newMaxIndex = gridRepository.getTotalItemsCount(myGenericDataItemGrid)
        val newFocusedIndex =
            getNewFocusedIndex(_focusInterfaceImpl.value.focusedIndex.value, newMaxIndex)

        _focusInterfaceImpl.value.updateFocusStateMinimal(newFocusedIndex, null)

        // A negative index means there is nothing left to focus in the grid, so focus moves left
        // through the handler's alternate focus.
        if (newFocusedIndex < 0) {
            // nothing left to focus in the grid: move focus to the left
            focusInterfaceImpl.value.alternateFocus(FocusDirection.Left, viewModelScope)
        }
    }
}
