package com.norleren.app.models.activation

/** What the QR scanner last reported. */
sealed interface QrEvent {
    data object Listening : QrEvent
    data class Scanned(val text: String) : QrEvent
    data class Failure(val error: String) : QrEvent
}
