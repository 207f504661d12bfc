/*
 * Coordinates grid screens by routing each content type to the repository that serves it.
 * Channels, playlists and EPG share the stream repository's sort and layout state, and films and
 * series each have their own. The class also stores the last used grid parameters and builds the
 * paged item flow for a category. getPagingDataFlow checks the downloads case first, then recently
 * played, and only then the regular category query. Every paging flow it returns is wrapped with
 * cachedIn on the caller's scope.
 */
package com.norleren.app.repository

import androidx.compose.ui.unit.IntSize
import androidx.paging.PagingData
import androidx.paging.cachedIn
import co.touchlab.kermit.Logger
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.data.search.QueryItemGrid
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.drawer.CacheKey
import com.norleren.app.models.global.focus.FocusType
import com.norleren.app.models.global.generic.enumdir.ChannelSort
import com.norleren.app.models.global.generic.enumdir.ContentSort
import com.norleren.app.models.global.generic.enumdir.SerieSort
import com.norleren.app.models.global.generic.enumdir.VodSort
import com.norleren.app.models.global.pager.utils.getPageSize
import com.norleren.app.models.pin.shouldExcludeAdultItems
import com.norleren.app.presentation.grid.GridUIParams
import com.norleren.app.presentation.layoutManager.enumdir.CategoryLayout
import com.norleren.app.presentation.layoutManager.enumdir.ChannelLayout
import com.norleren.app.presentation.layoutManager.enumdir.ContentLayout
import com.norleren.app.presentation.layoutManager.enumdir.SerieLayout
import com.norleren.app.presentation.layoutManager.enumdir.VodLayout
import com.norleren.app.repository.datastore.DataStorePropertyDelegateNoFlow
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

class GridRepository(
    private val streamRepository: StreamRepository,
    private val vodRepository: VodRepository,
    private val serieRepository: SerieRepository,
    private val playlistRepository: PlaylistRepository,
    private val offlineMediaRepository: OfflineMediaRepository,
    private val settingRepository: SettingRepository,
) {
    /**
     * Holds the last grid parameters under CacheKey.GRID_DATA. Until a value is saved, it falls
     * back to a channel category with an empty query, index 0, the default channel sort and the
     * ColumnSquare layout.
     */
    private val previousGridUIParamsDelegate =
        DataStorePropertyDelegateNoFlow(
            GridUIParams.serializer(),
            CacheKey.GRID_DATA,
            GridUIParams(
                MyCategory(subContentType = ContentType.CHOICE_CHANNEL),
                QueryItemGrid("", null),
                0,
                ChannelSort.Default,
                ChannelLayout.ColumnSquare
            ),
        )
    /**
     * Reads the delegate's current value on each access, so callers see the latest update without
     * collecting a flow.
     */
    val previousGridUIParams: GridUIParams
        get() = previousGridUIParamsDelegate.currentValue

    /**
     * Replaces the stored parameters as a whole, so callers must pass the full GridUIParams, not a
     * partial change.
     */
    fun updatePreviousGridUIParams(value: GridUIParams) {
        previousGridUIParamsDelegate.update(value)
    }


    /**
     * Passes the call straight to the stream repository without applying the adult-content
     * setting, unlike getRecentlyPlayedStreams.
     */
    suspend fun getStreamsByCategoryId(
        mediaSourceId: Long,
        categoryId: Long,
        sort: ChannelSort,
    ): List<StreamWithProgramme> = streamRepository.getStreamsByCategoryId(mediaSourceId, categoryId, sort)


    /**
     * The adult filter is read once from the current settings value at call time, so a later
     * settings change affects only the next call.
     */
    suspend fun getRecentlyPlayedStreams(
        mediaSourceId: Long,
        textToSearchGrid: String?,
    ): List<StreamWithProgramme> = streamRepository.getRecentlyPlayedStreams(
        mediaSourceId,
        textToSearchGrid,
        settingRepository.appUiSettings.value.shouldExcludeAdultItems
    )

    /**
     * Returns the sort options offered for a content type. EPG is not accepted here and throws,
     * even though getContentSortByContentType does handle EPG.
     */
    fun getSortEntriesForContentType(contentType: ContentType): List<ContentSort> =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> ChannelSort.entries.toList()
            ContentType.CHOICE_VOD -> VodSort.entries.toList()
            ContentType.CHOICE_SERIE -> SerieSort.entries.toList()
            // Playlists reuse the channel sort set, which matches the ChannelSort cast that
            // getPagingDataFlow applies to playlists.
            ContentType.CHOICE_PLAYLIST -> ChannelSort.entries.toList()
            else -> throw IllegalArgumentException("Unknown contentType for ContentSort $contentType")
        }

    /**
     * Returns the selectable layouts for a content type and throws for any type outside channel,
     * film, series and playlist.
     */
    fun getLayoutEntriesForContentType(contentType: ContentType): List<ContentLayout> =
        when (contentType) {
            // Only channel layouts whose focus type is LazyGrid or LazyColumn are offered, so
            // channel layouts with any other focus type never appear in the picker.
            ContentType.CHOICE_CHANNEL -> ChannelLayout.entries.filter {
                it.myLayoutState.focusType == FocusType.LazyGrid || it.myLayoutState.focusType == FocusType.LazyColumn
            }

            ContentType.CHOICE_VOD -> VodLayout.entries.toList()
            ContentType.CHOICE_SERIE -> SerieLayout.entries.toList()
            ContentType.CHOICE_PLAYLIST -> ChannelLayout.entries.filter {
                it.myLayoutState.focusType == FocusType.LazyGrid || it.myLayoutState.focusType == FocusType.LazyColumn
            }
            else -> throw IllegalArgumentException("Unknown contentType for Layout $contentType")
        }

    /**
     * Returns the active sort as a snapshot of the owning repository's StateFlow. Playlist and EPG
     * both read the channel sort, so changing one changes the other.
     */
    fun getContentSortByContentType(contentType: ContentType): ContentSort =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.channelSort.value
            ContentType.CHOICE_VOD -> vodRepository.vodSort.value
            ContentType.CHOICE_SERIE -> serieRepository.serieSort.value
            ContentType.CHOICE_PLAYLIST -> streamRepository.channelSort.value
            ContentType.CHOICE_EPG -> streamRepository.channelSort.value
            else -> throw IllegalArgumentException("Unknown contentType for ContentSort $contentType")
        }

    /**
     * Dispatches on the runtime type of the sort rather than on a content type, so a ChannelSort
     * always updates the shared channel sort used by channels, playlists and EPG.
     */
    fun updateContentSortByContentType(contentSort: ContentSort) {
        when (contentSort) {
            is ChannelSort -> streamRepository.updateChannelSort(contentSort)
            is VodSort -> vodRepository.updateVodSort(contentSort)
            is SerieSort -> serieRepository.updateSerieSort(contentSort)
        }
    }

    /**
     * Snapshot of the active layout. getPagingDataFlow relies on it to size pages, so a type that
     * throws here makes paging throw as well.
     */
    fun getContentLayoutByContentType(contentType: ContentType): ContentLayout =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.channelLayoutState.value
            ContentType.CHOICE_VOD -> vodRepository.vodLayoutState.value
            ContentType.CHOICE_SERIE -> serieRepository.serieLayoutState.value
            ContentType.CHOICE_PLAYLIST -> streamRepository.channelLayoutState.value
            ContentType.CHOICE_EPG -> streamRepository.channelLayoutState.value
            else -> throw IllegalArgumentException("Unknown contentType for Layout $contentType")
        }

    /**
     * Returns the live StateFlow itself, so collectors follow later layout changes. The same rule
     * holds for the sort flow below.
     */
    fun getContentLayoutFlowByContentType(contentType: ContentType): StateFlow<ContentLayout> =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.channelLayoutState
            ContentType.CHOICE_VOD -> vodRepository.vodLayoutState
            ContentType.CHOICE_SERIE -> serieRepository.serieLayoutState
            ContentType.CHOICE_PLAYLIST -> streamRepository.channelLayoutState
            ContentType.CHOICE_EPG -> streamRepository.channelLayoutState
            else -> throw IllegalArgumentException("Unknown contentType for Layout flow $contentType")
        }

    /**
     * Uses the same type-to-repository mapping as getContentSortByContentType, so the snapshot and
     * the flow always agree.
     */
    fun getContentSortFlowByContentType(contentType: ContentType): StateFlow<ContentSort> =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.channelSort
            ContentType.CHOICE_VOD -> vodRepository.vodSort
            ContentType.CHOICE_SERIE -> serieRepository.serieSort
            ContentType.CHOICE_PLAYLIST -> streamRepository.channelSort
            ContentType.CHOICE_EPG -> streamRepository.channelSort
            else -> throw IllegalArgumentException("Unknown contentType for Sort flow $contentType")
        }

    fun updateContentLayoutByContentType(contentLayout: ContentLayout) {
        // A CategoryLayout.ColumCategory value is accepted but deliberately changes nothing.
        when (contentLayout) {
            is ChannelLayout -> streamRepository.updateChannelLayoutState(contentLayout)
            is VodLayout -> vodRepository.updateVodLayoutState(contentLayout)
            is SerieLayout -> serieRepository.updateSerieLayoutState(contentLayout)
            is CategoryLayout.ColumCategory -> {}
        }
    }

    /**
     * Exposed only as a read-only StateFlow and never updated, so it stays false for good.
     */
    private val noImmersiveModeFlow: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Playlist, EPG and every other type without its own setting get the constant false flow.
     */
    fun getImmersiveModeFlowByContentType(contentType: ContentType): StateFlow<Boolean> =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.channelImmersiveMode
            ContentType.CHOICE_VOD -> vodRepository.vodImmersiveMode
            ContentType.CHOICE_SERIE -> serieRepository.serieImmersiveMode
            else -> noImmersiveModeFlow
        }

    /**
     * Updates for types without their own immersive setting are dropped, which matches the
     * constant flow returned for them above.
     */
    fun updateImmersiveModeByContentType(immersiveMode: Boolean, contentType: ContentType) {
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.updateChannelImmersiveMode(immersiveMode)
            ContentType.CHOICE_VOD -> vodRepository.updateVodImmersiveMode(immersiveMode)
            ContentType.CHOICE_SERIE -> serieRepository.updateSerieImmersiveMode(immersiveMode)
            else -> {}
        }
    }

    /**
     * Never updated, so card zoom for unsupported types stays at a factor of 1.
     */
    private val defaultCardZoomFlow: StateFlow<Float> = MutableStateFlow(1f)

    /**
     * Unlike immersive mode, playlists have their own zoom flow, held by the playlist repository.
     */
    fun getCardZoomFlowByContentType(contentType: ContentType): StateFlow<Float> =
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.channelCardZoom
            ContentType.CHOICE_VOD -> vodRepository.vodCardZoom
            ContentType.CHOICE_SERIE -> serieRepository.serieCardZoom
            ContentType.CHOICE_PLAYLIST -> playlistRepository.playlistCardZoom
            else -> defaultCardZoomFlow
        }

    /**
     * Zoom changes for types that fall back to the default flow are ignored.
     */
    fun updateCardZoomByContentType(factor: Float, contentType: ContentType) {
        when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository.updateChannelCardZoom(factor)
            ContentType.CHOICE_VOD -> vodRepository.updateVodCardZoom(factor)
            ContentType.CHOICE_SERIE -> serieRepository.updateSerieCardZoom(factor)
            ContentType.CHOICE_PLAYLIST -> playlistRepository.updatePlaylistCardZoom(factor)
            else -> {}
        }
    }

    private val log = Logger.withTag("GridRepository")

    /**
     * Builds a paged flow of grid items for a category. The given sort must be the ContentSort
     * subtype that matches the category's content type. Otherwise the casts in the regular branch
     * throw a ClassCastException; for example, a VodSort passed with a channel category fails.
     */
    fun getPagingDataFlow(
        myCategory: MyCategory,
        textToSearchGrid: String?,
        startIndex: Int,
        contentSort: ContentSort,
        dimensionLazy: IntSize,
        scope: CoroutineScope
    ): Flow<PagingData<MyGenericDataItemGrid>> {
        // Page size comes from the current layout for the type and the lazy container size, and is
        // computed before any branching. A type that getContentLayoutByContentType rejects
        // therefore throws here, even for downloads.
        val pageSize = getPageSize(
            getContentLayoutByContentType(myCategory.subContentType),
            dimensionLazy
        )
        // Downloads return early. Because of the layout check above, the empty-flow fallback is
        // reached only for CHOICE_EPG.
        if (myCategory.isDownloads()) {
            return when (myCategory.subContentType) {
                ContentType.CHOICE_CHANNEL -> offlineMediaRepository.getOfflineRecordingsPagingDataFlow(
                    myCategory.mediaSourceId, startIndex, pageSize, 3, 3
                ).cachedIn(scope)

                // Playlist downloads are served from the same offline film source as films.
                ContentType.CHOICE_VOD, ContentType.CHOICE_PLAYLIST -> {
                    offlineMediaRepository.getOfflineVodPagingDataFlow(
                        myCategory.mediaSourceId, startIndex, pageSize, 3, 3
                    ).cachedIn(scope)
                }

                ContentType.CHOICE_SERIE -> offlineMediaRepository.getOfflineSeriesPagingDataFlow(
                    myCategory.mediaSourceId,
                    startIndex,
                    pageSize,
                    3,
                    3
                ).cachedIn(scope)

                else -> flowOf(PagingData.empty())
            }
        }
        // Recently played is checked after downloads. If the content type has no recently played
        // source, the value is null and execution falls through to the regular query. For example,
        // EPG falls through and then throws there.
        if (myCategory.isRecentlyPlayed()) {
            // The adult filter is passed only to the channel and film queries. The series and
            // playlist calls take no such argument.
            val shouldExcludeAdultItems = settingRepository.appUiSettings.value.shouldExcludeAdultItems
            val recentlyPlayedPagingDataFlow = when (myCategory.subContentType) {
                // The current epoch time in seconds is read per call and passed along, so each new
                // flow is built against the time it was created.
                ContentType.CHOICE_CHANNEL -> streamRepository.getRecentlyPlayedStreamsWithProgrammesPagingDataFlow(
                    myCategory.mediaSourceId,
                    Clock.System.now().epochSeconds,
                    textToSearchGrid,
                    startIndex,
                    pageSize,
                    shouldExcludeAdultItems,
                    3,
                    3
                )

                ContentType.CHOICE_VOD -> {
                    vodRepository.getRecentlyPlayedVodPagingDataFlow(
                        myCategory.mediaSourceId,
                        textToSearchGrid,
                        startIndex,
                        pageSize,
                        shouldExcludeAdultItems,
                        3,
                        3
                    )
                }

                ContentType.CHOICE_SERIE -> serieRepository.getRecentlyPlayedSeriesPagingDataFlow(
                    myCategory.mediaSourceId,
                    textToSearchGrid,
                    startIndex,
                    pageSize,
                    3,
                    3
                )

                ContentType.CHOICE_PLAYLIST -> {
                    // For playlist categories, the category itself decides whether recently played
                    // videos or recently played streams are listed.
                    if (myCategory.isRecentlyPlayedVideos())
                        playlistRepository.getRecentlyPlayedVideosPagingDataFlow(
                            myCategory.mediaSourceId,
                            textToSearchGrid,
                            startIndex,
                            pageSize,
                            3,
                            3,
                        )
                    else playlistRepository.getRecentlyPlayedStreamsPagingDataFlow(
                        myCategory.mediaSourceId,
                        textToSearchGrid,
                        startIndex,
                        pageSize,
                        3,
                        3,
                    )
                }

                else -> null
            }
            // cachedIn is applied only on this non-null path, so the regular branch below applies
            // its own caching.
            if (recentlyPlayedPagingDataFlow != null) return recentlyPlayedPagingDataFlow.cachedIn(
                scope
            )
        }
        // This is the regular category query, and any type outside the four handled here throws
        // IllegalArgumentException.
        return when (myCategory.subContentType) {
            ContentType.CHOICE_CHANNEL -> {
                // Takes a fresh epoch-seconds value on each call and passes it to the stream query
                // as its minimum timestamp.
                val minTimeStampFinal = Clock.System.now().epochSeconds
                log.d { "LayoutStateMangerImpl from Repository : startIndex $startIndex for categoryId ${myCategory.categoryName}" }
                // The sort is cast to ChannelSort here, so the caller must supply a channel sort
                // for channel categories.
                streamRepository.getStreamsWithProgrammesPagingDataFlow(
                    myCategory.mediaSourceId,
                    myCategory.categoryId,
                    minTimeStampFinal,
                    contentSort as ChannelSort,
                    textToSearchGrid,
                    startIndex,
                    pageSize,
                    3,
                    3
                ).cachedIn(scope)
            }

            ContentType.CHOICE_VOD -> {
                log.d { "getVodPagingDataFlow from Repository : startIndex $startIndex for categoryId ${myCategory.categoryId} -> CredentialId ${myCategory.mediaSourceId}" }
                // The sort is cast to VodSort. Note that the sort comes after startIndex here,
                // unlike in the channel and series calls.
                vodRepository.getVodPagingDataFlow(
                    myCategory.mediaSourceId,
                    myCategory.categoryId,
                    textToSearchGrid,
                    startIndex,
                    contentSort as VodSort,
                    pageSize,
                    3,
                    3
                ).cachedIn(scope)
            }

            // Series require a SerieSort, and the cast throws on any other sort type.
            ContentType.CHOICE_SERIE -> serieRepository.getSeriesPagingDataFlow(
                myCategory.mediaSourceId,
                myCategory.categoryId,
                contentSort as SerieSort,
                textToSearchGrid,
                startIndex,
                pageSize,
                3,
                3
            ).cachedIn(scope)

            // Playlists require a ChannelSort, which is consistent with the sort entries and sort
            // state that playlists share with channels.
            ContentType.CHOICE_PLAYLIST -> playlistRepository.getPagingDataFlow(
                myCategory.mediaSourceId,
                myCategory.categoryId,
                contentSort as ChannelSort,
                textToSearchGrid,
                startIndex,
                pageSize,
                3,
                3
            ).cachedIn(scope)

            else -> throw IllegalArgumentException("Unknown subContentType ${myCategory.subContentType}")
        }
    }

    /**
     * Asks the repository chosen for the item's content type to count items by the item's media
     * source, content type and category.
     */
    suspend fun getTotalItemsCount(myGenericDataItemGrid: MyGenericDataItemGrid) =
        getRepositoryByContentType(myGenericDataItemGrid.contentType)
            .getCountItems(
                mediaSourceId = myGenericDataItemGrid.mediaSourceId,
                contentType = myGenericDataItemGrid.contentType,
                categoryId = myGenericDataItemGrid.categoryId
            )

}
