package com.norleren.app.data.programme

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.programme.ProgrammeSlot

/**
 * Resolves the action a user wants to perform on an EPG row click. Pure function: branches on the
 * slot type (filled / archive / empty) and on the (filled-slot or raw-window) time relative to
 * [nowSec], returns the final [MyGenericDataItemGrid] consumers can route directly.
 *
 * Decision matrix:
 *  - [ProgrammeSlot.Empty] → live stream unchanged.
 *  - [ProgrammeSlot.ArchiveSlot]: replayable raw window → archive session; otherwise → live stream.
 *  - [ProgrammeSlot.Filled]: [isReplayable] programme → archive session with the programme's title;
 *    otherwise → live stream.
 */
fun resolveEpgClick(item: EpgFlatItem, nowSec: Long): MyGenericDataItemGrid =
    when (val s = item.slot) {
        is ProgrammeSlot.Filled -> {
            if (s.programme.isReplayable(item.myStream, nowSec)) {
                buildArchiveSession(item.myStream, s.start, s.stop, s.programme.title, nowSec)
            } else item.toStreamWithProgramme()
        }
        is ProgrammeSlot.ArchiveSlot -> {
            // Raw windows are checked only against their own start and stop, since no programme
            // data exists for them.
            if (isRawWindowReplayable(item.myStream, s.start, s.stop, nowSec))
                // A raw archive window has no programme, so the session gets a null title.
                buildArchiveSession(item.myStream, s.start, s.stop, null, nowSec)
            else item.toStreamWithProgramme()
        }
        is ProgrammeSlot.Empty -> item.toStreamWithProgramme()
    }
