package com.norleren.app.repository

import kotlin.time.Duration

/**
 * Statistics of a snapshot apply.
 *
 * @property delta            classification result for this snapshot.
 * @property diffDuration     time spent computing the delta.
 * @property commits          number of transactions committed during this apply.
 * @property insertDuration   cumulative time spent in insert calls.
 * @property holdMax          longest single transaction duration observed.
 */
class EpgSyncStats(
    val delta: EpgDelta,
    val diffDuration: Duration,
    val commits: Int,
    val insertDuration: Duration,
    val holdMax: Duration,
)
