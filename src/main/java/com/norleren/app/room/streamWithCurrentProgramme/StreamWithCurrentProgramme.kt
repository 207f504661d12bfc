/*
 * Result row pairing one stream, whose columns are embedded flat, with the programme whose
 * channel_id equals the stream's epg_channel_id, or null when there is none.
 */
package com.norleren.app.room.streamWithCurrentProgramme

import androidx.room.Embedded
import androidx.room.Relation
import com.norleren.app.room.programme.ProgrammeEntity
import com.norleren.app.room.stream.StreamEntity

data class StreamWithCurrentProgramme(
    val indexRow: Int,
    @Embedded val stream: StreamEntity,
    @Relation(
        parentColumn = "epg_channel_id",
        entityColumn = "channel_id",
        entity = ProgrammeEntity::class
    )
    val programme: ProgrammeEntity?
)
