package com.norleren.app.speech

import kotlinx.coroutines.flow.StateFlow

/**
 * A streaming speech-to-text engine, shared across platforms. Recognized text goes into the
 * search box. Desktop gets a no-op implementation.
 */
interface SpeechToTextController {
    /** Idle / Listening / Error. Drives the mic button's icon and tint. */
    val status: StateFlow<SttStatus>

    /**
     * Live recognition results. Non-null values are written straight into the search text box
     * by the mic button.
     */
    val partialText: StateFlow<String?>

    /** `true` when microphone capture is possible on this platform/build. */
    fun isAvailable(): Boolean
}
