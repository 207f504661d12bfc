package com.norleren.app.ktor

/**
 * Only cause and message are readable from outside, but equality compares all four fields.
 */
data class XstreamError(
    private val error: Throwable,
    private val title: String,
    val cause: String?,
    val message: String?
)
