package com.norleren.app.room.offlinemedia

/** Where a download stands; stored by name in OfflineMedia.status. */
enum class OfflineMediaStatus {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    DONE,
    ERROR,
}
