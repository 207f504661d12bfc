/*
 * Writes every integer the collected flow emits into the held Compose int state, so the state
 * keeps the latest value.
 */
package com.norleren.app.ui.composable.serie

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

private class CarriedIndexCollector(private val carriedIndex: MutableIntState) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        carriedIndex.intValue = value
    }
}
