/*
 * Forwards upstream values through NonNullRequesterCollector, so collectors see only non-null
 * requesters and first() waits for the first real one.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RequesterFilterFlow(private val upstream: Flow<FocusRequester?>) : Flow<FocusRequester> {
    override suspend fun collect(collector: FlowCollector<FocusRequester>) {
        upstream.collect(NonNullRequesterCollector(collector))
    }
}
