/*
 * Passes each non-null value on to the downstream collector; null values are dropped without any
 * signal.
 */
package com.norleren.app.ui.composable.license.v2

import kotlinx.coroutines.flow.FlowCollector

class DeviceCardRowNonNullCollector(
    private val downstream: FlowCollector<Int?>,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        if (value != null) downstream.emit(value)
    }
}
