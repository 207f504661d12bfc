/*
 * Carries one-shot download outcomes to the UI: a title that finished, or a title that failed with
 * its error kind.
 */
package com.norleren.app.models.offlinemedia

import com.norleren.app.room.offlinemedia.OfflineMediaErrorKind

/** One-shot UI events for offline downloads. */
sealed interface OfflineMediaEvent {
    data class Completed(val title: String) : OfflineMediaEvent

    /**
     * Because kind is private, code outside this class can read only title.
     */
    data class Failed(
        val title: String,
        private val kind: OfflineMediaErrorKind
    ) : OfflineMediaEvent
}
