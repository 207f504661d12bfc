/*
 * Turns a flat EPG row into a channel-with-programmes item, marking the channel copy as a channel.
 */
package com.norleren.app.data.programme

import com.norleren.app.data.generic.dataItemGridType.EpgFlatItem
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.programme.ProgrammeSlot

fun EpgFlatItem.toStreamWithProgramme() =
    StreamWithProgramme(
        myStream = myStream.copy(contentType = ContentType.CHOICE_CHANNEL),
        programmes = when (val currentSlot = slot) {
            is ProgrammeSlot.Filled -> listOf(currentSlot.programme)
            is ProgrammeSlot.Empty,
            is ProgrammeSlot.ArchiveSlot,
            -> null
        },
    )
