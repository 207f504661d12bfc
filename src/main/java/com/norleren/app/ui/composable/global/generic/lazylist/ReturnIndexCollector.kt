/*
 * Collects Int values by writing each one into a Compose int state, keeping only the latest.
 */
package com.norleren.app.ui.composable.global.generic.lazylist

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

class ReturnIndexCollector(
    private val returnIndex: MutableIntState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
       returnIndex.intValue = value
    }


}
