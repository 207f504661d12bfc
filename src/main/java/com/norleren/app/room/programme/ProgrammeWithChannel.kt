/*
 * Gives the row shape of the search join, filling the two embedded entities by their programme_
 * and channel_ column prefixes, plus the channel's streamIndex.
 */
package com.norleren.app.room.programme

import androidx.room.Embedded
import com.norleren.app.room.stream.StreamEntity

data class ProgrammeWithChannel(
    val indexRow: Int,

    @Embedded(prefix = "programme_")
    val programme: ProgrammeEntity,

    @Embedded(prefix = "channel_")
    val channel: StreamEntity,
)
