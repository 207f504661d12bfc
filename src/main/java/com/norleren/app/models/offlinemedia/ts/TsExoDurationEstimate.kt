package com.norleren.app.models.offlinemedia.ts

/**
 * The first PCR found near the start of a transport stream and the last PCR found near its
 * end, with the byte offsets they were read from.
 */
data class TsExoDurationEstimate(
    val firstPcr: Long?,
    val lastPcr: Long?,
    val firstPcrOffset: Long?,
    val lastPcrOffset: Long?,
) {
    /** `(lastPcr - firstPcr)` in 27 MHz PCR units, as seconds, or null when either PCR is missing. */
    @Suppress("MemberVisibilityCanBePrivate")
    val seconds: Double?
        get() =
            if (firstPcr == null || lastPcr == null) {
                // Either PCR missing gives null, which wouldBeSeekable reads as 0.0; otherwise a
                // span of 54_000_000 units yields 2.0 seconds.
                null
            } else {
                (lastPcr - firstPcr) / 27_000_000.0
            }

    /** True when the PCR span gives a positive duration. */
    val wouldBeSeekable: Boolean get() = (seconds ?: 0.0) > 0.0
}
