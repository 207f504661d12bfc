/*
 * Turns a stream-with-programme result into the grid's StreamWithProgramme: the stream keeps its
 * indexRow, and a programme, if present, becomes a one-element list, otherwise null.
 */
@file:JvmName("StreamWithCurrentProgrammeKt")

package com.norleren.app.room.streamWithCurrentProgramme

import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.room.programme.toMyProgramme
import com.norleren.app.room.stream.toMyStream

fun StreamWithCurrentProgramme.toStreamWithProgramme(): StreamWithProgramme {
    return StreamWithProgramme(
        myStream = stream.toMyStream(indexRow),
        programmes = programme?.let { listOf(it.toMyProgramme()) }
    )
}
