package com.norleren.app.models.search

import com.norleren.app.data.setting.AppUiSettings
import com.norleren.app.models.pin.shouldExcludeAdultItems
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `map` over the app settings flow yielding the "should adult items be excluded"
 * boolean: one emission in, one emission out.
 */
internal class AdultExclusionFlow(
    private val source: Flow<AppUiSettings>,
) : Flow<Boolean> {
    override suspend fun collect(flowCollector: FlowCollector<Boolean>) {
        // Every settings emission yields a boolean, so unrelated settings changes re-emit an
        // unchanged value.
        source.collect { flowCollector.emit(it.shouldExcludeAdultItems) }
    }
}
