/*
 * Each collect re-collects the untyped upstream through a new SeatLimitCollector, emitting every
 * store's seatLimit.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeatLimitFlow(private val upstream: Flow<*>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(SeatLimitCollector(collector))
    }
}
