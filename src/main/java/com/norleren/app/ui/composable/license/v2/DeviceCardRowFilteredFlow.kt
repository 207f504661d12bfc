/*
 * Re-emits a flow of nullable ints with the nulls dropped; each collection subscribes to source
 * through a fresh filtering collector.
 */
package com.norleren.app.ui.composable.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceCardRowFilteredFlow(
    private val source: Flow<Int?>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(DeviceCardRowNonNullCollector(collector))
    }
}
