package com.norleren.app.ktor

import com.norleren.app.models.player.error.ErrorSanitizer
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

/**
 * Throws for any status outside 2xx; the URL is sanitized before entering the message.
 */
fun HttpResponse.throwOnHttpError(url: String) {
    if (!status.isSuccess()) {
        throw XtreamHttpStatusException(
            status,
            "HTTP ${status.value} ${status.description} for ${ErrorSanitizer.sanitizeUrl(url)}"
        )
    }
}
