package com.norleren.app.repository

import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.pin.categoryLockKey
import com.norleren.app.models.pin.isAdultHideActive
import com.norleren.app.models.pin.shouldExcludeAdultItems
import com.norleren.app.repository.datastore.DataStoreRegistry
import com.norleren.app.room.generic.AdultCategoryRow
import com.norleren.app.room.stream.StreamDao
import com.norleren.app.room.vod.VodDao
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Owns adult-category detection.
 *
 * [adultRows] and the derived [adultCategoryKeys] are process-hot [stateIn] flows started
 * [SharingStarted.Eagerly]: the category-table scan runs once per dependency change (DB invalidation
 * or settings) instead of on every collector's subscribe.
 */
class AdultContentRepository(
    streamDao: StreamDao,
    vodDao: VodDao,
    private val settingRepository: SettingRepository,
    invalidations: Flow<Set<String>>,
) {
    /**
     * Null is only the pre-scan initial value. Consumers treat it as "not loaded", not as "no
     * adult categories".
     */
    private val adultRows: StateFlow<Pair<List<AdultCategoryRow>, List<AdultCategoryRow>>?> =
        settingRepository.appUiSettings
            .map { it.shouldExcludeAdultItems }
            .adultRowsFlow(
                invalidations,
            ) {
                // One scan queries both DAOs, so the live and VOD lists always change in the same
                // emission.
                streamDao.getAdultCategoryRows() to vodDao.getAdultCategoryRows()
            }.stateIn(DataStoreRegistry.scope, SharingStarted.Eagerly, null)

    /** Lock keys of all adult live and VOD categories; null until the first scan has completed. */
    val adultCategoryKeys: StateFlow<Set<String>?> =
        adultRows
            .map { rows ->
                rows?.let { (live, vod) ->
                    buildSet {
                        live.forEach { add(categoryLockKey(it.mediaSourceId, it.categoryId, ContentType.CHOICE_CHANNEL)) }
                        vod.forEach { add(categoryLockKey(it.mediaSourceId, it.categoryId, ContentType.CHOICE_VOD)) }
                    }
                }
            }.stateIn(DataStoreRegistry.scope, SharingStarted.Eagerly, null)

    /**
     * Sorted ids of all categories flagged adult under `mediaSourceId` for the given content type.
     * Empty when adult hiding is not active or the adult rows have not been loaded yet.
     */
    fun hiddenCategoryIdsFlow(
        mediaSourceId: Long,
        normalizedTypeId: Int,
    ): Flow<List<Long>> =
        combine(
            settingRepository.appUiSettings,
            adultRows,
        ) { settings, rows ->
            if (!settings.isAdultHideActive() || rows == null) {
                // Null rows mean the first scan has not finished. Emitting empty instead of
                // waiting means nothing is hidden until it completes.
                emptyList()
            } else {
                val typeRows =
                    when (normalizedTypeId) {
                        // The pair order follows the scan: first holds stream rows, second holds
                        // VOD rows.
                        ContentType.CHOICE_CHANNEL.id -> rows.first
                        ContentType.CHOICE_VOD.id -> rows.second
                        else -> emptyList()
                    }
                // Sorting makes the result independent of query row order, so distinctUntilChanged
                // can drop re-emissions of the same set. For example, ids [7, 3] then [3, 7] both
                // become [3, 7] and only the first is emitted.
                typeRows.asSequence().filter { it.mediaSourceId == mediaSourceId }.map { it.categoryId }.sorted().toList()
            }
        }.distinctUntilChanged()
}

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
