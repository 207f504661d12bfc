package com.norleren.app.models.offlinemedia.ts

/** Outcome of a transport-stream normalization pass. */
data class TsNormalizeResult(
    private val walk: TsWalkResult,
    /** Number of seams handled; zero means the stream was left unchanged. */
    val seams: Int,
    /** PCR values rewritten across all seams (adaptation-field PCR). */
    val pcrRewritten: Long,
    /** PTS/DTS stamps rewritten across all seams (PES headers). */
    val stampsRewritten: Long,
    /** First and last PCR of the output timeline. */
    private val firstOutPcr: Long?,
    private val lastOutPcr: Long?,
) {
    /** Output duration from the first to the last PCR, or null when either is missing. */
    val outputDurationSeconds: Double?
        get() =
            if (firstOutPcr == null || lastOutPcr == null) {
                // Same 27 MHz conversion as TsExoDurationEstimate: a span of 27_000_000 PCR units
                // is 1.0 second.
                null
            } else {
                (lastOutPcr - firstOutPcr) / 27_000_000.0
            }

    val unchanged: Boolean
        get() = seams == 0
}
