package com.norleren.app.room.offlinemedia

/** Why a download stopped in ERROR; stored by name in OfflineMedia.error_kind. */
enum class OfflineMediaErrorKind {
    NETWORK,
    HTTP,
    DISK_FULL,
    CANCELLED,
    UNKNOWN,
}
