package com.norleren.app.models.license.v2

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Vrai si [url] pointe sur le domaine de l'API, avec le schéma attendu,
 * et ne contient ni blanc ni caractère de contrôle.
 */
fun isCheckoutUrl(url: String, apiDomain: String, cleartext: Boolean): Boolean {
    val scheme = if (cleartext) "http://" else "https://"
    // The trailing slash stops a longer host that only starts with apiDomain from matching.
    return url.startsWith(scheme + apiDomain + "/") &&
        url.none { it.isWhitespace() || it.isISOControl() }
}

/**
 * Pour chaque délai, relance [attach] puis attend au plus ce délai que
 * [token] diffère de [before] ; vrai dès qu'il change, faux une fois les
 * délais épuisés.
 */
suspend fun <T> reattachUntilChanged(
    before: T,
    token: Flow<T>,
    delaysMs: List<Long>,
    attach: suspend () -> Unit,
): Boolean {
    // An empty list returns false without ever calling attach.
    for (ms in delaysMs) {
        attach()
        // Each attempt calls attach again, and the wait covers that attempt only.
        if (withTimeoutOrNull(ms) { token.first { it != before } } != null) return true
    }
    return false
}
