package com.norleren.app.repository

import com.norleren.app.room.generic.AdultCategoryRow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*

private val ADULT_SETTLE_DELAY: Duration = 3.seconds

/**
 * Emits `null` while this flag is false. While it is true, the first `invalidations` tick loads
 * [loadRows] immediately; later ticks only reload after [settleDelay] of silence.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
fun Flow<Boolean>.adultRowsFlow(
    invalidations: Flow<*>,
    settleDelay: Duration = ADULT_SETTLE_DELAY,
    loadRows: suspend () -> Pair<List<AdultCategoryRow>, List<AdultCategoryRow>>,
): Flow<Pair<List<AdultCategoryRow>, List<AdultCategoryRow>>?> =
    this
        .distinctUntilChanged()
        .transformLatest { isActive ->
            if (!isActive) {
                // Turning inactive cancels the collection below, so no load outlives deactivation.
                emit(null)
            } else {
                // Index 0 gets zero delay, so the first tick loads at once; later ticks 1s apart
                // keep resetting the timer, giving one load 3s after the last.
                emitAll(
                    invalidations.withIndex().debounce { (index, _) ->
                        if (index == 0) Duration.ZERO else settleDelay
                    }.map {
                        loadRows()
                    },
                )
            }
        }
