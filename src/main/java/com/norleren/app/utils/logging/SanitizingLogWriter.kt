/*
 * Wraps another LogWriter, filtering by a minimum severity and folding any throwable's stack trace
 * into the message before sanitizing, so the delegate sees only the cleaned text.
 */
package com.norleren.app.utils.logging

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity
import com.norleren.app.models.player.error.ErrorSanitizer

/**
 * Sanitizes messages and stack traces before passing them to [delegate],
 * dropping entries below [minSeverity].
 */
class SanitizingLogWriter(
    private val delegate: LogWriter,
    private val minSeverity: Severity,
) : LogWriter() {
    /**
     * Both this writer's threshold and the delegate's own check must pass.
     */
    override fun isLoggable(tag: String, severity: Severity): Boolean =
        severity >= minSeverity && delegate.isLoggable(tag, severity)

    override fun log(
        severity: Severity,
        message: String,
        tag: String,
        throwable: Throwable?,
    ) {
        var raw = message
        if (throwable != null) {
            raw += "\n" + throwable.stackTraceToString()
        }
        val sanitized = ErrorSanitizer.sanitizeDiagnostic(raw, maxLen = Int.MAX_VALUE) ?: raw
        // Passing null keeps the delegate from printing the unsanitized trace again.
        delegate.log(severity, sanitized, tag, null)
    }
}
