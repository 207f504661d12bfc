/*
 * Forwards each emitted value's seatLimit to the wrapped collector; every value must be a
 * LicenseStore.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

internal class SeatLimitCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as LicenseStore).seatLimit)
    }
}
