/*
 * Classifies provider response text: it detects JSON-like bodies after a leading BOM or
 * whitespace, and extracts a short error detail.
 */
package com.norleren.app.ktor

import com.norleren.app.models.player.error.ErrorSanitizer

internal fun looksLikeJsonBody(text: String): Boolean {
    val head = text.trimStart('\uFEFF', ' ', '\t', '\n', '\r')
    return head.startsWith('{') || head.startsWith('[')
}

internal fun providerErrorDetail(text: String): String? {
    val normalized = text.trim()
    // Markup-like text yields null; otherwise the result is the first non-blank line, sanitized
    // and capped at 160 characters.
    if (normalized.isEmpty() || normalized.startsWith('<')) return null
    return normalized
        .lineSequence()
        .firstOrNull { it.isNotBlank() }
        ?.let { ErrorSanitizer.sanitizeDiagnostic(it) }
        ?.trim()
        ?.take(160)
        ?.takeIf { it.isNotEmpty() }
}
