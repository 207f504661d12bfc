/*
 * Models a schedule slot as a serializable sealed hierarchy whose variants expose start and stop
 * times, either read from a wrapped programme or stored directly, each alongside a private
 * creation string.
 */
package com.norleren.app.models.programme

import com.norleren.app.data.programme.MyProgramme
import kotlin.time.Duration.Companion.hours
import kotlinx.serialization.Serializable

@Serializable
sealed class ProgrammeSlot {
    abstract val start: Long
    abstract val stop: Long

    companion object {
        /**
         * Evaluates to 14400, the whole seconds in four hours.
         */
        private val defaultSlotSeconds = 4.hours.inWholeSeconds
    }

    @Serializable
    data class Filled(
        val programme: MyProgramme,
        private val createdAt: String,
    ) : ProgrammeSlot() {
        // Computed from the programme so they are not serialized as separate fields
        override val start get() = programme.start
        override val stop get() = programme.stop
    }

    /**
     * With no times given, both start and stop default to 0.
     */
    @Serializable
    data class Empty(
        private val createdAt: String,
        override val start: Long = 0L,
        override val stop: Long = 0L,
    ) : ProgrammeSlot()

    /**
     * Unlike Empty, start and stop have no defaults and must be supplied.
     */
    @Serializable
    data class ArchiveSlot(
        private val createdAt: String,
        override val start: Long,
        override val stop: Long,
    ) : ProgrammeSlot()
}
