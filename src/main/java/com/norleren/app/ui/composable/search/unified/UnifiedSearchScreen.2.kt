package com.norleren.app.ui.composable.search.unified

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntSize
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.search.QueryCategory
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.search.SearchRowKind
import com.norleren.app.models.search.UnifiedSearchFilter
import com.norleren.app.models.search.UnifiedSearchViewModel
import com.norleren.app.speech.SearchMicButton
import com.norleren.app.speech.SpeechToTextController
import com.norleren.app.ui.composable.global.generic.common.BackIcon
import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState
import com.norleren.app.ui.composable.search.MySearchBar
import com.norleren.app.utils.NewFocusElement

/** Reads the current filter categories. */
internal fun filterCategoriesValue(filterCategories: State<List<MyCategory>>): List<MyCategory> = filterCategories.value

/** Reads the current credential type. */
internal fun credentialTypeValue(credentialType: State<CredentialType>): CredentialType = credentialType.value

/** Releases the speech controller when the screen leaves the composition. */
private fun DisposableEffectScope.disposeController(controller: SpeechToTextController): DisposableEffectResult =
    onDispose { controller.release() }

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
    UnifiedSearchClearButton(
        focusInterface = viewModel.clearButtonFocusInterface,
        clearText = clearText,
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
    // Keyed on viewModel so the stop callback keeps its identity across recompositions and is
    // rebuilt only for a new view model.
    val onStop = remember(viewModel) { viewModel::onVoiceSearchFinished }
    SearchMicButton(
        controller = controller,
        setText = setText,
        onBack = onBack,
        onStop = onStop,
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
    isFilterExpanded: State<Boolean>,
    activeFilter: State<UnifiedSearchFilter>,
) {
    // Keyed on viewModel for a stable click callback; a new view model yields a new reference.
    val onFilterClick = remember(viewModel) { viewModel::toggleFilterExpanded }
    UnifiedSearchFilterButton(
        isExpanded = isFilterExpanded.value,
        activeFilter = activeFilter.value,
        focusInterface = viewModel.filterButtonFocusInterface,
        onFilterClick = onFilterClick,
        onBack = onBack,
    )
}

/** Shows the search field without D-pad actions. */
@Composable
private fun collapsedSearchField(searchField: @Composable (Boolean) -> Unit) {
    searchField(false)
}

/**
 * Wraps the back icon, forwarding the [onBack] navigation handler to the shared
 * [BackIcon] composable.
 */
@Composable
private fun backIconSlot(onBack: () -> Unit) {
    // Both right and down move focus to the search input.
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
    isFilterExpanded: State<Boolean>,
    activeFilter: State<UnifiedSearchFilter>,
    useDpadActions: Boolean,
) {
    val focusInterfaceImplBox = viewModel.focusInterfaceImplBox
    // Computed once per composition and never re-keyed, so later changes to initialQuery don't
    // reach the bar; a blank or whitespace-only query gives no initial value.
    val category = remember {
        if (initialQuery.isNotBlank()) QueryCategory(initialQuery, null) else null
    }
    val queryInjections = viewModel.queryInjections
    // The clear slot exists only with D-pad actions on; otherwise null is passed for it.
    val clearButton = if (useDpadActions) {
        @Composable { clearText: () -> Unit -> clearButtonSlot(viewModel, onBack, clearText) }
    } else {
        null
    }
    // The mic slot is passed only when the controller reports itself available, otherwise null.
    val micButton: (@Composable ((String) -> Unit) -> Unit)? = if (controller.isAvailable) {
        @Composable { setText: (String) -> Unit -> micButtonSlot(controller, onBack, viewModel, setText) }
    } else {
        null
    }
    // Keyed on viewModel so the callback keeps one identity across recompositions; only the query
    // text is forwarded and the IntSize argument is dropped.
    val updateQuery = remember(viewModel) { { q: QueryCategory, _: IntSize -> viewModel.updateSearchQuery(q.textToSearch) } }
    val categoryFromTextLambda = remember { { text: String -> categoryFromText(text) } }
    val placeholder: @Composable () -> Unit = { UnifiedSearchPlaceholder() }
    val recordHistory = remember(viewModel) { { viewModel.recordCurrentQueryToHistory() } }
    // Unlike the clear and mic slots, the filter slot is always supplied.
    val filterButton = @Composable {
        filterButtonSlot(viewModel, onBack, isFilterExpanded, activeFilter)
    }
    MySearchBar(
        onBack = onBack,
        onSearch = updateQuery,
        focusInterfaceImplBox = focusInterfaceImplBox,
        wrapperSearchQueryInitialValue = category,
        textToCategory = categoryFromTextLambda,
        placeholder = placeholder,
        micButton = micButton,
        queryInjections = queryInjections,
        recordCurrentQueryToHistory = recordHistory,
        clearButton = clearButton,
        filterButton = filterButton,
    )
}

/**
 * Typed text always maps to a category with a null second field.
 */
private fun categoryFromText(text: String): QueryCategory {
    return QueryCategory(text, null)
}

private fun updateHistoryRowCount(viewModel: UnifiedSearchViewModel, count: Int) {
    viewModel.updateRowCount(SearchRowKind.History, count)
}

private fun injectHistoryQuery(viewModel: UnifiedSearchViewModel, query: String) {
    viewModel.injectQuery(query)
}

/** Stores the row's Y position in its parent. */
private fun recordHistoryRowOffset(rowOffsets: SnapshotStateMap<SearchRowKind, Int>, coordinates: LayoutCoordinates) {
    // The Float offset is truncated toward zero, so 120.7 is stored as 120; each write replaces
    // the previous offset for this row kind.
    rowOffsets[SearchRowKind.History] = coordinates.positionInParent().y.toInt()
}

private fun updateCategoriesRowCount(viewModel: UnifiedSearchViewModel, count: Int) {
    viewModel.updateRowCount(SearchRowKind.Categories, count)
}

/** Stores the row's Y position in its parent. */
private fun recordCategoriesRowOffset(rowOffsets: SnapshotStateMap<SearchRowKind, Int>, coordinates: LayoutCoordinates) {
    // Same truncation as the history row; one entry per row kind, overwritten on every layout
    // pass.
    rowOffsets[SearchRowKind.Categories] = coordinates.positionInParent().y.toInt()
}

/** Builds the item content of the categories row: one chip per category. */
private fun categoryChipSlot(
    chipHeight: Int,
    onCategoryClick: (MyCategory) -> Unit,
): @Composable (Int, MyCategory, FocusUiState, Float) -> Unit = { _, item, _, _ ->
    val onClick = remember(onCategoryClick, item) { { onCategoryClick(item) } }
    SearchCategoryChip(item, chipHeight, onClick)
}

/** Stores the row's Y position in its parent. */
private fun recordChannelsRowOffset(rowOffsets: SnapshotStateMap<SearchRowKind, Int>, coordinates: LayoutCoordinates) {
    // Same truncation; the entry is replaced on every layout pass.
    rowOffsets[SearchRowKind.Channels] = coordinates.positionInParent().y.toInt()
}
