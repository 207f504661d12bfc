/*
 * Collects the reconnection flow until it completes or is cancelled, handing each signal to
 * ReconnectionCollector.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow

private class ReconnectionLoop(
    private val reconnections: Flow<Unit>,
    private val manager: LicenseManager,
) {
    suspend fun run() = reconnections.collect(ReconnectionCollector(manager))
}
