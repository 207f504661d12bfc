package com.norleren.app.ui.composable.search.unified

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState
import androidx.paging.LoadState

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.resolveFilterPanelBackTarget
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.MyLayoutState
import com.norleren.app.utils.MyFocusManager
import com.norleren.app.utils.LazyPagingItems
import com.norleren.app.utils.NewFocusElement
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.search.UnifiedSearchFilter

import kotlinx.coroutines.flow.drop

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.channels
import ixlatia.composeapp.generated.resources.no_result_found
import ixlatia.composeapp.generated.resources.search_history_row_title
import ixlatia.composeapp.generated.resources.search_row_categories
import ixlatia.composeapp.generated.resources.search_row_programmes
import ixlatia.composeapp.generated.resources.series
import ixlatia.composeapp.generated.resources.videos

import org.jetbrains.compose.resources.stringResource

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
    val channelsItems = channelItems
    val programmesItems = programmeItems
    Box {
        // événement scroll
        val scrollState = rememberScrollState()
        // Position verticale de chaque row, par SearchRowKind.
        val rowOffsets = remember { mutableStateMapOf<SearchRowKind, Int>() }

        // Panneau filtre refermé : le focus ne doit pas rester dans le panneau.
        LaunchedEffect(isFilterExpanded) {
            // This only acts when the panel closes. A null target means the focused element needs
            // no move, so nothing is requested.
            if (!isFilterExpanded) {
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
            // Runs once each time the screen enters composition. Stored row offsets are dropped
            // before the scroll resets, so no old position is kept against the new scroll.
            rowOffsets.clear()
            scrollState.scrollTo(0)
        }

        // A click on a history term goes through updateQuery, so this query value and every paged
        // row follow that term.
        val query by viewModel.searchQuery.collectAsStateWithLifecycle()
        val rowCounts by viewModel.rowCounts.collectAsStateWithLifecycle()
        val filteredRowCounts = viewModel.filteredRowCounts(rowCounts)
        // filteredRowCounts is a plain value that is recomputed on every composition. The retry
        // effect below is keyed on Unit and never restarts, so it reads counts through this
        // updated state. Otherwise it would keep the map captured on the first composition.
        val latestFilteredRowCounts by rememberUpdatedState(filteredRowCounts)

        // History terms feed the History row, which always renders whatever the filter is. It is
        // excluded from the emptiness check below.
        val historyTerms by viewModel.historyForAccount.collectAsStateWithLifecycle()

        // "Chargement en cours" = n'importe quel kind actif avec LoadState.Loading au refresh.
        val pagingByKind = mapOf(
            SearchRowKind.Categories to categoriesItems,
            SearchRowKind.Channels to channelsItems,
            SearchRowKind.Vod to vodItems,
            SearchRowKind.Series to seriesItems,
            SearchRowKind.Programmes to programmesItems,
        )
        // Only kinds included by the active filter are checked. A hidden row that is still loading
        // does not hold back the empty state.
        val anyLoading = pagingByKind.any { (kind, pager) ->
            activeFilter.includes(kind) && pager.loadState.refresh is LoadState.Loading
        }

        // Skeletons uniquement quand l'utilisateur a commencé à saisir une query.
        val queryTrimmed = query.trim()
        // The query is trimmed first, so a query of only spaces, such as "   ", counts as no
        // query: no skeletons and no empty state.
        val hasQuery = queryTrimmed.isNotEmpty()
        // Skeletons de Programmes ne s'affichent qu'à partir de 2 caractères.
        val allowSkeletons = hasQuery
        // Counted on the trimmed text. For example, "a" shows no programme skeletons and "ab"
        // does; the other rows show them from the first character.
        val allowSkeletonsProgrammes = queryTrimmed.length >= 2

        // Détection des rows vides : History et les rows filtrées off sont exclues ;
        // une row sans compte est considérée vide.
        val rowsThatDisplayContent = SearchRowKind.entries.filter { it != SearchRowKind.History && activeFilter.includes(it) }
        // A kind with no entry in filteredRowCounts counts as 0. If the filter includes no content
        // row, the list is empty and all() returns true, so any non-empty query shows the empty
        // state.
        val allEmpty = rowsThatDisplayContent.all { (filteredRowCounts[it] ?: 0) == 0 }

        // TV : relance les rows en erreur qui n'ont rien à afficher.
        if (hasFocusNeed) {
            LaunchedEffect(Unit) {
                // Re-evaluated whenever a pager's refresh state or the latest counts change. Only
                // rows whose refresh is in error and that have nothing to show are retried; a row
                // that still has items is left alone. snapshotFlow skips a result equal to the
                // previous one, so the same failed list is not retried again until the set
                // changes.
                snapshotFlow {
                    pagingByKind.filter { (kind, pager) ->
                        pager.loadState.refresh is LoadState.Error && (latestFilteredRowCounts[kind] ?: 0) == 0
                    }.values.toList()
                }.collect { failed -> failed.forEach { it.retry() } }
            }
        }

        // TV : le contenu du panneau filtre change → on redemande le focus sur l'élément courant.
        if (hasFocusNeed) {
            LaunchedEffect(Unit) {
                // Wrapping the four values in one list makes a change to any of them emit. drop(1)
                // skips the value read when the effect starts, so focus is only re-requested after
                // a real change and not on first display.
                snapshotFlow { listOf(isFilterExpanded, activeFilter, credentialType, filterCategories) }
                    .drop(1)
                    .collect {
                        MyFocusManager.focusedElement.value?.let { element ->
                            MyFocusManager.requestFocus(element, "UnifiedSearch.filterPanelChanged")
                        }
                    }
            }
        }

        // The scroll state drives this Column directly, so scrollTo(0) at entry moves the whole
        // screen, header included, back to the top.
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
                // TV header: the field comes first, then the filter options, then the category
                // options, and all of them scroll together with the rows.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .widthIn(max = 840.dp)
                            .padding(horizontal = 24.dp),
                    ) {
                        searchField(true)
                    }

                    if (isFilterExpanded) {
                        UnifiedSearchFilterOptions(
                            selected = activeFilter,
                            firstResultZone = { viewModel.zoneBelowFilterOptions() ?: NewFocusElement.UnifiedSearchFilterOptions },
                            onSelected = viewModel::selectFilter,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }

                    // Nested inside the TV header, so the category options follow the filter
                    // options without a separate check on the panel being open.
                    if (showCategoryOptions) {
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

                // On mobile this is reached only when the panel is open, which showCategoryOptions
                // also requires.
                if (showCategoryOptions) {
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
                // Unlike the other grid rows, programmes receive no onItemLongClick, so a long
                // press is not forwarded here.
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
                // Shown only when all three hold: there is a query, no included row is refreshing,
                // and every included content row has a count of 0.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 48.dp, end = 0.dp, bottom = 0.dp),
                    contentAlignment = Alignment.Center,
                ) {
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
