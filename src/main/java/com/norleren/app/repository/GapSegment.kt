package com.norleren.app.repository

/** A time range `[start, stop]`; `isArchive` marks whether it is an archive range. */
data class GapSegment(
        val start: Long,
        val stop: Long,
        val isArchive: Boolean,
)
