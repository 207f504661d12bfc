package com.norleren.app.models.global.focus.native_

/**
 * How focus entering a zone is handled: take the child a recent pointer press landed on, leave
 * focus to a press made on another zone, or restore the zone's remembered child.
 */
enum class ZoneEntry {
    AdoptPointerTarget,
    LetPointerThrough,
    Restore,
}
