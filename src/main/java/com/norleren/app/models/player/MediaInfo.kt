package com.norleren.app.models.player

import kotlin.math.abs

/**
 * Nuestra inferencia de MediaInfo que indicaría el tipo de archivo que se está reproduciendo, cálidad de vídeo
 * y de audio, códecs de audio y vídeo, HDR, etc.
 */
data class MediaInfo(
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val frameRate: Float? = null,
    val videoBitrate: Int? = null,
    val audioBitrate: Int? = null,
    val audioChannels: Int? = null,
    val audioSampleRate: Int? = null,  // e.g., 44100
    val container: String? = null,  // e.g., "mp4", "mkv", "avi", "webm", "m3u8", "mpd"
    val isHdr: Boolean? = null,
    val unsupportedAudioCodec: String? = null, // Nombre del códec (ej: "AC3", "EAC3") si no es compatible.
) {
    /**
     * Calcula la categoría general de la resolución: formato de cine conocido, tramo, personalizada o desconocida.
     */
    val resolutionType: ResolutionType
        get() {
            val w = width
            val h = height
            if (w == null || h == null || w <= 0 || h <= 0) return ResolutionType.Unknown
            // Sides are compared as long and short, so a portrait 1080x1920 is matched like
            // 1920x1080.
            val max = maxOf(w, h)
            val min = minOf(w, h)
            // Exact known cinema formats, keyed by (long side, short side), take priority over the
            // tiers.
            ResolutionType.knownCinemaFormats[max to min]?.let { return it }
            // The first tier whose two minimums are both met wins, so list order decides.
            for ((minLong, minShort, type) in ResolutionType.tiers) {
                if (max >= minLong && min >= minShort) return type
            }
            return ResolutionType.Custom(w, h)
        }

    /**
     * Calcula la categoría de la velocidad de cuadros: valor conocido (±0.05), tramo, personalizada o desconocida.
     */
    val frameRateType: FrameRateType
        get() {
            val fps = frameRate
            if (fps == null || fps <= 0f) return FrameRateType.Unknown
            // A rate within 0.05 fps of a known key maps to that key. If several keys are in
            // range, the first entry found wins.
            FrameRateType.knownFrameRates.entries
                .firstOrNull { abs(fps - it.key) < 0.05f }
                ?.let { return it.value }
            // The first tier whose minimum fps is reached wins.
            for ((minFps, type) in FrameRateType.tiers) {
                if (fps >= minFps) return type
            }
            return FrameRateType.Custom(fps)
        }
}
