@file:JvmName("EpgPagingSourceKt")

package com.norleren.app.repository

/**
 * Splits an empty EPG gap into ordered segments, turning the retained portion into
 * archive segments aligned to hour boundaries.
 *
 * Returns an empty list when the gap has no length. Returns a single non-archive
 * segment when there is no retention or when the overlap of the gap with the
 * retention window [nowSec - retentionSec, nowSec] is shorter than [minSlotSec].
 * Otherwise returns, in chronological order:
 *   [opaque pre-archive] [archive hour slots ...] [opaque in-progress tail]
 *
 * Pure function — no Android / Room dependencies.
 */
fun splitGapForArchive(
    gapStart: Long,
    gapStop: Long,
    nowSec: Long,
    retentionSec: Long,
    minSlotSec: Long = 900L,
): List<GapSegment> {
    if (gapStop <= gapStart) return emptyList()

    // Example: a gap of 0–10000 with now=9000 and ample retention yields archive slots 0–3600,
    // 3600–7200 and 7200–9000, then an empty segment 9000–10000.
    val archStart = maxOf(gapStart, nowSec - retentionSec)
    val archStop = minOf(gapStop, nowSec)
    val retainable = retentionSec > 0 && (archStop - archStart) >= minSlotSec

    if (!retainable) return listOf(GapSegment(gapStart, gapStop, false))

    fun addEmpty(segments: MutableList<GapSegment>, start: Long, stop: Long) {
        if (stop > start) segments.add(GapSegment(start, stop, false))
    }

    val segments = mutableListOf<GapSegment>()
    addEmpty(segments, gapStart, archStart)

    // Hour-aligned archive slots within the retained part; the last slot is cut at `archStop` (now).
    var sliceStart = archStart
    while (sliceStart < archStop) {
        // Next hour boundary. For example, 5400 gives 7200.
        val hourEnd = ((sliceStart / 3600L) + 1L) * 3600L
        val sliceStop = minOf(hourEnd, archStop)
        // A sub-hour piece shorter than `minSlotSec`, for example at the window start, stays a
        // non-archive segment.
        if (sliceStop - sliceStart >= minSlotSec) {
            segments.add(GapSegment(sliceStart, sliceStop, true))
        } else {
            addEmpty(segments, sliceStart, sliceStop) // too short to host an archive slot
        }
        sliceStart = sliceStop
    }

    addEmpty(segments, archStop, gapStop)
    return segments
}
