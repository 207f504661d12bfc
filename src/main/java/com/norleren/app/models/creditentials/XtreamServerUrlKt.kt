package com.norleren.app.models.creditentials

import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.auth.otherSchemeMayAnswer
import io.ktor.http.Url

// Panel scripts. A pasted address whose raw last path segment is one of these
// (case-insensitive, exact segment) is marked as a panel paste.
private val PANEL_SCRIPTS = setOf("get.php", "player_api.php", "panel_api.php", "xmltv.php")

/**
 * Parses the free-form Xtream server address box into an [XtreamEndpoint].
 * Whitespace, a UTF-8 BOM and zero-width spaces are dropped before the URL is parsed.
 * A missing scheme counts as http. Credentials are read from the `username` and
 * `password` query parameters.
 *
 * Returns `null` when the input is not a usable http(s) address.
 */
fun parseXtreamInput(raw: String): XtreamEndpoint? {
    // Whitespace is removed everywhere, not only at the ends, so spaces inside a pasted address
    // vanish.
    val cleaned = raw.filterNot { it.isWhitespace() || it == '\uFEFF' || it == '\u200B' }
    if (cleaned.isEmpty()) return null
    // The authority is the region before any `/`, `?`, `#`.
    val authority = cleaned.substringAfter("://").takeWhile { it !in "/?#" }
    if (authority.isEmpty()) return null

    // ktor decodes the query parameters; a missing scheme is defaulted first.
    val url = runCatching { Url(withDefaultScheme(cleaned)) }.getOrNull() ?: return null
    val protocol = url.protocol.name.lowercase()
    if (protocol != "http" && protocol != "https") return null

    val host = url.host.lowercase()
    val port = url.port.toString() // the protocol's default port when none is given
    // A decoded username of only spaces, such as one from %20, counts as absent, but a password is
    // dropped only when empty, so spaces in it survive.
    val username = url.parameters["username"]?.takeIf { it.isNotBlank() }
    val password = url.parameters["password"]?.takeIf { it.isNotEmpty() }
    // Raw segments are still percent-encoded, so an encoded script name does not match.
    val isPanelPaste = url.rawSegments.lastOrNull()?.lowercase() in PANEL_SCRIPTS
    return XtreamEndpoint(protocol, host, port, username, password, isPanelPaste)
}

// A missing scheme means http.
fun withDefaultScheme(raw: String): String = if (raw.indexOf("://") > 0) raw else "http://$raw"

/** The protocol the cross-scheme rule trials for [protocol]. */
internal fun otherProtocol(protocol: String): String =
    if (protocol == "https") "http" else "https"

/**
 * The scheme flip of an address; the rest of the authority and the path stay as they are.
 * `null` = not an http(s) address. Only the scheme and an explicit default port of the
 * original scheme are rewritten; other ports (like `:8080`) survive.
 */
fun otherSchemeUrl(url: String): String? {
    // Without "://" the scheme reads as empty and the address is rejected.
    val protocol = url.substringBefore("://", "").lowercase()
    if (protocol != "http" && protocol != "https") return null
    val rest = url.substringAfter("://")
    // Without any of these characters the whole remainder is the authority.
    val authorityEnd = rest.indexOfAny(charArrayOf('/', '?', '#')).let { if (it < 0) rest.length else it }
    // Only the original scheme's own default port (:80 for http, :443 for https) is stripped.
    val defaultPort = if (protocol == "http") ":80" else ":443"
    val authority = rest.substring(0, authorityEnd).removeSuffix(defaultPort)
    return "${otherProtocol(protocol)}://$authority${rest.substring(authorityEnd)}"
}

/**
 * The cross-scheme rule: connect with [first]; only when that result says the other
 * scheme may answer, trial [other]. Returns the chosen candidate plus the result
 * for it.
 */
suspend fun <T : Any> withSchemeFallback(
    first: T,
    other: T?,
    attempt: suspend (T) -> AuthResult,
): Pair<T, AuthResult> {
    val firstResult = attempt(first)
    // When there is no flipped address, or the first result is final, only one attempt is made.
    if (other == null || !firstResult.otherSchemeMayAnswer) return first to firstResult
    val otherResult = attempt(other)
    // The first trial wins unless the flipped trial gave a result that is final.
    return if (otherResult.otherSchemeMayAnswer) first to firstResult else other to otherResult
}

/** The cross-scheme rule for an endpoint (see [withSchemeFallback]). */
suspend fun authenticateWithSchemeFallback(
    endpoint: XtreamEndpoint,
    authenticate: suspend (XtreamEndpoint) -> AuthResult,
): Pair<XtreamEndpoint, AuthResult> =
    withSchemeFallback(endpoint, endpoint.otherScheme(), authenticate)

/**
 * True when the typed input read https while the retained address is plain http.
 */
fun downgradedToCleartext(typed: String, retained: String): Boolean =
    typed.trim().startsWith("https://", ignoreCase = true) &&
        retained.startsWith("http://", ignoreCase = true)
