package com.norleren.app.repository

/** Something whose items can all be removed for a given [mediaSourceId]. */
interface RemovableByMediaSource {
    /**
     * It is suspending, so callers must invoke it from a coroutine.
     */
    suspend fun removeAllByMediaSource(mediaSourceId: Long)
}
