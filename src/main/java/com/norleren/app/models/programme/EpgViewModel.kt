package com.norleren.app.models.programme

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.norleren.app.data.category.MyCategory
import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToItemInterfaceImpl
import com.norleren.app.models.global.pager.CategoryData
import com.norleren.app.models.global.pager.DrawerData
import com.norleren.app.repository.EpgChannelRepository
import com.norleren.app.repository.EpgProgrammeRepository
import com.norleren.app.utils.NewFocusElement
import eu.wewox.minabox.MinaBoxState
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EpgViewModel(val epgProgrammeRepository: EpgProgrammeRepository, val epgChannelRepository: EpgChannelRepository) : ViewModel() {

    // This job holds the reference to the current coroutine fetching data.
    private var currentCollectJob: Job? = null

    /**
     * Acts as a debounce. A new loadEpg call during this delay cancels the previous job before it
     * reaches the repositories.
     */
    private val delayJob = 100L // Delay in milliseconds before loading starts.
    // --- Paging Data Flows ---
    var epgWithGaps by mutableStateOf(null as Flow<PagingData<EpgFlatItem>>?); private set
    var epgChannels by mutableStateOf(null as Flow<PagingData<MyStream>>?)  ; private set

    // Config for paging
    private val pagingConfig = PagingConfig(pageSize = 50, prefetchDistance = 10, enablePlaceholders = false, initialLoadSize = 50)


    // Shared UI State
    private val _epgUiState = mutableStateOf<EpgScreenUiState>(EpgScreenUiState.Loading)
    val epgUiState: State<EpgScreenUiState> = _epgUiState

    fun setEpgScreenUiState(value: EpgScreenUiState) {
        _epgUiState.value = value
    }

    fun loadEpg(
        windowStartSec: Long,
        myCategory: MyCategory,
        pxPerHour: Float,
        openDrawer: (() -> Unit)?,
        isSearch: Boolean,
        uiWidthPx: Float,
        uiHeightPx: Float,
        programmeHeightInPx: Float,
        initialStreamId: Int?
    ) {
        // Cancel previous job if it exists
        currentCollectJob?.cancel()

        // Launch a new coroutine to fetch data
        currentCollectJob = viewModelScope.launch {
            _epgUiState.value = EpgScreenUiState.Loading

            // Wait briefly before loading.
            delay(delayJob)

            try {
                // Default to twenty-four hour window.
                val minimumTimeStamp = windowStartSec
                // Adds 86400 s, so the window covers windowStartSec..windowStartSec + 86400.
                val maximumTimeStamp = windowStartSec + 1.days.inWholeSeconds


                // --- Fetch Max Archive Days ---
                // Ask the repository: "What is the max archive days for this category?"
                maxArchiveDays.value = epgProgrammeRepository.getMaxArchiveRetentionDays(
                    myCategory.mediaSourceId,
                    myCategory.categoryId
                )

                // --- Find where to scroll ---
                val startChannelIndex = if (initialStreamId != null) {
                    // A null index, when the channel is not in the category, falls back to the
                    // first row.
                    epgChannelRepository.getChannelIndexInCategory(
                        myCategory.mediaSourceId,
                        myCategory.categoryId,
                        initialStreamId
                    ) ?: 0
                } else {
                    0 // Default to top if no specific channel was requested.
                }

                // The drawer lists channels, the grid shows the EPG of the category.
                val channelCategory = CategoryData(DrawerData(myCategory.mediaSourceId, ContentType.CHOICE_CHANNEL), myCategory.copy(subContentType = ContentType.CHOICE_EPG), false, "", minimumTimeStamp, maximumTimeStamp)

                // 1. Create the paging flows
                val epgFlow = epgProgrammeRepository.getEpgPagingDataFlow(pagingConfig, channelCategory.drawerData.mediaSourceId, channelCategory.myCategory.categoryId, channelCategory.minTimeStamp, channelCategory.maxTimeStamp).cachedIn(this)
                // Cached in this load's job, so loaded pages stay shared across recompositions
                // until the next loadEpg call or until the ViewModel is cleared.
                epgWithGaps = epgFlow

                val channelFlow = epgChannelRepository.getChannelPagingDataFlow(pagingConfig, channelCategory.drawerData.mediaSourceId, channelCategory.myCategory.categoryId).cachedIn(this)
                epgChannels = channelFlow

                // 2. Determine Initial Focus
                val initialEpgFlatItem = EpgFlatItem(startChannelIndex, slot = ProgrammeSlot.Empty("LoadEPg", minimumTimeStamp, maximumTimeStamp))
                // Focus is reset before Success is published, so the new grid never shows focus
                // left over from a previous category.
                focusedItemEpg.value = initialEpgFlatItem
                focusedIndexEpg.value = 0

                // 3. Initialize State Holder
                // Initialize the MinaBoxState with the calculated Y-axis offset
                val initialY = (startChannelIndex * programmeHeightInPx)

                val minaBoxState = MinaBoxState { Offset(0f, initialY) } // Start at the row of the initial channel.


                // Create the scroll callback
                val currentMinaBoxState = minaBoxState
                var currentOffsetX = 0f
                // These offsets start at 0 and initialY and change only inside this callback. They
                // track the last snap, not every scroll.
                var currentOffsetY = initialY
                var scrollToCallback = ScrollToItemInterfaceImpl<EpgFlatItem> { index, item ->
                    if (item != null) {
                        // X-Axis Logic (Horizontal)
                        val targetStart = item.slot.start
                        // Converts seconds after the window start into pixels. For example, a
                        // programme starting 5400 s after windowStartSec with pxPerHour = 300
                        // gives 5400 / 3600 × 300 = 450 px.
                        val targetX = (targetStart - minimumTimeStamp) / 3600f * pxPerHour
                        val viewportEndX = currentOffsetX + uiWidthPx

                        // Check if X alignment is required
                        val isWithinDateRange = targetStart in minimumTimeStamp..maximumTimeStamp
                        // Both ranges are inclusive, so a programme starting exactly at the
                        // viewport's right edge counts as visible.
                        val isWithinViewXRange = targetX in currentOffsetX..viewportEndX

                        // Snaps only when the programme starts outside the 24-hour window or
                        // outside the tracked viewport. Otherwise the grid keeps its position, so
                        // moving focus inside the visible area does not jump.
                        if (!(isWithinDateRange && isWithinViewXRange)) {
                            currentMinaBoxState.snapTo(x = targetX)
                            // A start before the window gives a negative targetX. The tracked
                            // offset is clamped to 0, so later visibility checks begin at the
                            // grid's left edge.
                            currentOffsetX = targetX.coerceAtLeast(0f) // Update tracked X
                        }

                        // Y-Axis Logic (Vertical)
                        val targetY = (item.channelIndex * programmeHeightInPx)
                        val viewportEndY = currentOffsetY + uiHeightPx

                        // Check if Y alignment is required
                        if (targetY !in currentOffsetY..viewportEndY) {
                            currentMinaBoxState.snapTo(y = targetY)
                            currentOffsetY = targetY.coerceAtLeast(0f) // Update tracked Y
                        }
                    }
                }

                _epgUiState.value = EpgScreenUiState.Success(EpgUiDataState(minaBoxState, FocusInterfaceImpl(focusedItemEpg, focusedIndexEpg, NewFocusElement.Grid,
                    scrollToCallback, {
                        // In search mode focus already sits elsewhere. Enter is then left
                        // unhandled and no left-hand category target is offered.
                        val alreadyHasFocus = isSearch
                        val focusHereOnLeft = if (!alreadyHasFocus) NewFocusElement.Category else null


                        // Show the day strip when archive data exists, otherwise the back button.
                        val hasArchive = maxArchiveDays.value > 0
                        // maxArchiveDays is read each time this lambda runs, so it reflects the
                        // value fetched above.
                        val topFocus = if (hasArchive) NewFocusElement.CatchupDayStrip else NewFocusElement.BackButton
                        AlternateFocus(
                            up = topFocus,
                            left = focusHereOnLeft,
                            beforeLeft = {
                                // Check a condition: Can we open the menu?
                                if (alreadyHasFocus) {
                                    false // It did NOT handle the action
                                } else {
                                    openDrawer?.invoke()
                                    // It DID handle the action
                                    true
                                }
                            }
                        )
                    }
                )))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any failure from the repository calls or state setup ends in Error, carrying the
                // exception message, which may be null.
                _epgUiState.value = EpgScreenUiState.Error(e.message)
            }
        }
    }

    /**
     * These are initialized at construction, before any loadEpg call can reach them.
     */
    val focusedItemEpg: MutableStateFlow<EpgFlatItem> = MutableStateFlow(EpgFlatItem())
    val focusedIndexEpg: MutableStateFlow<Int> = MutableStateFlow(0)
    val maxArchiveDays: MutableStateFlow<Int> = MutableStateFlow(0)

}
