package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that transforms values from [Access] to whether the
 * user is pro. See [UserProFlow].
 */
class UserProCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Access> {
    /**
     * Emits a transformed value to a downstream collector.
     *
     * @param value The access whose pro status is emitted to the downstream collector.
     */
    override suspend fun emit(value: Access) {
        // Anything isUserPro throws propagates into the upstream collect and ends it; no fallback
        // value is emitted.
        collector.emit(value.isUserPro())
    }
}
