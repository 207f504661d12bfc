/*
 * Builds the unified search screen: a top bar whose title is either a fixed prompt or the search
 * field itself, over a scrolling column holding the filter panel, a history row and up to five
 * paged result rows. UnifiedSearchScreen collects the view model's paging flows and UI state,
 * derives each card row's width and height from its ContentLayout, and hands everything to
 * UnifiedSearchContent. Each row reports its item count back to the view model through
 * updateRowCount and its vertical position into a local snapshot map. When hasFocusNeed is set,
 * focus moves through MyFocusManager and the view model's zone lookups, and back presses from the
 * filter panel are intercepted. searchFieldContent wires MySearchBar's clear, mic and filter slots
 * to the view model.
 */
package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState
import androidx.paging.LoadState
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.search.QueryCategory
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.UnifiedSearchFilter
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.models.search.categoryContentTypeFor
import com.norleren.app.models.search.resolveFilterPanelBackTarget
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.MyLayoutState
import com.norleren.app.speech.SearchMicButton
import com.norleren.app.speech.SpeechToTextController
import com.norleren.app.speech.rememberSpeechToTextController
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.cards.maxScaleWithMargin
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.lazylist.lazygrid.ContentGridCard
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.search.MySearchBar
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.utils.collectAsLazyPagingItems
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.channels
import ixlatia.composeapp.generated.resources.no_result_found
import ixlatia.composeapp.generated.resources.search_hero_prompt
import ixlatia.composeapp.generated.resources.search_history_row_title
import ixlatia.composeapp.generated.resources.search_row_categories
import ixlatia.composeapp.generated.resources.search_row_programmes
import ixlatia.composeapp.generated.resources.series
import ixlatia.composeapp.generated.resources.videos
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.drop
import org.jetbrains.compose.resources.stringResource

/**
 * Écran "Recherche unifiée" — point d'entrée unique pour toute recherche dans
 * l'application (catégories, Live, Films, Séries, EPG).
 *
 * @param viewModel [UnifiedSearchViewModel] contenant tous les flux + état UI.
 * @param onBack    Retour au menu précédent.
 * @param onCategoryClick Sélection d'une catégorie (mode recherche catégorie).
 * @param onChannelClick / onVodClick / onSerieClick / onProgrammeClick Sélection d'un élément
 *   de la rubrique correspondante.
 * @param onItemLongClick Appui long sur un élément (optionnel).
 */
@OptIn(ExperimentalTime::class)
@Composable
fun UnifiedSearchScreen(
    viewModel: UnifiedSearchViewModel,
    channelCardLayout: ContentLayout,
    vodCardLayout: ContentLayout,
    serieCardLayout: ContentLayout,
    onBack: () -> Unit,
    onCategoryClick: (MyCategory) -> Unit,
    onChannelClick: (item: MyGenericDataItemGrid) -> Unit,
    onVodClick: (item: MyGenericDataItemGrid) -> Unit,
    onSerieClick: (item: MyGenericDataItemGrid) -> Unit,
    onProgrammeClick: (item: StreamWithProgramme) -> Unit,
    onItemLongClick: ((item: MyGenericDataItemGrid) -> Unit)? = null
) {
    // Screen size is read only to cap cell widths through maxCellWidth below.
    val screenSizeInfo = LocalScreenSizeInfo.current
    // The same controller decides whether searchFieldContent builds a mic slot and is passed into
    // SearchMicButton.
    val speechController = rememberSpeechToTextController()
    // The key is the availability Boolean, so the view model is updated on first composition and
    // again only when availability flips, not on every recomposition.
    LaunchedEffect(speechController.isAvailable()) {
        viewModel.updateMicAvailable(speechController.isAvailable())
    }
    // These LazyPagingItems instances are handed down unchanged, so UnifiedSearchContent both
    // renders them and reads their loadState and calls retry() on them.
    val categories = viewModel.categoriesFlow.collectAsLazyPagingItems()
    val channelItems = viewModel.channelsFlow.collectAsLazyPagingItems()
    val vodItems = viewModel.vodFlow.collectAsLazyPagingItems()
    val seriesItems = viewModel.seriesFlow.collectAsLazyPagingItems()
    // Programme results are collected as MyGenericDataItemGrid; the rows cast them back to
    // StreamWithProgramme before rendering or forwarding a click.
    val epgItems = viewModel.programmesFlow.collectAsLazyPagingItems()

    // On borne la largeur de cellule à 24 % de la largeur d'écran (140 dp minimum).
    val maxCellWidth = (screenSizeInfo.wDP.value * 0.24f).toInt().coerceAtLeast(140)

    // Dimensions des cartes calculées depuis l'état de layout de chaque rubrique
    val channelState = channelCardLayout.myLayoutState
    // The layout's item size is capped at the screen cap. For example, a 960 dp wide screen gives
    // a cap of 230 (960 × 0.24 = 230.4, truncated), so an itemSizeInDp of 300 becomes 230, while
    // 180 stays 180.
    val cW = channelState.itemSizeInDp.coerceAtMost(maxCellWidth)
    val cSpacing = channelState.effectiveSpacing
    // Height is the inner width (width minus spacing on both sides) times the layout ratio,
    // truncated, with the spacing added back. For example, cW 230, spacing 8 and ratio 1.5 give
    // (214 × 1.5) = 321, plus 16, so 337.
    val cH = ((cW - cSpacing * 2) * channelState.ratio).toInt() + cSpacing * 2
    // The card's focused scale limit is derived from the same capped width and spacing, so the
    // focus zoom is sized for the capped cell.
    val cMaxScale = maxScaleWithMargin(cW, cSpacing)

    // Same width, height and scale derivation as the channel row, using the VOD layout state.
    val vodState = vodCardLayout.myLayoutState
    val mW = vodState.itemSizeInDp.coerceAtMost(maxCellWidth)
    val mSpacing = vodState.effectiveSpacing
    val mH = ((mW - mSpacing * 2) * vodState.ratio).toInt() + mSpacing * 2
    val mMaxScale = maxScaleWithMargin(mW, mSpacing)

    // Same derivation again for the series row; only the layout state differs.
    val serieState = serieCardLayout.myLayoutState
    val sW = serieState.itemSizeInDp.coerceAtMost(maxCellWidth)
    val sSpacing = serieState.effectiveSpacing
    val sH = ((sW - sSpacing * 2) * serieState.ratio).toInt() + sSpacing * 2
    val sMaxScale = maxScaleWithMargin(sW, sSpacing)

    // Captured once with no key, so this epoch-seconds value stays fixed while the screen is
    // composed and every programme card compares against that same instant.
    val nowProvider = remember {
        Clock.System.now().epochSeconds
    }
    // Snapshot of the view model's query at first composition; later typing does not change it, so
    // the search bar is seeded only once.
    val initialQuery = remember { viewModel.searchQuery.value }

    // ── Collectes de l'état UI ──
    val selectedFilter by viewModel.activeFilter.collectAsStateWithLifecycle()
    // Lifecycle-aware collection stops collecting while the lifecycle is below its active state
    // and resumes with the latest value.
    val isFilterExpanded by viewModel.isFilterExpanded.collectAsStateWithLifecycle()
    val selectedCategory by viewModel.selectedCategory.collectAsStateWithLifecycle()
    val filterCategories by viewModel.filterCategories.collectAsStateWithLifecycle()
    val credential by viewModel.credential.collectAsStateWithLifecycle()

    // All three conditions must hold. For example, an open panel with an empty filterCategories
    // list gives false, and so does a filter for which categoryContentTypeFor returns null with
    // the current credential; the category options are hidden in both cases.
    val isCategorySearchMode = isFilterExpanded
            && filterCategories.isNotEmpty()
            && categoryContentTypeFor(selectedFilter, credential) != null

    // The search bar (MySearchBar with its clear, mic and filter slots). D-pad actions are on
    // only where the field sits expanded.
    val searchFieldBuilder: @Composable (isExpanded: Boolean) -> Unit = { isExpanded ->
        searchFieldContent(
            viewModel = viewModel,
            controller = speechController,
            onBack = onBack,
            initialQuery = initialQuery,
            isFilterExpanded = isFilterExpanded,
            activeFilter = selectedFilter,
            useDpadActions = isExpanded,
        )
    }

    // When hasFocusNeed is set, the bar shows a fixed prompt title and the field moves into the
    // content header (searchField(true) inside UnifiedSearchContent). Otherwise the field itself
    // becomes the title.
    val title: @Composable () -> Unit = if (hasFocusNeed) {
        createMyTitleTopBar(stringResource(Res.string.search_hero_prompt))
    } else {
        {
        // true here means the clear slot is built, because the title field is the only place the
        // field appears in this branch.
        searchFieldBuilder(true)
    }
    }

    // A pinned behavior keeps the bar in place while the content below scrolls.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val navigationIcon: @Composable () -> Unit = {
        BackIcon(onBack = onBack)
    }
    // Every value computed above is passed into the content lambda; the content reads nothing from
    // this scope by itself.
    TitleTopBar(
        title = title,
        navigationIcon = navigationIcon,
        content = {
            UnifiedSearchContent(
                isFilterExpanded = isFilterExpanded,
                viewModel = viewModel,
                categoriesItems = categories,
                channelItems = channelItems,
                vodItems = vodItems,
                seriesItems = seriesItems,
                programmeItems = epgItems,
                activeFilter = selectedFilter,
                credentialType = credential,
                filterCategories = filterCategories,
                showCategoryOptions = isCategorySearchMode,
                categoryItemHeight = 44,
                onBack = onBack,
                onCategoryClick = onCategoryClick,
                channelWidth = cW,
                channelHeight = cH,
                onChannelClick = onChannelClick,
                onItemLongClick = onItemLongClick,
                vodWidth = mW,
                vodHeight = mH,
                onVodClick = onVodClick,
                serieWidth = sW,
                serieHeight = sH,
                onSerieClick = onSerieClick,
                programmeWidth = 230,
                programmeHeight = 116,
                onProgrammeClick = onProgrammeClick,
                searchField = searchFieldBuilder,
                selectedCategory = selectedCategory,
                channelCardLayout = channelCardLayout,
                channelSpacing = cSpacing,
                channelState = channelState,
                channelMaxScale = cMaxScale,
                vodCardLayout = vodCardLayout,
                vodSpacing = mSpacing,
                vodState = vodState,
                vodMaxScale = mMaxScale,
                serieCardLayout = serieCardLayout,
                serieSpacing = sSpacing,
                serieState = serieState,
                serieMaxScale = sMaxScale,
                nowSec = nowProvider,
            )
        },
        scrollBehavior = scrollBehavior,
        onBack = onBack,
    )
}

/** Reads the current filter categories. */
internal fun filterCategoriesValue(filterCategories: State<List<MyCategory>>): List<MyCategory> = filterCategories.value

/** Reads the current credential type. */
internal fun credentialTypeValue(credentialType: State<CredentialType>): CredentialType = credentialType.value

/**
 * Wraps the unified clear affordance, forwarding the focus/back/cancel wiring to the
 * shared [UnifiedSearchClearButton] composable.
 */
@Composable
private fun clearButtonSlot(
    viewModel: UnifiedSearchViewModel,
    onBack: () -> Unit,
    clearText: () -> Unit,
) {
    // The clear button takes its focus handling from the view model's clearButtonFocusInterface,
    // so its D-pad neighbours come from the view model, not from this slot.
    UnifiedSearchClearButton(
        focusInterface = viewModel.clearButtonFocusInterface,
        onClear = clearText,
        onBack = onBack,
    )
}

/**
 * Wraps the voice-to-text mic, forwarding the focus/stop wiring to the
 * shared [SearchMicButton] composable.
 */
@Composable
private fun micButtonSlot(
    controller: SpeechToTextController,
    onBack: () -> Unit,
    viewModel: UnifiedSearchViewModel,
    setText: (String) -> Unit,
) {
    // A function reference is passed rather than a computed value, so the element left of the mic
    // is resolved each time SearchMicButton asks for it.
    SearchMicButton(
        controller = controller,
        setText = setText,
        onBack = onBack,
        focusElementLeft = viewModel::zoneLeftOfMic,
    )
}

/**
 * Wraps the filter trigger, forwarding the focus/expansion/filter-state wiring
 * to the shared [UnifiedSearchFilterButton] composable.
 */
@Composable
private fun filterButtonSlot(
    viewModel: UnifiedSearchViewModel,
    onBack: () -> Unit,
    isFilterExpanded: Boolean,
    activeFilter: UnifiedSearchFilter,
) {
    // Keyed on viewModel, so the same function reference survives recompositions and the button
    // does not receive a new callback each time.
    val onFilterClick = remember(viewModel) { viewModel::toggleFilterExpanded }
    UnifiedSearchFilterButton(
        expanded = isFilterExpanded,
        activeFilter = activeFilter,
        focusInterface = viewModel.filterButtonFocusInterface,
        onToggle = onFilterClick,
        onBack = onBack,
    )
}

/** Shows the search field without D-pad actions. */
@Composable
private fun collapsedSearchField(searchField: @Composable (Boolean) -> Unit) {
    // false means searchFieldContent passes a null clear slot.
    searchField(false)
}

/**
 * Wraps the back icon, forwarding the [onBack] navigation handler to the shared
 * [BackIcon] composable.
 */
@Composable
private fun backIconSlot(onBack: () -> Unit) {
    // Right and down from the back icon both lead to the search input, so leaving the icon with
    // the D-pad lands on the field.
    BackIcon(
        onClick = onBack,
        alternateFocus = AlternateFocus(
            right = NewFocusElement.UnifiedSearchInput,
            down = NewFocusElement.UnifiedSearchInput,
        ),
    )
}

/**
 * Renders the [MySearchBar] shared composable, threading the voice search
 * controller through as the mic slot.
 */
@Composable
private fun searchFieldContent(
    viewModel: UnifiedSearchViewModel,
    controller: SpeechToTextController,
    onBack: () -> Unit,
    initialQuery: String,
    isFilterExpanded: Boolean,
    activeFilter: UnifiedSearchFilter,
    useDpadActions: Boolean,
) {
    // The focus interface box comes from the view model, so whichever copy of the field is
    // composed uses the same focus wiring.
    val focusInterfaceImplBox = viewModel.focusInterfaceImplBox
    // Remembered without keys: built once from the initial query. A blank or empty initial query
    // gives null, so the bar starts with no preset query.
    val category = remember {
        if (initialQuery.isNotBlank()) QueryCategory(initialQuery, null) else null
    }
    val queryInjections = viewModel.queryInjections
    // The clear slot exists only where D-pad actions are on; the collapsed field gets null.
    val clearButton = if (useDpadActions) {
        @Composable { clearText: () -> Unit -> clearButtonSlot(viewModel, onBack, clearText) }
    } else {
        null
    }
    // Availability is checked at composition time; when the controller reports it unavailable, no
    // mic slot is passed at all.
    val micButton: (@Composable ((String) -> Unit) -> Unit)? = if (controller.isAvailable()) {
        @Composable { setText: (String) -> Unit -> micButtonSlot(controller, onBack, viewModel, setText) }
    } else {
        null
    }
    // The bar reports a QueryCategory and a size. Only the text is forwarded, and the IntSize is
    // discarded.
    val updateQuery = remember(viewModel) { { q: QueryCategory, _: IntSize -> viewModel.updateSearchQuery(q.textToSearch) } }
    // Remembered without keys because categoryFromText depends only on its argument.
    val categoryFromTextLambda = remember { { text: String -> categoryFromText(text) } }
    val placeholder: @Composable () -> Unit = { Text(stringResource(Res.string.search_hero_prompt)) }
    // Called on the bar's search action, so the current query is written to history only when the
    // user submits, not on each keystroke.
    val recordHistory = remember(viewModel) { { viewModel.recordCurrentQueryToHistory() } }
    // Not remembered, so each recomposition captures the current isFilterExpanded and activeFilter
    // for the button.
    val filterButton = @Composable {
        filterButtonSlot(viewModel, onBack, isFilterExpanded, activeFilter)
    }
    // injectedQueryFlow lets the view model push text into the field; history term clicks go
    // through injectQuery to reach it.
    MySearchBar(
        onBack = onBack,
        onQueryChange = updateQuery,
        focusInterfaceImplBox = focusInterfaceImplBox,
        queryData = category,
        makeQueryData = categoryFromTextLambda,
        placeholder = placeholder,
        micSlot = micButton,
        injectedQueryFlow = queryInjections,
        onSearchAction = recordHistory,
        externalClearSlot = clearButton,
        trailingActionSlot = filterButton,
    )
}

/**
 * Wraps free text the same way as the initial query, with a null second field.
 */
private fun categoryFromText(text: String): QueryCategory {
    return QueryCategory(text, null)
}

private fun updateHistoryRowCount(viewModel: UnifiedSearchViewModel, count: Int) {
    // Reports how many history items the row shows so the view model can count the row when it
    // resolves zones.
    viewModel.updateRowCount(SearchRowKind.History, count)
}

private fun injectHistoryQuery(viewModel: UnifiedSearchViewModel, query: String) {
    // Clicking a history term does not search directly; the term is handed to the view model,
    // which feeds the search field through queryInjections.
    viewModel.injectQuery(query)
}

/** Stores the row's Y position in its parent. */
private fun recordHistoryRowOffset(rowOffsets: SnapshotStateMap<SearchRowKind, Int>, coordinates: LayoutCoordinates) {
    // The Y position is relative to the row's parent layout and truncated to whole pixels before
    // it is stored under History.
    rowOffsets[SearchRowKind.History] = coordinates.positionInParent().y.toInt()
}

private fun updateCategoriesRowCount(viewModel: UnifiedSearchViewModel, count: Int) {
    // Reports the categories row's item count, keyed as Categories.
    viewModel.updateRowCount(SearchRowKind.Categories, count)
}

/** Stores the row's Y position in its parent. */
private fun recordCategoriesRowOffset(rowOffsets: SnapshotStateMap<SearchRowKind, Int>, coordinates: LayoutCoordinates) {
    // Same truncated parent-relative Y, stored under Categories.
    rowOffsets[SearchRowKind.Categories] = coordinates.positionInParent().y.toInt()
}

/** Builds the item content of the categories row: one chip per category. */
private fun categoryChipSlot(
    chipHeight: Int,
    onCategoryClick: (MyCategory) -> Unit,
): @Composable (Int, MyCategory, FocusUiState<MyCategory>, Float) -> Unit = { _, item, _, _ ->
    val onClick = remember(onCategoryClick, item) { { onCategoryClick(item) } }
    SearchCategoryChip(item, chipHeight, onClick)
}

/** Stores the row's Y position in its parent. */
private fun recordChannelsRowOffset(rowOffsets: SnapshotStateMap<SearchRowKind, Int>, coordinates: LayoutCoordinates) {
    // Same truncated parent-relative Y, stored under Channels.
    rowOffsets[SearchRowKind.Channels] = coordinates.positionInParent().y.toInt()
}

/* =========================================================
 * Cards
 * ========================================================= */

private fun UnifiedSearchViewModel.setChannelRowCount(count: Int) {
    // Extension form of the same count report, keyed as Channels.
    updateRowCount(SearchRowKind.Channels, count)
}

/**
 * The card reports its clicked item as Any. Anything that is not a MyGenericDataItemGrid is
 * dropped without calling onChannelClick, and the index and focus flag are not consulted.
 */
private fun channelClickHandler(
    onChannelClick: (MyGenericDataItemGrid) -> Unit,
    index: Int,
    clicked: Any,
    isFocused: Boolean
) {
    (clicked as? MyGenericDataItemGrid)?.let(onChannelClick)
}

private fun channelLongClickHandler(
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    item: MyGenericDataItemGrid
) {
    // When no long-click handler was supplied (null), the long press does nothing.
    onItemLongClick?.invoke(item)
}

/**
 * Pins the cell to the capped row width and renders a grid card (isGrid true) using the row's
 * spacing, ratio and focus scale. Clicks are routed through the cast-and-forward handler above.
 */
@Composable
private fun channelItem(
    channelItemWidth: Int,
    channelCardLayout: ContentLayout,
    channelSp: Int,
    layoutState: MyLayoutState,
    onChannelClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    channelMaxScale: Float,
    index: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float
) {
    // The cell width equals the itemWidthDp the row was given, so the card fills exactly its slot.
    Box(
        modifier = Modifier.width(channelItemWidth.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Positional arguments follow ContentGridCard's order: index, item, layout, isGrid,
        // hasFocusNeed, spacing, ratio, click, long click, focus state, progress and max scale.
        // Both callbacks are new lambdas on each composition.
        ContentGridCard(
            index,
            item,
            channelCardLayout,
            true,
            hasFocusNeed,
            channelSp,
            layoutState.ratio,
            { i: Int, clicked: Any, focused: Boolean ->
                channelClickHandler(onChannelClick, i, clicked, focused)
            },
            { clicked: MyGenericDataItemGrid ->
                channelLongClickHandler(onItemLongClick, clicked)
            },
            focusUiState,
            progress,
            channelMaxScale
        )
    }
}

/* =========================================================
 * Row: VOD
 * ========================================================= */

// Stores the VOD row's vertical position within its parent.
private fun SnapshotStateMap<SearchRowKind, Int>.recordVodRowOffset(
    coordinates: LayoutCoordinates
) {
    // Parent-relative Y, truncated to whole pixels.
    val posY = coordinates.positionInParent().y.toInt()
    // Stored under Vod in the shared offsets map, alongside the other rows' entries.
    put(SearchRowKind.Vod, posY)
}

private fun UnifiedSearchViewModel.setVodRowCount(count: Int) {
    // Reports the VOD row's item count, keyed as Vod.
    updateRowCount(SearchRowKind.Vod, count)
}

/**
 * Same cast-and-forward rule as channels: non-grid items are dropped, and the index and focus flag
 * are not consulted.
 */
private fun vodClickHandler(
    onVodClick: (MyGenericDataItemGrid) -> Unit,
    index: Int,
    clicked: Any,
    isFocused: Boolean
) {
    (clicked as? MyGenericDataItemGrid)?.let(onVodClick)
}

private fun vodLongClickHandler(
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    item: MyGenericDataItemGrid
) {
    // A null handler makes the long press do nothing.
    onItemLongClick?.invoke(item)
}

/**
 * Same cell structure as channelItem, driven by the VOD layout, spacing, ratio and scale.
 */
@Composable
private fun vodItem(
    vodItemWidth: Int,
    vodCardLayout: ContentLayout,
    vodSp: Int,
    layoutState: MyLayoutState,
    onVodClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    vodMaxScale: Float,
    index: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    progress: Float
) {
    // The cell width matches the VOD row's itemWidthDp.
    Box(
        modifier = Modifier.width(vodItemWidth.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Positional order matches the channel card, with the VOD values substituted.
        ContentGridCard(
            index,
            item,
            vodCardLayout,
            true,
            hasFocusNeed,
            vodSp,
            layoutState.ratio,
            { i: Int, clicked: Any, focused: Boolean ->
                vodClickHandler(onVodClick, i, clicked, focused)
            },
            { clicked: MyGenericDataItemGrid ->
                vodLongClickHandler(onItemLongClick, clicked)
            },
            focusUiState,
            progress,
            vodMaxScale
        )
    }
}

/** Records the vertical offset of the series row within its parent. */
private fun onSeriesRowPositioned(
    rowOffsets: SnapshotStateMap<SearchRowKind, Int>,
    coords: LayoutCoordinates
) {
    // Parent-relative Y, truncated, stored under Series.
    rowOffsets[SearchRowKind.Series] = coords.positionInParent().y.toInt()
}

private fun onSeriesCountChanged(viewModel: UnifiedSearchViewModel, count: Int) {
    // Reports the series row's item count, keyed as Series.
    viewModel.updateRowCount(SearchRowKind.Series, count)
}

/** The grid emits an untyped item: cast back before forwarding. */
private fun onSerieGridClicked(
    onSerieClick: (MyGenericDataItemGrid) -> Unit,
    idx: Any
) {
    // Despite its name, idx receives the clicked item. Anything that is not a
    // MyGenericDataItemGrid is ignored.
    val serie = idx as? MyGenericDataItemGrid
    if (serie != null) onSerieClick(serie)
}

private fun invokeSerieLongClick(
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    item: MyGenericDataItemGrid
) {
    // A null handler makes the long press do nothing.
    onItemLongClick?.invoke(item)
}

/**
 * Same cell as the channel and VOD items, but written with named arguments and with its callbacks
 * remembered. ratioAccent is passed on as the card's progress.
 */
@Composable
private fun SerieCardItem(
    maxCardWidthDp: Int,
    contentLayout: ContentLayout,
    cardsSpacing: Int,
    layoutState: MyLayoutState,
    onSerieClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    maxScale: Float,
    idx: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    ratioAccent: Float
) {
    Box(
        modifier = Modifier.width(maxCardWidthDp.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on onSerieClick, so the lambda is rebuilt only when the callback changes. It
        // ignores the index and the Boolean and forwards just the item.
        val onClick = remember(onSerieClick) { { idx: Int, item: Any, liked: Boolean -> onSerieGridClicked(onSerieClick, item) } }
        // Keyed on the long-click callback. A null callback still yields a lambda, which then does
        // nothing.
        val onLongClick = remember(onItemLongClick) { { item: MyGenericDataItemGrid -> invokeSerieLongClick(onItemLongClick, item) } }
        // maxFocusedScale receives serieMaxScale, computed from the capped series width and
        // spacing.
        ContentGridCard(
            index = idx,
            item = item,
            contentLayout = contentLayout,
            isGrid = true,
            hasFocusNeed = hasFocusNeed,
            spacingInDp = cardsSpacing,
            ratioItem = layoutState.ratio,
            onClickItem = onClick,
            onMyGenericDataItemGridLongClick = onLongClick,
            focusUiState = focusUiState,
            progress = ratioAccent,
            maxFocusedScale = maxScale
        )
    }
}

private fun onProgrammesCountChanged(viewModel: UnifiedSearchViewModel, count: Int) {
    // Reports the programmes row's item count, keyed as Programmes.
    viewModel.updateRowCount(SearchRowKind.Programmes, count)
}

private fun onProgrammeGridClicked(
    onProgrammeClick: (StreamWithProgramme) -> Unit,
    item: MyGenericDataItemGrid
) {
    // Only StreamWithProgramme items reach onProgrammeClick; any other grid item is dropped.
    val pwp = item as? StreamWithProgramme
    if (pwp != null) {
        onProgrammeClick(pwp)
    }
}

private fun onProgrammesRowPositioned(
    rowOffsets: SnapshotStateMap<SearchRowKind, Int>,
    coords: LayoutCoordinates
) {
    // Parent-relative Y, truncated, stored under Programmes.
    rowOffsets[SearchRowKind.Programmes] = coords.positionInParent().y.toInt()
}

@Composable
private fun ProgrammeCardItem(
    rowItemMaxWidthDp: Int,
    rowItemMaxHeightDp: Int,
    currentTimeSec: Long,
    onProgrammeClick: (StreamWithProgramme) -> Unit,
    idx: Int,
    item: MyGenericDataItemGrid,
    focusUiState: FocusUiState<MyGenericDataItemGrid>,
    ratioAccent: Float
) {
    // A non-programme item returns early and renders nothing in that slot. The focus state and
    // progress are not used by this card.
    val pwp = item as? StreamWithProgramme ?: return
    // Keyed on both the callback and the item, so a recycled slot showing a different programme
    // gets a fresh click lambda.
    val onClick = remember(onProgrammeClick, pwp) { { onProgrammeClick(pwp) } }
    // nowSec is the instant captured once by UnifiedSearchScreen, so every card measures against
    // the same time.
    SearchProgrammeCard(
        item = pwp,
        widthDp = rowItemMaxWidthDp,
        heightDp = rowItemMaxHeightDp,
        nowSec = currentTimeSec,
        onClick = onClick
    )
}

// Contenu de l'écran de recherche unifiée : panneau de filtres et rows de résultats par type.
@Composable
internal fun UnifiedSearchContent(
    isFilterExpanded: Boolean,
    viewModel: UnifiedSearchViewModel,
    categoriesItems: LazyPagingItems<MyCategory>,
    channelItems: LazyPagingItems<MyGenericDataItemGrid>,
    vodItems: LazyPagingItems<MyGenericDataItemGrid>,
    seriesItems: LazyPagingItems<MyGenericDataItemGrid>,
    programmeItems: LazyPagingItems<MyGenericDataItemGrid>,
    activeFilter: UnifiedSearchFilter,
    credentialType: CredentialType?,
    filterCategories: List<MyCategory>,
    showCategoryOptions: Boolean,
    categoryItemHeight: Int,
    onBack: () -> Unit,
    onCategoryClick: (MyCategory) -> Unit,
    channelWidth: Int,
    channelHeight: Int,
    onChannelClick: (MyGenericDataItemGrid) -> Unit,
    onItemLongClick: ((MyGenericDataItemGrid) -> Unit)?,
    vodWidth: Int,
    vodHeight: Int,
    onVodClick: (MyGenericDataItemGrid) -> Unit,
    serieWidth: Int,
    serieHeight: Int,
    onSerieClick: (MyGenericDataItemGrid) -> Unit,
    programmeWidth: Int,
    programmeHeight: Int,
    onProgrammeClick: (StreamWithProgramme) -> Unit,
    searchField: @Composable (Boolean) -> Unit,
    selectedCategory: MyCategory?,
    channelCardLayout: ContentLayout,
    channelSpacing: Int,
    channelState: MyLayoutState,
    channelMaxScale: Float,
    vodCardLayout: ContentLayout,
    vodSpacing: Int,
    vodState: MyLayoutState,
    vodMaxScale: Float,
    serieCardLayout: ContentLayout,
    serieSpacing: Int,
    serieState: MyLayoutState,
    serieMaxScale: Float,
    nowSec: Long,
) {
    // Local aliases; the same LazyPagingItems objects are used for both rendering and the
    // pagingByKind map.
    val channelsItems = channelItems
    val programmesItems = programmeItems
    // The Box scopes the remembered scroll state and offsets map together with the column they
    // belong to.
    Box {
        // événement scroll
        val scrollState = rememberScrollState()
        // Position verticale de chaque row, par SearchRowKind.
        val rowOffsets = remember { mutableStateMapOf<SearchRowKind, Int>() }

        // Panneau filtre refermé : le focus ne doit pas rester dans le panneau.
        LaunchedEffect(isFilterExpanded) {
            // The effect runs on first composition and on each change of isFilterExpanded, but
            // acts only when the panel is closed.
            if (!isFilterExpanded) {
                // The target comes from the currently focused element. A null result means focus
                // is not in a place that needs moving, so nothing is requested.
                resolveFilterPanelBackTarget(MyFocusManager.focusedElement.value, hasFocusNeed)?.let { target ->
                    MyFocusManager.requestFocus(target, "UnifiedSearch.filterPanelBack")
                }
            }
        }

        // Back depuis le panneau filtre : on intercepte via NavigationBackHandler.
        val filterPanelBackTarget = resolveFilterPanelBackTarget(
            MyFocusManager.focusedElement.value,
            hasFocusNeed,
        )
        // Back is intercepted only while a target exists, as computed at composition. The
        // completion handler resolves the target again, so it uses the focused element at the
        // moment back completes.
        NavigationBackHandler(
            state = rememberNavigationEventState(currentInfo = NavigationEventInfo.None),
            isBackEnabled = filterPanelBackTarget != null,
            onBackCompleted = {
                resolveFilterPanelBackTarget(
                    MyFocusManager.focusedElement.value,
                    hasFocusNeed,
                )?.let { target ->
                    MyFocusManager.requestFocus(target, "UnifiedSearch.filterPanelBack")
                }
            }
        )

        // Reset scroll top à chaque nouvel écran de recherche
        LaunchedEffect(Unit) {
            // Runs once per entry into this content: stale row positions are dropped and the
            // column starts at the top.
            rowOffsets.clear()
            // scrollTo suspends, which is why this runs inside the effect.
            scrollState.scrollTo(0)
        }

        // The raw query is collected here separately from the field's own text, so skeleton and
        // empty-state decisions follow the view model's value.
        val query by viewModel.searchQuery.collectAsStateWithLifecycle()
        val rowCounts by viewModel.rowCounts.collectAsStateWithLifecycle()
        // Recomputed on every composition from the latest rowCounts and the view model's
        // filtering.
        val filteredRowCounts = viewModel.filteredRowCounts(rowCounts)
        // filteredRowCounts is a plain value that is recomputed on every composition. The retry
        // effect below restarts only when the query changes, so it reads counts through this
        // updated state. Otherwise it would keep the map captured when it started.
        val latestFilteredRowCounts by rememberUpdatedState(filteredRowCounts)

        // History terms come already scoped to the account by the view model; the history row
        // renders them as given.
        val historyTerms by viewModel.historyForAccount.collectAsStateWithLifecycle()

        // "Chargement en cours" = n'importe quel kind actif avec LoadState.Loading au refresh.
        val pagingByKind = mapOf(
            SearchRowKind.Categories to categoriesItems,
            SearchRowKind.Channels to channelsItems,
            SearchRowKind.Vod to vodItems,
            SearchRowKind.Series to seriesItems,
            SearchRowKind.Programmes to programmesItems,
        )
        // Only rows included by the active filter count. For example, a Programmes refresh still
        // loading while the filter excludes Programmes does not set anyLoading.
        val anyLoading = pagingByKind.any { (kind, pager) ->
            activeFilter.includes(kind) && pager.loadState.refresh is LoadState.Loading
        }

        // Skeletons uniquement quand l'utilisateur a commencé à saisir une query.
        val queryTrimmed = query.trim()
        // Trimming means a query of only spaces counts as no query, so no skeletons and no
        // empty-state message appear.
        val hasQuery = queryTrimmed.isNotEmpty()
        // Skeletons de Programmes ne s'affichent qu'à partir de 2 caractères.
        val allowSkeletons = hasQuery
        // Measured on the trimmed text: "a" gives false and "ab" gives true.
        val allowSkeletonsProgrammes = queryTrimmed.length >= 2

        // Détection des rows vides : History et les rows filtrées off sont exclues ;
        // une row sans compte est considérée vide.
        val rowsThatDisplayContent = SearchRowKind.entries.filter { it != SearchRowKind.History && activeFilter.includes(it) }
        // A row with no reported count counts as 0. If the filter includes no content row, the
        // list is empty and all() returns true.
        val allEmpty = rowsThatDisplayContent.all { (filteredRowCounts[it] ?: 0) == 0 }

        // TV : relance les rows en erreur qui n'ont rien à afficher.
        if (hasFocusNeed) {
            // The collector below reads the filter through this state, so a filter change is seen
            // without restarting it.
            val latestActiveFilter by rememberUpdatedState(activeFilter)
            // Keyed on query, so each new query starts a fresh retriedKinds set and earlier
            // retries no longer block new ones.
            LaunchedEffect(query) {
                // Re-evaluated whenever a pager's refresh state or the latest counts change. Only
                // rows included by the active filter, whose refresh is in error and that have
                // nothing to show are retried; a row that still has items is left alone. Each row
                // is retried at most once per query.
                val retriedKinds = mutableSetOf<SearchRowKind>()
                // snapshotFlow re-runs the block when a read state changes and emits only when the
                // list differs. For each emission, add() returns false for kinds already retried,
                // so each kind is retried at most once per query.
                snapshotFlow {
                    pagingByKind.filter { (kind, pager) ->
                        latestActiveFilter.includes(kind) && pager.loadState.refresh is LoadState.Error && (latestFilteredRowCounts[kind] ?: 0) == 0
                    }.keys.toList()
                }.collect { failed -> failed.filter { retriedKinds.add(it) }.forEach { pagingByKind.getValue(it).retry() } }
            }
        }

        // TV : le contenu du panneau filtre change → on redemande le focus sur l'élément courant.
        if (hasFocusNeed) {
            // The four values are bundled into one list, so a change to any of them changes the
            // list's equality and triggers one emission.
            val latestFilterPanelState by rememberUpdatedState(listOf(isFilterExpanded, activeFilter, credentialType, filterCategories))
            // Keyed on Unit: one collector lives as long as the content, and it reads the latest
            // bundle through the updated state.
            LaunchedEffect(Unit) {
                snapshotFlow { latestFilterPanelState }
                    .drop(1)
                    .collect {
                        // drop(1) above skips the value present at start, so focus is re-requested
                        // only after a real change, and only when an element is currently focused.
                        MyFocusManager.focusedElement.value?.let { element ->
                            MyFocusManager.requestFocus(element, "UnifiedSearch.filterPanelChanged")
                        }
                    }
            }
        }

        // The whole column scrolls with scrollState, the same state that is reset to 0 on entry,
        // and children are spaced 16 dp apart.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // En-tête TV : champ de recherche, puis options de filtre et de catégorie
            if (hasFocusNeed) {
                // The header holds the field and, below it, the filter and category options,
                // centered horizontally.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The field's width is capped at 840 dp, with 24 dp side padding inside that
                    // cap.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .widthIn(max = 840.dp)
                            .padding(horizontal = 24.dp),
                    ) {
                        // true turns on D-pad actions, so the header field gets the clear slot.
                        searchField(true)
                    }

                    // Filter options are composed only while the panel is expanded.
                    if (isFilterExpanded) {
                        // When the view model finds no zone below the options, focus stays on the
                        // options themselves.
                        UnifiedSearchFilterOptions(
                            selected = activeFilter,
                            firstResultZone = { viewModel.zoneBelowFilterOptions() ?: NewFocusElement.UnifiedSearchFilterOptions },
                            onSelected = viewModel::selectFilter,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }

                    // showCategoryOptions already includes the expanded check, so the category
                    // options only appear alongside open filter options.
                    if (showCategoryOptions) {
                        // If no row is non-empty, focus moving down stays on the category options.
                        UnifiedSearchCategoryOptions(
                        categories = filterCategories,
                        selected = selectedCategory,
                        zoneBelow = { viewModel.firstNonEmptyRowZone() ?: NewFocusElement.UnifiedSearchFilterCategories },
                        onSelected = viewModel::selectCategory,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    }
                }
            } else if (isFilterExpanded) {
                // Mobile : options de filtre sans champ de recherche
                UnifiedSearchFilterOptions(
                    selected = activeFilter,
                    firstResultZone = { viewModel.zoneBelowFilterOptions() ?: NewFocusElement.UnifiedSearchFilterOptions },
                    onSelected = viewModel::selectFilter,
                    modifier = Modifier.fillMaxWidth(),
                )

                // Same condition as the TV header, without the search field, which lives in the
                // top bar here.
                if (showCategoryOptions) {
                    // Same fallback as the TV header: with no non-empty row below, focus stays on
                    // the categories.
                    UnifiedSearchCategoryOptions(
                        categories = filterCategories,
                        selected = selectedCategory,
                        zoneBelow = { viewModel.firstNonEmptyRowZone() ?: NewFocusElement.UnifiedSearchFilterCategories },
                        onSelected = viewModel::selectCategory,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }

            // Row 0 : History — toujours affichée en haut.
            // Clic sur un terme = relance la recherche dessus.
            UnifiedSearchHistoryRow(
                terms = historyTerms,
                title = stringResource(Res.string.search_history_row_title),
                itemHeightDp = categoryItemHeight,
                alternateFocusSupplier = {
                    AlternateFocus(viewModel.zoneAbove(SearchRowKind.History), viewModel.zoneBelow(SearchRowKind.History))
                },
                onRowCountChanged = { count -> updateHistoryRowCount(viewModel, count) },
                onTermClick = { term -> injectHistoryQuery(viewModel, term) },
                onBack = onBack,
                modifier = Modifier.onGloballyPositioned { coords -> recordHistoryRowOffset(rowOffsets, coords) },
            )

            // Row 1 : Categories — visible si le filtre actif la contient.
            if (activeFilter.includes(SearchRowKind.Categories)) {
                // The card width is fixed at 160 for categories on both TV and mobile.
                UnifiedSearchRow(
                    kind = SearchRowKind.Categories,
                    title = stringResource(Res.string.search_row_categories),
                    contentLazyPagingItems = categoriesItems,
                    seedItem = remember { MyCategory() },
                    itemWidthDp = 160,
                    itemHeightDp = categoryItemHeight,
                    allowSkeleton = allowSkeletons,
                    alternateFocusSupplier = {
                        AlternateFocus(viewModel.zoneAbove(SearchRowKind.Categories), viewModel.zoneBelow(SearchRowKind.Categories))
                    },
                    onRowCountChanged = { count -> updateCategoriesRowCount(viewModel, count) },
                    onItemClick = onCategoryClick,
                    onBack = onBack,
                    modifier = Modifier.onGloballyPositioned { coords -> recordCategoriesRowOffset(rowOffsets, coords) },
                    itemContent = categoryChipSlot(categoryItemHeight, onCategoryClick),
                )
            }

            // Row 2 : Channels — visible si le filtre actif la contient.
            if (activeFilter.includes(SearchRowKind.Channels)) {
                // The seed item is remembered so the row receives the same placeholder instance
                // across recompositions. The card size is the capped width and derived height
                // computed above.
                UnifiedSearchRow(
                    kind = SearchRowKind.Channels,
                    title = stringResource(Res.string.channels),
                    contentLazyPagingItems = channelsItems,
                    seedItem = remember<MyGenericDataItemGrid> { StreamWithProgramme() },
                    itemWidthDp = channelWidth,
                    itemHeightDp = channelHeight,
                    allowSkeleton = allowSkeletons,
                    alternateFocusSupplier = {
                        AlternateFocus(viewModel.zoneAbove(SearchRowKind.Channels), viewModel.zoneBelow(SearchRowKind.Channels))
                    },
                    onRowCountChanged = { count -> viewModel.setChannelRowCount(count) },
                    onItemClick = onChannelClick,
                    onBack = onBack,
                    modifier = Modifier.onGloballyPositioned { coords -> recordChannelsRowOffset(rowOffsets, coords) },
                    onItemLongClick = onItemLongClick,
                    itemContent = { index, item, focusState, progress ->
                        channelItem(channelWidth, channelCardLayout, channelSpacing, channelState, onChannelClick, onItemLongClick, channelMaxScale, index, item, focusState, progress)
                    },
                )
            }

            // Row 3 : VOD — visible si le filtre actif la contient.
            if (activeFilter.includes(SearchRowKind.Vod)) {
                // Same construction as the channel row, with VOD sizes, layout and callbacks.
                UnifiedSearchRow(
                    kind = SearchRowKind.Vod,
                    title = stringResource(Res.string.videos),
                    contentLazyPagingItems = vodItems,
                    seedItem = remember<MyGenericDataItemGrid> { StreamWithProgramme() },
                    itemWidthDp = vodWidth,
                    itemHeightDp = vodHeight,
                    allowSkeleton = allowSkeletons,
                    alternateFocusSupplier = {
                        AlternateFocus(viewModel.zoneAbove(SearchRowKind.Vod), viewModel.zoneBelow(SearchRowKind.Vod))
                    },
                    onRowCountChanged = { count -> viewModel.setVodRowCount(count) },
                    onItemClick = onVodClick,
                    onBack = onBack,
                    modifier = Modifier.onGloballyPositioned { coords -> rowOffsets.recordVodRowOffset(coords) },
                    onItemLongClick = onItemLongClick,
                    itemContent = { index, item, focusState, progress ->
                        vodItem(vodWidth, vodCardLayout, vodSpacing, vodState, onVodClick, onItemLongClick, vodMaxScale, index, item, focusState, progress)
                    },
                )
            }

            // Row 4 : Series — visible si le filtre actif la contient.
            if (activeFilter.includes(SearchRowKind.Series)) {
                // Same construction again for series, rendered through SerieCardItem.
                UnifiedSearchRow(
                    kind = SearchRowKind.Series,
                    title = stringResource(Res.string.series),
                    contentLazyPagingItems = seriesItems,
                    seedItem = remember<MyGenericDataItemGrid> { StreamWithProgramme() },
                    itemWidthDp = serieWidth,
                    itemHeightDp = serieHeight,
                    allowSkeleton = allowSkeletons,
                    alternateFocusSupplier = {
                        AlternateFocus(viewModel.zoneAbove(SearchRowKind.Series), viewModel.zoneBelow(SearchRowKind.Series))
                    },
                    onRowCountChanged = { count -> onSeriesCountChanged(viewModel, count) },
                    onItemClick = onSerieClick,
                    onBack = onBack,
                    modifier = Modifier.onGloballyPositioned { coords -> onSeriesRowPositioned(rowOffsets, coords) },
                    onItemLongClick = onItemLongClick,
                    itemContent = { index, item, focusState, progress ->
                        SerieCardItem(serieWidth, serieCardLayout, serieSpacing, serieState, onSerieClick, onItemLongClick, serieMaxScale, index, item, focusState, progress)
                    },
                )
            }

            // Row 5 : Programmes — visible si le filtre actif la contient ;
            // skeletons à partir de 2 caractères.
            if (activeFilter.includes(SearchRowKind.Programmes)) {
                // Skeletons use the stricter two-character rule, clicks go through the
                // StreamWithProgramme cast, and no long-click handler is passed for this row.
                UnifiedSearchRow(
                    kind = SearchRowKind.Programmes,
                    title = stringResource(Res.string.search_row_programmes),
                    contentLazyPagingItems = programmesItems,
                    seedItem = remember<MyGenericDataItemGrid> { StreamWithProgramme() },
                    itemWidthDp = programmeWidth,
                    itemHeightDp = programmeHeight,
                    allowSkeleton = allowSkeletonsProgrammes,
                    alternateFocusSupplier = {
                        AlternateFocus(viewModel.zoneAbove(SearchRowKind.Programmes), viewModel.zoneBelow(SearchRowKind.Programmes))
                    },
                    onRowCountChanged = { count -> onProgrammesCountChanged(viewModel, count) },
                    onItemClick = { item -> onProgrammeGridClicked(onProgrammeClick, item) },
                    onBack = onBack,
                    modifier = Modifier.onGloballyPositioned { coords -> onProgrammesRowPositioned(rowOffsets, coords) },
                    itemContent = { index, item, focusState, progress ->
                        ProgrammeCardItem(programmeWidth, programmeHeight, nowSec, onProgrammeClick, index, item, focusState, progress)
                    },
                )
            }

            // Empty state : query non vide, aucune row active en chargement,
            // et toutes les rows affichées sont vides.
            if (hasQuery && allEmpty && !anyLoading) {
                // Shown only when there is a trimmed query, every displayed content row reports 0
                // items and no included row is refreshing. A query whose rows are all filtered out
                // therefore shows the message.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 48.dp, end = 0.dp, bottom = 0.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The message uses the onSurfaceVariant color in bodyLarge, centered 48 dp
                    // below the last row.
                    Text(
                        text = stringResource(Res.string.no_result_found),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
