package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every [LicenseStore] emitted by [flow] to the [LicenseManager.Verdict] that
 * [manager] derives for it.
 */
class VerdictFlow(
    private val flow: Flow<LicenseStore>,
    private val manager: LicenseManager,
) : Flow<LicenseManager.Verdict> {
    override suspend fun collect(collector: FlowCollector<LicenseManager.Verdict>) {
        // Each collect restarts [flow], and verdicts are computed per store, in order, without
        // caching.
        flow.collect { store -> collector.emit(manager.verdict(store)) }
    }
}
