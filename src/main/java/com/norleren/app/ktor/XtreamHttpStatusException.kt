/*
 * An IOException that also carries the HTTP status code behind the failure.
 */
package com.norleren.app.ktor

import io.ktor.http.HttpStatusCode
import java.io.IOException

class XtreamHttpStatusException(
    val status: HttpStatusCode,
    message: String,
) : IOException(message)
