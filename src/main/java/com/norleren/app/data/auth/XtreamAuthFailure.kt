/*
 * Pairs each failure reason with a generated string resource, so turning a failed login into text
 * is a lookup of [message], with no mapping on each screen.
 */
package com.norleren.app.data.auth

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.detail_error_provider_unavailable
import ixlatia.composeapp.generated.resources.error_access_denied
import ixlatia.composeapp.generated.resources.expired
import ixlatia.composeapp.generated.resources.m3u_url_inaccessible
import ixlatia.composeapp.generated.resources.unexpected_http_response
import ixlatia.composeapp.generated.resources.xtream_error_access_denied
import org.jetbrains.compose.resources.StringResource

/**
 * Why an Xtream login failed, with the message the login screens show for it.
 */
enum class XtreamAuthFailure(val message: StringResource) {
    INVALID_CREDENTIALS(Res.string.xtream_error_access_denied),
    EXPIRED(Res.string.expired),
    /**
     * ACCOUNT_DISABLED and ACCESS_DENIED show the same error_access_denied text, so users see no
     * difference between them; only code that branches on the enum does.
     */
    ACCOUNT_DISABLED(Res.string.error_access_denied),
    ACCESS_DENIED(Res.string.error_access_denied),
    PROVIDER_UNAVAILABLE(Res.string.detail_error_provider_unavailable),
    /**
     * UNREACHABLE reuses the M3U URL-inaccessible text, not an Xtream-specific one.
     */
    UNREACHABLE(Res.string.m3u_url_inaccessible),
    UNRECOGNIZED(Res.string.unexpected_http_response),
}
