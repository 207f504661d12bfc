package com.norleren.app.models.offlinemedia

import kotlinx.coroutines.CoroutineScope

/** Body of the coroutine started by runDetached: runs [block] once. */
private class RunDetachedBlock(
    private val block: suspend () -> Unit,
) {
    /**
     * The scope argument is ignored; block never receives the caller's scope.
     */
    suspend operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
    ) {
        block()
    }
}
