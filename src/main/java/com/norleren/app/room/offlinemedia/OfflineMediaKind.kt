package com.norleren.app.room.offlinemedia

/** What an offline row holds; stored by name in OfflineMedia.content_kind. */
enum class OfflineMediaKind {
    VOD,
    EPISODE,
    LIVE_RECORDING,
}
