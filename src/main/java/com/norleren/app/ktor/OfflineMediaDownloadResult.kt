/*
 * Result of an offline media download: either the total byte count, or an error kind with an
 * optional HTTP status and cause.
 */
package com.norleren.app.ktor

import com.norleren.app.room.offlinemedia.OfflineMediaErrorKind

sealed interface OfflineMediaDownloadResult {
    data class Done(val totalBytes: Long) : OfflineMediaDownloadResult

    data class Failed(
        val kind: OfflineMediaErrorKind,
        val httpStatus: Int? = null,
        val cause: Throwable? = null,
    ) : OfflineMediaDownloadResult
}
