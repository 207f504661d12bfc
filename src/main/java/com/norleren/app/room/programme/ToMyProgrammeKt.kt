/*
 * Maps a stored programme to MyProgramme with its start, stop, title and description, leaving out
 * the channel id, categories and episode numbers.
 */
package com.norleren.app.room.programme

import com.norleren.app.data.programme.MyProgramme

fun ProgrammeEntity.toMyProgramme(): MyProgramme {
    return MyProgramme(
        start = start,
        stop = stop,
        title = title,
        description = description,
    )
}
