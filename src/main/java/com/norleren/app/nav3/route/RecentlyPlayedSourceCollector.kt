/*
 * Forwards each emitted Boolean straight to ChannelInputViewModel as its recently-played source
 * flag.
 */
package com.norleren.app.nav3.route

import com.norleren.app.models.inputDisplay.ChannelInputViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state, so one shared instance can serve every collection.
 */
internal object RecentlyPlayedSourceCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        ChannelInputViewModel.setRecentlyPlayedSource(value)
    }
}
