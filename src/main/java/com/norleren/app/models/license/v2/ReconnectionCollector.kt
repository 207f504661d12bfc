/*
 * Calls manager.onNetworkRegained once per reconnection signal, suspending the upstream flow until
 * that call returns.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

internal class ReconnectionCollector(
    private val manager: LicenseManager,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        manager.onNetworkRegained()
    }
}
