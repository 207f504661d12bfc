package com.norleren.app.data.auth

import com.norleren.app.response.creditentials.XtreamSourceResponse

/**
 * Outcome of a login attempt. Xtream results carry the server response or a typed failure; M3U
 * success carries no data.
 */
sealed class AuthResult {
    data class XtreamSuccess(val response: XtreamSourceResponse) : AuthResult()

    /**
     * A failed Xtream login. [otherSchemeMayAnswer] marks that retrying with
     * the other URL scheme may still succeed.
     */
    data class XtreamFailure(
        val kind: XtreamAuthFailure,
        val otherSchemeMayAnswer: Boolean = false,
    ) : AuthResult()

    /**
     * A single shared instance, so every M3U success is equal and holds no payload.
     */
    data object M3USuccess : AuthResult()

    /**
     * A failed login with a readable reason and, when known, the HTTP status.
     * [otherSchemeMayAnswer] marks that retrying with the other URL scheme may
     * still succeed.
     */
    data class Failure(
        val reason: String,
        val httpCode: Int? = null,
        val otherSchemeMayAnswer: Boolean = false,
    ) : AuthResult()
}

/**
 * Whether trying the other URL scheme could still succeed. Only failures carry
 * that flag; successes always answer false.
 */
val AuthResult.otherSchemeMayAnswer: Boolean
    get() = when (this) {
        is AuthResult.XtreamFailure -> otherSchemeMayAnswer
        is AuthResult.Failure -> otherSchemeMayAnswer
        is AuthResult.XtreamSuccess, is AuthResult.M3USuccess -> false
    }
