package com.norleren.app.models.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn

import co.touchlab.kermit.Logger

import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.repository.CategoryRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.repository.PlaylistRepository
import com.norleren.app.repository.SearchHistoryRepository
import com.norleren.app.repository.SerieRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.repository.StreamRepository
import com.norleren.app.repository.VodRepository
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

/**
 * Backs the account-wide unified search screen
 *
 * Holds the live query and every row flow. Rows emit empty paging data unless the query reaches the
 * row's minimum length.
 */
@OptIn(ExperimentalTime::class)
class UnifiedSearchViewModel(
    private val streamRepository: StreamRepository,
    private val vodRepository: VodRepository,
    private val serieRepository: SerieRepository,
    private val playlistRepository: PlaylistRepository,
    internal val categoryRepository: CategoryRepository,
    private val epgProgrammeRepository: EpgProgrammeRepository,
    internal val searchHistoryRepository: SearchHistoryRepository,
    private val settingRepository: SettingRepository
) : ViewModel() {

    private val log = Logger(Logger.config, "UnifiedSearchViewModel")

    /**
     * Null until init. Every flow that filters out a null credential stays idle until then.
     */
    private val _credential = MutableStateFlow<CredentialType?>(null)
    val credential: StateFlow<CredentialType?> = _credential

    /** The recent search terms of the active account; empty until the credential is known. */
    val historyForAccount: StateFlow<List<String>> =
        _credential
            .filterNotNull()
            .flatMapLatest { searchHistoryRepository.historyFlow(it.mediaSourceId) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * One-shot query injections collected by the screen. A [SharedFlow] (not a [StateFlow]) so the same
     * term can fire twice in a row. See [injectQuery].
     */
    private val _queryInjections = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val queryInjections: SharedFlow<String> = _queryInjections

    /** The live, raw query text as typed. */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    /** The query after debouncing, trimmed and deduplicated; the searches key off this one. */
    private val debouncedQuery = _searchQuery.debounce(300).map { it.trim() }.distinctUntilChanged()

    /** The parental "exclude adult content" setting, observed so the searches rebuild when it changes. */
    private val excludeAdultFlow = settingRepository.appUiSettings
        .map { it.hideAdultContentEnabled }
        .distinctUntilChanged()

    // ============ Type filter ============

    private val _activeFilter = MutableStateFlow(UnifiedSearchFilter.All)

    /** The content type currently filtered to; [UnifiedSearchFilter.All] is the default. */
    val activeFilter: StateFlow<UnifiedSearchFilter> = _activeFilter

    // ============ Filter panel ============

    private val _isFilterExpanded = MutableStateFlow(false)

    /** Whether the filter panel is shown below the search bar. Off by default. */
    val isFilterExpanded: StateFlow<Boolean> = _isFilterExpanded

    // ============ Category sub-filter ============

    /**
     * The category picked for the active type, or null for "All". Narrows the content rows to it and is
     * cleared whenever the type filter changes.
     */
    private val _selectedCategory = MutableStateFlow<MyCategory?>(null)
    val selectedCategory: StateFlow<MyCategory?> = _selectedCategory

    /**
     * The category chips for the active type filter, narrowed to categories with matching content once a
     * query is typed. The selected category always stays in the list.
     */
    val filterCategories: StateFlow<List<MyCategory>> = combine(
        _credential.filterNotNull(),
        _activeFilter,
        debouncedQuery,
        excludeAdultFlow
    ) { credential, filter, query, excludeAdult ->
        FilterCategoriesInputs(
            mediaSourceId = credential.mediaSourceId,
            isM3u = credential is CredentialType.M3U,
            filter = filter,
            contentType = categoryContentTypeFor(filter, credential),
            query = query,
            excludeAdult = excludeAdult
        )
    }
        .distinctUntilChanged()
        .flatMapLatest { inputs ->
            val contentType = inputs.contentType
            // No chips when the active filter has no category content type for this credential,
            // for example when the filter is All.
            if (contentType == null) {
                // Emits a list rather than nothing, so the selected category can still be added by
                // the combine below.
                flowOf(emptyList<MyCategory>())
            } else {
                // The matching ids are fetched once per distinct input set. A null result means no
                // narrowing. An empty set hides every chip, because no category has a match.
                val relevantIds = relevantCategoryIds(inputs)
                // Re-emits whenever the stored categories change. The id set stays fixed until the
                // inputs change.
                categoryRepository.searchFilterCategories(inputs.mediaSourceId, contentType).map { categories ->
                    if (relevantIds == null) categories else categories.filter { cat -> cat.categoryId in relevantIds }
                }
            }
        }
        .combine(_selectedCategory) { categories, selected ->
            if (selected == null || selected in categories) categories
            else listOf(selected) + categories
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ============ The rows (each its own paged flow, query-gated) ============

    /**
     * The ids of the categories that have at least one item matching the query for the active type, or
     * null when the query is empty or the type has no category search.
     */
    internal suspend fun relevantCategoryIds(inputs: FilterCategoriesInputs): Set<Long>? {
        // With no query, every category of the type stays visible.
        if (inputs.query.isEmpty()) return null
        // Timing is taken only for the debug log.
        val start = TimeSource.Monotonic.markNow()
        // Only Channels, Vod and Series have a category match search. Any other filter gives null,
        // so no narrowing is applied.
        val rawIds = when (inputs.filter) {
            UnifiedSearchFilter.Channels -> if (inputs.isM3u) {
                // The playlist lookups take no adult-content flag, so that setting does not narrow
                // M3U categories.
                playlistRepository.myDao.searchStreamCategoryIdsWithMatch(inputs.mediaSourceId, inputs.query)
            } else {
                streamRepository.myDao.searchCategoryIdsWithMatch(inputs.mediaSourceId, inputs.query, inputs.excludeAdult)
            }

            UnifiedSearchFilter.Vod -> if (inputs.isM3u) {
                playlistRepository.myDao.searchVideoCategoryIdsWithMatch(inputs.mediaSourceId, inputs.query)
            } else {
                vodRepository.myDao.searchCategoryIdsWithMatch(inputs.mediaSourceId, inputs.query, inputs.excludeAdult)
            }

            UnifiedSearchFilter.Series -> serieRepository.myDao.searchCategoryIdsWithMatch(inputs.mediaSourceId, inputs.query)
            else -> return null
        }
        // Converted to a set for the membership checks in the category filter.
        val set = rawIds.toSet()
        // Only the query length is logged, not its text.
        log.d { "SEARCH_CAT_RELEVANCE filter=${inputs.filter} query=${inputs.query.length}ch ids=${set.size} in ${start.elapsedNow().inWholeMilliseconds} ms" }
        return set
    }

    /** The selected category id for rows of [kind], or null when the row is not narrowed. */
    private fun effectiveCategoryIdFlow(kind: SearchRowKind): Flow<Long?> =
        combine(
            _activeFilter,
            _selectedCategory
        ) { filter, category -> category.takeIf { filter.includes(kind) }?.id }
            .distinctUntilChanged()

    /**
     * The shared search inputs for one row: query + credential + adult setting + category filter, or null
     * while the query is shorter than [minLength].
     */
    private fun searchInputs(minLength: Int, categoryId: Flow<Long?>): Flow<SearchInputs?> =
        combine(
            debouncedQuery,
            _credential.filterNotNull(),
            excludeAdultFlow,
            categoryId
        ) { query, credential, excludeAdult, categoryId ->
            if (query.length < minLength) {
                // A null here makes rowFlow switch to empty paging data. Because flatMapLatest is
                // used, this also cancels any search still running for the previous query.
                null
            } else {
                SearchInputs(query, credential, excludeAdult, categoryId = categoryId)
            }
        }.distinctUntilChanged()

    /** Builds one row's paged flow; emits empty paging data while the row is inactive or has no source. */
    private fun <T : Any> rowFlow(
        minLength: Int,
        categoryId: Flow<Long?> = flowOf(null),
        build: (SearchInputs) -> Flow<PagingData<T>>?
    ): Flow<PagingData<T>> = searchInputs(minLength, categoryId)
        .flatMapLatest { inputs ->
            inputs?.let(build) ?: flowOf(emptyPagingData())
        }
        .cachedIn(viewModelScope)

    /**
     * All three load states are NotLoading with end of pagination reached, so an inactive row
     * reports itself as finished and empty rather than as still loading.
     */
    internal fun <T : Any> emptyPagingData(): PagingData<T> = PagingData.empty(
        LoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))
    )

    /** The account's categories of every type whose name matches the query. */
    val categoriesFlow: Flow<PagingData<MyCategory>> =
        rowFlow<MyCategory>(1) { inputs ->
            categoryRepository.searchCategoriesAllTypes(
                inputs.credential.mediaSourceId,
                inputs.query,
                UNIFIED_SEARCH_ITEM_LIMIT
            )
        }

    /** The account's channels across categories. */
    val channelsFlow: Flow<PagingData<MyGenericDataItemGrid>> =
        rowFlow<MyGenericDataItemGrid>(1, effectiveCategoryIdFlow(SearchRowKind.Channels)) { inputs ->
            when (val authenticated = inputs.credential) {
                is CredentialType.Xtream -> streamRepository.searchStreamsAccountWide(
                    authenticated.mediaSourceId,
                    inputs.query,
                    Clock.System.now().epochSeconds,
                    UNIFIED_SEARCH_ITEM_LIMIT,
                    inputs.excludeAdult,
                    inputs.categoryId
                )

                is CredentialType.M3U -> playlistRepository.searchPlaylistStreams(
                    authenticated.mediaSourceId,
                    inputs.query,
                    UNIFIED_SEARCH_ITEM_LIMIT,
                    inputs.categoryId
                )
            }
        }

    /** The account's VOD across categories. */
    val vodFlow: Flow<PagingData<MyGenericDataItemGrid>> =
        rowFlow<MyGenericDataItemGrid>(1, effectiveCategoryIdFlow(SearchRowKind.Vod)) { inputs ->
            when (val authenticated = inputs.credential) {
                is CredentialType.Xtream -> vodRepository.searchVodsAccountWide(
                    authenticated.mediaSourceId,
                    inputs.query,
                    UNIFIED_SEARCH_ITEM_LIMIT,
                    inputs.excludeAdult,
                    inputs.categoryId
                )

                is CredentialType.M3U -> playlistRepository.searchPlaylistVideos(
                    authenticated.mediaSourceId,
                    inputs.query,
                    UNIFIED_SEARCH_ITEM_LIMIT,
                    inputs.categoryId
                )
            }
        }

    /** The account's series across categories (Xtream only). */
    val seriesFlow: Flow<PagingData<MyGenericDataItemGrid>> =
        rowFlow<MyGenericDataItemGrid>(1, effectiveCategoryIdFlow(SearchRowKind.Series)) { inputs ->
            when (val authenticated = inputs.credential) {
                is CredentialType.Xtream -> serieRepository.searchSeriesAccountWide(
                    authenticated.mediaSourceId,
                    inputs.query,
                    UNIFIED_SEARCH_ITEM_LIMIT,
                    inputs.categoryId
                )
                is CredentialType.M3U -> null
            }
        }

    /** The account's EPG programmes (Xtream only); needs at least two characters. */
    val programmesFlow: Flow<PagingData<MyGenericDataItemGrid>> =
        rowFlow<MyGenericDataItemGrid>(2) { inputs ->
            when (val authenticated = inputs.credential) {
                is CredentialType.Xtream -> epgProgrammeRepository.searchProgrammes(
                    authenticated.mediaSourceId,
                    inputs.query,
                    UNIFIED_SEARCH_ITEM_LIMIT,
                    inputs.excludeAdult
                )
                is CredentialType.M3U -> null
            }
        }

    /** Per-row total item counts, reported back by the screen; drives focus between rows. */
    private val _rowCounts = MutableStateFlow<Map<SearchRowKind, Int>>(emptyMap())
    /**
     * Keyed by row kind. Kinds the screen has not reported are absent and count as zero.
     */
    val rowCounts: StateFlow<Map<SearchRowKind, Int>> = _rowCounts

    private val _micAvailable = MutableStateFlow(false)
    private val micAvailable: StateFlow<Boolean> = _micAvailable

    val focusInterfaceImplBox = FocusInterfaceImpl<Unit>(
        MutableStateFlow(Unit),
        MutableStateFlow(0),
        NewFocusElement.UnifiedSearchInput
    ) {
        // These three focus handlers assume the order input, clear, mic, filter button. The clear
        // button is skipped for a blank query, and the mic is skipped when unavailable. The lambda
        // reads the current query and mic state whenever it runs.
        AlternateFocus(
            NewFocusElement.BackButton,
            zoneBelowSearchHero(),
            NewFocusElement.BackButton,
            when {
                _searchQuery.value.isNotBlank() -> NewFocusElement.UnifiedSearchClear
                _micAvailable.value             -> NewFocusElement.UnifiedSearchMic
                else                            -> NewFocusElement.UnifiedSearchFilterButton
            }
        )
    }

    val clearButtonFocusInterface = FocusInterfaceImpl<Unit>(
        MutableStateFlow(Unit),
        MutableStateFlow(0),
        NewFocusElement.UnifiedSearchClear
    ) {
        AlternateFocus(
            NewFocusElement.BackButton,
            zoneBelowSearchHero(),
            NewFocusElement.UnifiedSearchInput,
            if (_micAvailable.value) NewFocusElement.UnifiedSearchMic else NewFocusElement.UnifiedSearchFilterButton
        )
    }

    val filterButtonFocusInterface = FocusInterfaceImpl<Unit>(
        MutableStateFlow(Unit),
        MutableStateFlow(0),
        NewFocusElement.UnifiedSearchFilterButton
    ) {
        AlternateFocus(
            NewFocusElement.BackButton,
            if (_isFilterExpanded.value) NewFocusElement.UnifiedSearchFilterOptions else firstNonEmptyRowZone(),
            when {
                // Going back from the filter button, the mic is checked first because it sits
                // nearest. The input handler checks in the opposite order.
                _micAvailable.value -> NewFocusElement.UnifiedSearchMic
                _searchQuery.value.isNotBlank() -> NewFocusElement.UnifiedSearchClear
                else -> NewFocusElement.UnifiedSearchInput
            }
        )
    }

    /** Sets the account credential once; later calls are ignored. */
    fun init(credentialType: CredentialType) {
        // Only the first credential sticks. Later calls cannot switch the account that the history
        // and the searches are keyed on.
        if (_credential.value == null) {
            _credential.value = credentialType
        }
    }

    /**
     * Records the trimmed current query to this account's search history. No-op for an empty query or
     * before the credential is set.
     */
    fun recordCurrentQueryToHistory() {
        // Nothing is recorded before init has supplied the credential.
        val credential = _credential.value ?: return
        val mediaSourceId = credential.mediaSourceId
        // Trimmed the same way as the debounced query, so the recorded term matches what was
        // searched.
        val term = _searchQuery.value.trim()
        if (term.isEmpty()) return
        // Runs in viewModelScope, so a write still pending when the ViewModel is cleared is
        // cancelled.
        viewModelScope.launch { searchHistoryRepository.record(mediaSourceId, term) }
    }

    /** Emits [term] as a one-shot [queryInjections] event for the screen to apply to its query field. */
    fun injectQuery(term: String) {
        // The result of tryEmit is ignored. A term emitted while no collector is subscribed, or
        // while the single buffer slot is full, is lost.
        _queryInjections.tryEmit(term)
    }

    // ============ Operations ============

    /** Updates the live query; the debounce and the per-row minimum length decide whether anything searches. */
    fun updateSearchQuery(textValue: String) {
        // Stored untrimmed. Trimming and the per-row minimum length are applied downstream.
        _searchQuery.value = textValue
    }

    /** Toggle the filter panel shown under the search bar. */
    fun toggleFilterExpanded() {
        _isFilterExpanded.value = !_isFilterExpanded.value
    }

    /** Switch the type filter to [filter]; drops any category sub-filter when the type changes. */
    fun selectFilter(filter: UnifiedSearchFilter) {
        // The category is cleared before the filter is switched. The rows then briefly see the old
        // filter with no category, rather than the new filter with a category from the other type.
        if (_activeFilter.value != filter) _selectedCategory.value = null
        _activeFilter.value = filter
    }

    /** Pick a category to narrow the content rows, or null for "All". */
    fun selectCategory(category: MyCategory?) {
        _selectedCategory.value = category
    }

    /**
     * Switches the type filter to the category's own content kind, selects the category as the sub-filter
     * and opens the filter panel. No-op for kinds search has no row for.
     */
    fun applyCategoryFilterFromResult(category: MyCategory) {
        val filter = when (category.subContentType) {
            // Both channel and EPG categories narrow the Channels row.
            ContentType.CHOICE_CHANNEL, ContentType.CHOICE_EPG -> UnifiedSearchFilter.Channels
            ContentType.CHOICE_VOD -> UnifiedSearchFilter.Vod
            ContentType.CHOICE_SERIE -> UnifiedSearchFilter.Series
            // Playlist categories are treated as channel categories.
            ContentType.CHOICE_PLAYLIST -> UnifiedSearchFilter.Channels
            else -> null
        } ?: return
        // selectFilter may clear the category, so the category must be set after it. Reversing
        // these two lines would drop the selection.
        selectFilter(filter)
        _selectedCategory.value = category
        _isFilterExpanded.value = true
    }

    fun updateRowCount(kind: SearchRowKind, count: Int) {
        // Skips copying the map when the count is unchanged.
        if (_rowCounts.value[kind] != count) {
            _rowCounts.update { it + (kind to count) }
        }
    }

    /**
     * A kind with no reported count is treated as empty.
     */
    private fun SearchRowKind.isNonEmpty(): Boolean = (_rowCounts.value[this] ?: 0) > 0

    /** [counts] for every row kind, with zero for the kinds the active filter excludes. */
    fun filteredRowCounts(counts: Map<SearchRowKind, Int>): Map<SearchRowKind, Int> {
        val filter = _activeFilter.value
        // Every kind gets an entry, so callers never see a missing key.
        return SearchRowKind.entries.associateWith { kind ->
            if (filter.includes(kind)) counts[kind] ?: 0 else 0
        }
    }

    // ============ Focus ============

    private fun categoryOptionsVisible(): Boolean =
        _isFilterExpanded.value &&
            categoryContentTypeFor(_activeFilter.value, _credential.value) != null &&
            filterCategories.value.isNotEmpty()

    /**
     * Goes to the category chips when they are shown, else to the first non-empty row. The result
     * may be null.
     */
    fun zoneBelowFilterOptions(): NewFocusElement? =
        if (categoryOptionsVisible()) NewFocusElement.UnifiedSearchFilterCategories else firstNonEmptyRowZone()

    /** The zone of the first row the active filter shows that has items, or null when there is none. */
    fun firstNonEmptyRowZone(): NewFocusElement? =
        SearchRowKind.entries.firstOrNull { _activeFilter.value.includes(it) && it.isNonEmpty() }?.zone

    /**
     * Below the search bar is the filter panel when it is open, otherwise the first non-empty row.
     */
    private fun zoneBelowSearchHero(): NewFocusElement? =
        if (_isFilterExpanded.value) NewFocusElement.UnifiedSearchFilterOptions else firstNonEmptyRowZone()

    /** The nearest shown, non-empty row above [kind], else the filter panel or the search input. */
    fun zoneAbove(kind: SearchRowKind): NewFocusElement {
        val order = SearchRowKind.entries
        // The rows that come before kind in enum order. For the first kind this list is empty, so
        // focus falls through to the filter panel or the input.
        return order.subList(0, order.indexOf(kind))
            .lastOrNull { _activeFilter.value.includes(it) && it.isNonEmpty() }?.zone
            ?: if (_isFilterExpanded.value) {
                // The panel is open but shows no category chips, so focus goes to the type options
                // instead.
                if (!categoryOptionsVisible()) return NewFocusElement.UnifiedSearchFilterOptions
                NewFocusElement.UnifiedSearchFilterCategories
            } else {
                NewFocusElement.UnifiedSearchInput
            }
    }

    /** The nearest shown, non-empty row below [kind], or null when there is none. */
    fun zoneBelow(kind: SearchRowKind): NewFocusElement? {
        val order = SearchRowKind.entries
        // The rows after kind in enum order. For the last kind the list is empty and the result is
        // null.
        return order.drop(order.indexOf(kind) + 1)
            .firstOrNull { _activeFilter.value.includes(it) && it.isNonEmpty() }?.zone
    }

    fun updateMicAvailable(available: Boolean) {
        _micAvailable.value = available
    }

    /**
     * The clear button only exists for a non-blank query, so otherwise focus moves left to the
     * input.
     */
    fun zoneLeftOfMic(): NewFocusElement =
        if (_searchQuery.value.isNotBlank()) NewFocusElement.UnifiedSearchClear else NewFocusElement.UnifiedSearchInput

    /**
     * Equality of this class drives distinctUntilChanged in searchInputs, so an identical input
     * set does not restart a row's search.
     */
    internal data class SearchInputs(val query: String, val credential: CredentialType, val excludeAdult: Boolean, val categoryId: Long?)

    /**
     * Its equality lets distinctUntilChanged skip re-querying categories when nothing relevant
     * changed.
     */
    internal data class FilterCategoriesInputs(
        val mediaSourceId: Long,
        val isM3u: Boolean,
        val filter: UnifiedSearchFilter,
        val contentType: ContentType?,
        val query: String,
        val excludeAdult: Boolean
    )

    /**
     * The same limit applies to every row, so no row is asked for more than 20 results per search.
     */
    companion object {
        /** Result limit passed to every row's search query. */
        private const val UNIFIED_SEARCH_ITEM_LIMIT = 20
    }
}
