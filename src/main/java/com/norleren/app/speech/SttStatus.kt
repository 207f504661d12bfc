package com.norleren.app.speech

/** Observable state of the dictate button (and its error surfacing). */
sealed interface SttStatus {
    /** Ready; not listening. */
    data object Idle : SttStatus

    /** Listening / transcribing; the mic button shows the "voice off" icon in this state. */
    data object Listening : SttStatus

    /** Something stopped dictation. */
    data class Error(val message: String) : SttStatus
}
