/*
 * Classifies playback frame rates into named categories that each carry a display label, with
 * Custom for any other rate and Unknown for an undetermined one. Custom builds its label from the
 * number itself. The companion holds two tables: exact rates, including fractional broadcast rates
 * such as 23.976 and 59.94, mapped to their category, and thresholds listed from highest to
 * lowest, each paired with a category.
 */
package com.norleren.app.models.player

sealed class FrameRateType(val label: String) {
    data object FILM_24 : FrameRateType("24")
    data object PAL_25 : FrameRateType("25")
    data object NTSC_30 : FrameRateType("30")
    data object FILM_HFR_48 : FrameRateType("48")
    data object HFR_50 : FrameRateType("50")
    data object HFR_60 : FrameRateType("60")
    data object HFR_90 : FrameRateType("90")
    data object HFR_100 : FrameRateType("100")
    data object HFR_120 : FrameRateType("120")
    data object HFR_144 : FrameRateType("144")
    data object HFR_240 : FrameRateType("240")
    data class Custom(private val fps: Float) : FrameRateType(formatFps(fps))
    data object Unknown : FrameRateType("Unknown")

    companion object {
        /**
         * Whole values print without decimals; others round to two places, then trailing zeros and
         * the dot are trimmed, e.g. 59.999 rounds to 60.0, giving "60".
         */
        private fun formatFps(fps: Float): String =
            if (fps == fps.toInt().toFloat()) "${fps.toInt()}"
            else "${kotlin.math.round(fps * 100f) / 100f}".trimEnd('0').trimEnd('.')

        internal val knownFrameRates = mapOf(
            23.976f to FILM_24, 24.0f to FILM_24,
            25.0f to PAL_25,
            29.97f to NTSC_30, 30.0f to NTSC_30,
            47.952f to FILM_HFR_48, 48.0f to FILM_HFR_48,
            50.0f to HFR_50,
            59.94f to HFR_60, 60.0f to HFR_60,
            90.0f to HFR_90,
            100.0f to HFR_100,
            120.0f to HFR_120,
            144.0f to HFR_144,
            239.76f to HFR_240, 240.0f to HFR_240,
        )

        internal val tiers = listOf(
            235.0f to HFR_240,
            140.0f to HFR_144,
            115.0f to HFR_120,
            95.0f to HFR_100,
            85.0f to HFR_90,
            55.0f to HFR_60,
            49.0f to HFR_50,
            45.0f to FILM_HFR_48,
            28.0f to NTSC_30,
            24.5f to PAL_25,
            23.0f to FILM_24,
        )
    }
}
