package com.norleren.app.nav3.deeplink

/**
 * true when a scanned deep-link [token] may drive a subscription OPERATION: it must be
 * present and must match the subscription key held in app state (when one is held).
 * An empty token or a mismatched token collapses to the all-subs overview rather than
 * operating; a null or blank held key lets any present token attach.
 */
fun deepLinkMayAttach(token: String, heldSubKey: String?): Boolean {
    if (token.isBlank()) return false
    if (heldSubKey.isNullOrBlank()) return true
    return heldSubKey == token
}
