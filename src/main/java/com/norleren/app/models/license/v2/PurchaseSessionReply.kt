package com.norleren.app.models.license.v2

/**
 * Outcome of one poll of a purchase session.
 */
sealed interface PurchaseSessionReply {

    /** The session is still pending. Keep polling. */
    data object Pending : PurchaseSessionReply

    /** The session expired. */
    data object Expired : PurchaseSessionReply

    /** The session reached a verdict. */
    data class Verdict(val response: LicenseVerdictResponse) : PurchaseSessionReply
}
