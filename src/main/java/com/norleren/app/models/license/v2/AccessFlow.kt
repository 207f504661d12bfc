package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flux du seul droit d’accès, tiré de chaque verdict. */
class AccessFlow(private val upstream: Flow<LicenseManager.Verdict>) : Flow<Access> {
    /**
     * Each collect starts a fresh collection of upstream, one access per verdict.
     */
    override suspend fun collect(collector: FlowCollector<Access>) {
        upstream.collect(VerdictAccessCollector(collector))
    }
}
