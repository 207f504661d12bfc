package com.norleren.app.models.offlinemedia

import com.norleren.app.room.offlinemedia.OfflineMediaErrorKind

/**
 * Outcome of enqueueing an offline download. [Enqueued] = new work scheduled; [AlreadyPresent] =
 * already present; [NotSupported] = not supported; [Rejected] = refused for the given reason.
 */
sealed interface OfflineMediaEnqueueResult {
    data object Enqueued : OfflineMediaEnqueueResult
    data object AlreadyPresent : OfflineMediaEnqueueResult
    data object NotSupported : OfflineMediaEnqueueResult
    /**
     * The reason is private, so outside code can compare or print a Rejected but cannot read its
     * kind.
     */
    data class Rejected(private val reason: OfflineMediaErrorKind) : OfflineMediaEnqueueResult
}
