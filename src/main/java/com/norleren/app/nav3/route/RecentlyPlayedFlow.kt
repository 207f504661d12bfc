package com.norleren.app.nav3.route

import com.norleren.app.data.category.MyCategory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each category to whether it is the recently-played one. */
internal class RecentlyPlayedFlow(
    private val flow: Flow<MyCategory>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect re-collects the upstream flow, and every category yields exactly one
        // Boolean.
        flow.collect { collector.emit(it.isRecentlyPlayed()) }
    }
}
