/*
 * Maps an access flow to pro-status booleans, and every collector triggers a fresh collection of
 * the source.
 */
package com.norleren.app.models.license.v2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserProFlow(
    private val flow: Flow<Access>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each access value yields exactly one Boolean from isUserPro.
        this.flow.collect(UserProCollector(collector))
    }
}
