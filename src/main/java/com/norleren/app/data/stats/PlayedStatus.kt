package com.norleren.app.data.stats

/** How far an item (or a season) has been watched, from its play statistics. */
enum class PlayedStatus {
    NONE,
    PLAYED,
    IN_PROGRESS,
    COMPLETED,
}
