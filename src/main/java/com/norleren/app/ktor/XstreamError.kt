/*
 * Turns any Throwable into a display-ready XstreamError with localized title, cause and message
 * strings. beautifyThrowableError is composable because it reads string resources. It checks three
 * cases in order: the app's own HTTP status exception, errors that are not Ktor response
 * exceptions, and Ktor response exceptions, which are split by subtype. Diagnostic text taken from
 * exception messages and stack traces passes through ErrorSanitizer before it is shown.
 */
package com.norleren.app.ktor

import androidx.compose.runtime.Composable
import com.norleren.app.models.player.error.ErrorSanitizer
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.code_prefix
import ixlatia.composeapp.generated.resources.detail_error_provider_unavailable
import ixlatia.composeapp.generated.resources.error
import ixlatia.composeapp.generated.resources.http_error
import ixlatia.composeapp.generated.resources.redirection_error
import ixlatia.composeapp.generated.resources.server_error
import ixlatia.composeapp.generated.resources.unexpected_http_response
import ixlatia.composeapp.generated.resources.unknown
import ixlatia.composeapp.generated.resources.unknown_error
import org.jetbrains.compose.resources.stringResource

data class XstreamError(
    private val throwable: Throwable,
    private val error: String,
    val cause: String?,
    val message: String?
)

@Composable
fun beautifyThrowableError(throwable: Throwable): XstreamError {
    /**
     * Resolved before branching, so each branch can choose from the same set of titles and
     * fallbacks.
     */
    val httpError = stringResource(Res.string.http_error)
    val redirectError = stringResource(Res.string.redirection_error)
    val serverError = stringResource(Res.string.server_error)
    val unexpectedError = stringResource(Res.string.unexpected_http_response)
    val error = stringResource(Res.string.error)
    val unknownCause = stringResource(Res.string.unknown)
    val unknownMessage = stringResource(Res.string.unknown_error)

    /**
     * Status 500 and above gets the server title, anything lower the HTTP title. For example, 503
     * yields the server title, a code-prefixed cause for 503, and the status description as the
     * message.
     */
    if (throwable is XtreamHttpStatusException) {
        val statusCode = throwable.status
        return XstreamError(
            throwable = throwable,
            error = if (statusCode.value >= 500) serverError else httpError,
            cause = stringResource(Res.string.code_prefix, statusCode.value),
            message = statusCode.description,
        )
    }

    /**
     * For errors that are not Ktor responses, a localized user message wins. Otherwise a provider
     * exception uses its own message or the provider-unavailable text, and any other throwable
     * falls back to its sanitized message, then to the unknown-error text.
     */
    if (throwable !is ResponseException) {
        val localized = when (throwable) {
            is LocalizedThrowable -> stringResource(throwable.userMessage)
            is XtreamProviderException -> throwable.providerMessage ?: stringResource(
                Res.string.detail_error_provider_unavailable
            )
            else -> null
        }
        // The cause field holds the sanitized stack trace of the nested cause, not of the
        // throwable itself; when there is no nested cause, the unknown text is used.
        return XstreamError(
            throwable = throwable,
            error = error,
            cause = ErrorSanitizer.sanitizeDiagnostic(
                throwable.cause?.stackTraceToString(),
                Int.MAX_VALUE,
            ) ?: unknownCause,
            message = localized
                ?: ErrorSanitizer.sanitizeDiagnostic(throwable.message)
                ?: unknownMessage,
        )
    }

    /**
     * Only ResponseException reaches this point, so a response status is always available.
     */
    val (responseCode, responseMessage) = throwable.response.status.let {
        stringResource(Res.string.code_prefix, it.value) to it.description
    }

    /**
     * The title follows the Ktor subtype (client 4xx, redirect 3xx, server 5xx); any other
     * ResponseException gets the unexpected-response title.
     */
    val finalError = when (throwable) {
        is ClientRequestException -> httpError
        is RedirectResponseException -> redirectError
        is ServerResponseException -> serverError
        else -> unexpectedError
    }

    return XstreamError(
        throwable = throwable,
        error = finalError,
        cause = responseCode,
        message = responseMessage
    )
}
