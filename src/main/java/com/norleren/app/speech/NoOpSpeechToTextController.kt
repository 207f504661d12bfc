package com.norleren.app.speech

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Used on targets without a platform implementation (e.g. desktop). */
internal object NoOpSpeechToTextController : SpeechToTextController {
    /**
     * Nothing here ever emits, so status stays Idle and partialText stays null; the mic button
     * never writes text.
     */
    override val status: StateFlow<SttStatus> = MutableStateFlow(SttStatus.Idle)
    override val partialText: StateFlow<String?> = MutableStateFlow(null)
    override fun isAvailable(): Boolean = false
}
