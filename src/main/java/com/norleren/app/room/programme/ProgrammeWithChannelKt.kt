/*
 * Turns one joined search row into a StreamWithProgramme that holds the channel, converted with
 * its stream index, and a programme list with exactly one element.
 */
package com.norleren.app.room.programme

import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.room.stream.toMyStream

fun ProgrammeWithChannel.toStreamWithProgramme(): StreamWithProgramme {
    return StreamWithProgramme(
        myStream = channel.toMyStream(this.indexRow),
        programmes = listOf(
            programme.toMyProgramme(),
        )
    )
}
