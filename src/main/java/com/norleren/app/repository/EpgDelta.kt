package com.norleren.app.repository

import com.norleren.app.room.programme.ProgrammeEntity

/**
 * Outcome of diffing fresh EPG rows against what Room already holds.
 * - [toWrite] : new or actually-changed rows to persist.
 * - [staleIds]: local ids with no remote counterpart, to delete.
 * - [existingRows]: current Room size for this source.
 * - [unchanged]: remote rows identical to the stored copy.
 */
class EpgDelta(
    val toWrite: List<ProgrammeEntity>,
    val staleIds: List<Long>,
    val existingRows: Int,
    val unchanged: Int,
)
