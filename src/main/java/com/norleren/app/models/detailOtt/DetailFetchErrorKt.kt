package com.norleren.app.models.detailOtt

import com.norleren.app.ktor.XtreamHttpStatusException
import com.norleren.app.ktor.XtreamProviderException
import kotlinx.coroutines.TimeoutCancellationException
import java.io.IOException

/**
 * Klassifiziert einen Fetch-Exception-Typ in den DetailFetchError-Enum.
 *
 * - [XtreamProviderException] / [XtreamHttpStatusException] → [DetailFetchError.ProviderUnavailable].
 *   Diese Funktion klassifiziert nur.
 * - [TimeoutCancellationException] / [IOException] → [DetailFetchError.Timeout] /
 *   [DetailFetchError.Network].
 * - Sonst → [DetailFetchError.Unknown].
 */
fun classifyDetailFetchError(throwable: Throwable): DetailFetchError = when (throwable) {
    is XtreamProviderException -> DetailFetchError.ProviderUnavailable
    is XtreamHttpStatusException -> DetailFetchError.ProviderUnavailable
    is TimeoutCancellationException -> DetailFetchError.Timeout
    is IOException -> DetailFetchError.Network
    else -> DetailFetchError.Unknown
}
