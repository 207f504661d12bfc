/*
 * Emits each verdict's access value to the wrapped collector, one access per verdict, in order.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.FlowCollector

class VerdictAccessCollector(private val collector: FlowCollector<Access>) :
    FlowCollector<LicenseManager.Verdict> {
    override suspend fun emit(value: LicenseManager.Verdict) {
        collector.emit(value.access)
    }
}
