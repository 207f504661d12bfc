/*
 * Loads one paged row of streams for the player screen and publishes it through a StateFlow of
 * StreamRowScreenState, which moves from Loading to Loaded. getMyStreamRowDataFlow turns its
 * request parameters into a signature string. If the signature matches the last one and the row is
 * already Loaded, it returns early. Otherwise it cancels the previous paging job and launches a
 * new one that picks a playlist, recently played or general stream source. setRecentlyPlayedSource
 * should be called before getMyStreamRowDataFlow, because that flag feeds both the signature and
 * the choice of source. Aspect ratio settings pass straight through to the settings repository.
 */
package com.norleren.app.models.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.pager.utils.getPageSize
import com.norleren.app.models.grid.AbstractPlayableItemViewModel
import com.norleren.app.models.pin.shouldExcludeAdultItems
import com.norleren.app.models.player.enumdir.AspectRatio
import com.norleren.app.presentation.layoutManager.enumdir.ChannelLayout
import com.norleren.app.repository.PlaylistRepository
import com.norleren.app.repository.SettingRepository
import com.norleren.app.repository.StreamRepository
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class VideoPlayerViewModelAbstract(
    private val streamRepository: StreamRepository,
    private val playlistRepository: PlaylistRepository,
    private val settingRepository: SettingRepository
) : AbstractPlayableItemViewModel() {

    val log = Logger.withTag("VideoPlayerViewModelAbstract")

    /**
     * Exposed directly from the settings repository, so changes made through updateAspectRatio
     * reach collectors of this flow without any local copy.
     */
    val aspectRatio: StateFlow<AspectRatio> = settingRepository.aspectRatioFlow

    /**
     * Calls the repository on every read; the result is not cached here.
     */
    val listAspectRatio
        get() = settingRepository.getListAspectRatio()

    fun updateAspectRatio(value: AspectRatio) {
        settingRepository.updateAspectRatio(value)
    }

    private val _dimensionLazyRow: MutableStateFlow<IntSize> = MutableStateFlow(IntSize.Zero)
    /**
     * Refers to the same flow instance as _dimensionLazyRow, so a write through either one is seen
     * through the other.
     */
    private val dimensionLazyRow: MutableStateFlow<IntSize> = _dimensionLazyRow

    fun updateDimensionLazyRow(value: IntSize) {
        // Writes and logs only on a real size change, so repeated layout callbacks with the same
        // size produce no log lines.
        if (_dimensionLazyRow.value != value) {
            log.d { "Recomposition Dimensions changed Lazy Of PlayerScreen $value before was ${_dimensionLazyRow.value}  " }
            _dimensionLazyRow.value = value
        }
    }


    private var lastStreamWithProgramme: StreamWithProgramme? = null

    /**
     * Stored when a load starts. Together with the Loaded check below, it decides whether a
     * request can be skipped.
     */
    private var lastRowFlowSignature: String? = null



    private val _myStreamRowScreenState: MutableStateFlow<StreamRowScreenState> =
        MutableStateFlow(StreamRowScreenState.Loading)

    val myStreamRowScreenState: StateFlow<StreamRowScreenState> =
        _myStreamRowScreenState.asStateFlow()

    // Flux chargé pour le MediaRow cible
    private var _myGenericDataItemGridFlow: Flow<PagingData<StreamWithProgramme>> by mutableStateOf(
        emptyFlow()
    )

    /**
     * Holds the coroutine that builds the current row. It is cancelled before each new load, so an
     * older load cannot publish its flow after a newer request.
     */
    private var pagingJob: Job? = null
    private var isRecentlyPlayedSource: Boolean = false

    fun setRecentlyPlayedSource(value: Boolean) {
        isRecentlyPlayedSource = value
    }

    fun getMyStreamRowDataFlow(
        item: StreamWithProgramme,
        textToSearchGrid: String?,
        containerDimension: IntSize
    ) {




    // Read once per call from the current settings value rather than observed. A later change to
    // the setting takes effect only on the next call, where it alters the signature.
    val shouldExcludeAdultItems = settingRepository.appUiSettings.value.shouldExcludeAdultItems

    // Joined with "/" so that any changed parameter yields a new string. A null search text
    // appears as "null", and a container of 1080 by 200 adds "1080/200", so any resize forces a
    // reload.
    val signature = listOf(
            item.mediaSourceId,
            item.categoryId,
            item.contentType,
            streamRepository.channelSort.value,
            isRecentlyPlayedSource,
            textToSearchGrid,
            shouldExcludeAdultItems,
            containerDimension.width,
            containerDimension.height
        ).joinToString("/")

        // Same request parameters with data already loaded: keep the current flow
        if (signature == lastRowFlowSignature &&
            _myStreamRowScreenState.value is StreamRowScreenState.Loaded
        ) {
            log.d { "getMyStreamRowDataFlow SKIP (flow identique) $signature" }
            return
        }

        pagingJob?.cancel()
        pagingJob = viewModelScope.launch {
            log.d { "VideoPlayerViewModelAbstract getMyStreamRowDataFlow-> goigng to call Repository" }

            // Because the skip also requires Loaded, a load that was cancelled or is still running
            // for the same signature is started again instead of skipped.
            _myStreamRowScreenState.value = StreamRowScreenState.Loading
            lastRowFlowSignature = signature
            // Current time in epoch seconds, passed to both stream queries but not to the playlist
            // query.
            val minTimeStampFinal= Clock.System.now().epochSeconds

            // Branches are checked in order, so playlist content never uses the recently played
            // source, even when that flag is set.
            val source = when {
                item.contentType == ContentType.CHOICE_PLAYLIST -> {
                    val column =
                        getPageSize(ChannelLayout.RowSquare, containerDimension)

                    // Every item is cast to MyStream and wrapped, so an item of any other type
                    // would throw ClassCastException. Unlike the two other branches, this flow is
                    // not cachedIn.
                    playlistRepository.getPagingDataFlow(
                        item.mediaSourceId,
                        item.categoryId,
                        streamRepository.channelSort.value,
                        textToSearchGrid,
                        item.indexRow,
                        column
                    ).map { pagingData -> pagingData.map { StreamWithProgramme(it as MyStream) } }
                }

                // The recently played source applies only to channel content. This query receives
                // neither categoryId nor channelSort, although both are part of the signature.
                isRecentlyPlayedSource && item.contentType == ContentType.CHOICE_CHANNEL -> {
                    val column =
                        getPageSize(ChannelLayout.RowSquare, containerDimension)
                    streamRepository.getRecentlyPlayedStreamsWithProgrammesPagingDataFlow(
                        item.mediaSourceId,
                        minTimeStampFinal,
                        textToSearchGrid,
                        item.indexRow,
                       column,
                        shouldExcludeAdultItems
                    )
                        .map { pagingData ->
                            pagingData.map { it as StreamWithProgramme }
                        }
                        .cachedIn(viewModelScope)
                }

                else -> {
                    val column =
                        getPageSize(ChannelLayout.RowSquare, containerDimension)
                    streamRepository.getStreamsWithProgrammesPagingDataFlow(
                        item.mediaSourceId,
                        item.categoryId,
                        minTimeStampFinal,
                        streamRepository.channelSort.value,
                        textToSearchGrid,
                        item.indexRow,
                       column
                    )
                        .map { pagingData ->
                            pagingData.map { it as StreamWithProgramme }
                        }
                        .cachedIn(viewModelScope)
                }
            }



            // The backing property is Compose state, so this assignment is observable by
            // composition as well as through the Loaded state that follows.
            _myGenericDataItemGridFlow = source
            _myStreamRowScreenState.value = StreamRowScreenState.Loaded(_myGenericDataItemGridFlow)




            // Remembered only after the row state has been set to Loaded.
            lastStreamWithProgramme = item
        }

    }

    /**
     * Empty override, so focus changes reported through this method have no effect in this view
     * model.
     */
    override suspend fun updateFocusedIndex(myGenericDataItemGrid: MyGenericDataItemGrid) {

    }
}
