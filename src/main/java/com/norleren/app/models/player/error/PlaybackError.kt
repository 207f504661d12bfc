package com.norleren.app.models.player.error

import com.norleren.app.commonClass.plateform.Platform

/**
 * Une erreur de lecture normalisée : la même forme quelle que soit la plateforme ou
 * le moteur. [userMessage] est ce que l'utilisateur doit voir ; [nativeCode],
 * [httpStatus], [requestType] etc. restent disponibles pour le diagnostic.
 */
data class PlaybackError(
    val category: ErrorCategory,
    val canonicalCode: CanonicalErrorCode,
    val nativeCode: String? = null,
    val httpStatus: Int? = null,
    val requestType: RequestType = RequestType.Unknown,
    val isFatal: Boolean,
    val isRetryable: Boolean,
    val userMessage: PlaybackErrorMessage,
    val platform: Platform,
    val playerEngine: PlayerEngine,
    val confidence: ErrorConfidence = ErrorConfidence.Certain,
    val sessionId: String? = null,
    val timestampMs: Long = nowMs(),
    val diagnostic: String? = null,
) {
    /**
     * The fallback below always sets isFatal to true while isRetryable defaults to true, so a
     * fatal error can still be marked retryable. sessionId has no default and must be passed, even
     * as null. timestampMs comes from nowMs() when the instance is built, not when the failure
     * happened.
     */
    companion object {
        /**
         * Repli pour une erreur dont aucun signal n'a été reconnu : confiance
         * heuristique par défaut.
         */
        fun unknown(
            platform: Platform,
            playerEngine: PlayerEngine,
            nativeCode: String? = null,
            confidence: ErrorConfidence = ErrorConfidence.Heuristic,
            isRetryable: Boolean = true,
            sessionId: String?,
        ): PlaybackError = PlaybackError(
            category = ErrorCategory.Unknown,
            canonicalCode = CanonicalErrorCode.Unknown,
            nativeCode = nativeCode,
            httpStatus = null,
            requestType = RequestType.Unknown,
            isFatal = true,
            isRetryable = isRetryable,
            userMessage = PlaybackErrorMessage.Generic,
            platform = platform,
            playerEngine = playerEngine,
            confidence = confidence,
            sessionId = sessionId,
        )
    }
}
