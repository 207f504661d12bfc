package com.norleren.app.ui.composable.search.unified

import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.search.categoryContentTypeFor
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.speech.rememberSpeechToTextController
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.TitleTopBar
import com.norleren.app.ui.composable.global.createMyTitleTopBar
import com.norleren.app.ui.composable.global.generic.cards.maxScaleWithMargin
import com.norleren.app.utils.collectAsLazyPagingItems
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.search_hero_prompt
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
    val screenSizeInfo = LocalScreenSizeInfo.current
    val speechController = rememberSpeechToTextController()
    // Keyed on availability, so the view model is updated again whenever it changes.
    LaunchedEffect(speechController.isAvailable()) {
        viewModel.updateMicAvailable(speechController.isAvailable())
    }
    // The speech controller is released when the screen leaves composition.
    DisposableEffect(Unit) { onDispose { speechController.release() } }
    val categories = viewModel.categoriesFlow.collectAsLazyPagingItems()
    val channelItems = viewModel.channelsFlow.collectAsLazyPagingItems()
    val vodItems = viewModel.vodFlow.collectAsLazyPagingItems()
    val seriesItems = viewModel.seriesFlow.collectAsLazyPagingItems()
    val epgItems = viewModel.programmesFlow.collectAsLazyPagingItems()

    // On borne la largeur de cellule à 24 % de la largeur d'écran (140 dp minimum).
    val maxCellWidth = (screenSizeInfo.wDP.value * 0.24f).toInt().coerceAtLeast(140)

    // Dimensions des cartes calculées depuis l'état de layout de chaque rubrique
    val channelState = channelCardLayout.myLayoutState
    // The layout's own size is kept when it is below the cap. At 960 dp wide the cap is 230; at
    // 500 dp it would be 120, so the 140 floor applies.
    val cW = channelState.itemSizeInDp.coerceAtMost(maxCellWidth)
    val cSpacing = channelState.effectiveSpacing
    // Height keeps the card ratio on the inner area only, then adds the spacing back. With width
    // 200, spacing 8 and ratio 1.5: (200 - 16) * 1.5 = 276, plus 16 gives 292.
    val cH = ((cW - cSpacing * 2) * channelState.ratio).toInt() + cSpacing * 2
    // The scale limit is taken from the capped width, not the layout's, so it matches the cell
    // actually drawn.
    val cMaxScale = maxScaleWithMargin(cW, cSpacing)

    val vodState = vodCardLayout.myLayoutState
    val mW = vodState.itemSizeInDp.coerceAtMost(maxCellWidth)
    val mSpacing = vodState.effectiveSpacing
    val mH = ((mW - mSpacing * 2) * vodState.ratio).toInt() + mSpacing * 2
    val mMaxScale = maxScaleWithMargin(mW, mSpacing)

    val serieState = serieCardLayout.myLayoutState
    val sW = serieState.itemSizeInDp.coerceAtMost(maxCellWidth)
    val sSpacing = serieState.effectiveSpacing
    val sH = ((sW - sSpacing * 2) * serieState.ratio).toInt() + sSpacing * 2
    val sMaxScale = maxScaleWithMargin(sW, sSpacing)

    // Without keys this is read once when the screen enters composition. nowSec then stays fixed
    // for as long as the screen is shown.
    val nowProvider = remember {
        Clock.System.now().epochSeconds
    }
    // The query is captured once, so recompositions never reset the field's text. Later edits
    // reach the view model through onValueChange.
    val initialQuery = remember { viewModel.searchQuery.value }

    // ── Collectes de l'état UI ──
    val selectedFilter by viewModel.activeFilter.collectAsStateWithLifecycle()
    // Lifecycle-aware collection stops reading these flows while the screen is not at least
    // started.
    val isFilterExpanded by viewModel.isFilterExpanded.collectAsStateWithLifecycle()
    val selectedCategory by viewModel.selectedCategory.collectAsStateWithLifecycle()
    val filterCategories by viewModel.filterCategories.collectAsStateWithLifecycle()
    val credential by viewModel.credential.collectAsStateWithLifecycle()

    // All three conditions must hold. A null content type means the active filter has no category
    // search for this credential.
    val isCategorySearchMode = isFilterExpanded
            && filterCategories.isNotEmpty()
            && categoryContentTypeFor(selectedFilter, credential) != null

    // The pressed flag is remembered inside the builder, so each place that invokes it keeps its
    // own mic state.
    val searchFieldBuilder: @Composable (isExpanded: Boolean) -> Unit = { isExpanded ->
        var isMicPressing by remember { mutableStateOf(false) }
        SearchField(
        initialValue = initialQuery,
        filterIndex = selectedFilter?.ordinal ?: -1,
        filterLabel = selectedFilter?.displayName,
        isFilterExpanded = isFilterExpanded,
        onFilterClick = { viewModel.toggleFilterDropdown() },
            onValueChange = { viewModel.updateQuery(it) },
            onDebouncedSubmit = { viewModel.onDebouncedSubmit(it) },
            onClose = onBack,
            onClear = { viewModel.clearQuery() },
        isMicAvailable = viewModel.isMicAvailable.collectAsStateWithLifecycle().value,
        onMicPress = {
            if (isMicPressing) {
                // A second press stops listening instead of starting another session.
                isMicPressing = false
                speechController.stopListening()
            } else {
                isMicPressing = true
                // Both the result and the error clear the pressed flag, so the next press starts
                // listening again. A recognised phrase is submitted right away rather than waiting
                // for typing to settle.
                speechController.startListening(
                    onResult = {
                        isMicPressing = false
                        viewModel.setQueryFromSpeech(it)
                        viewModel.onDebouncedSubmit(it)
                    },
                    onError = {
                        isMicPressing = false
                        viewModel.onSpeechFailed()
                    },
                )
            }
        },
        isExpanded = isExpanded,
    )
}

    // When hasFocusNeed is set, the top bar shows only a static prompt and the search field
    // appears only in the content. Otherwise the expanded field sits in the bar.
    val title: @Composable () -> Unit = if (hasFocusNeed) {
        createMyTitleTopBar(stringResource(Res.string.search_hero_prompt))
    } else {
        {
        searchFieldBuilder(true)
    }
    }

    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val navigationIcon: @Composable () -> Unit = {
        BackIcon(onBack = onBack)
    }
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
        handleDpadScroll = true,
        scrollBehavior = scrollBehavior,
        onBack = onBack,
    )
}
