/*
 * Wraps the current QR event, which starts as Listening.
 */
package com.norleren.app.models.activation

data class QrUiState(
    val event: QrEvent = QrEvent.Listening
)
