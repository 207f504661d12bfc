package com.norleren.app.models.activation.pairing.sync

/**
 * Token de pairing QR : `encode` produit `<code>.<pubkey>` ; `parse` accepte aussi
 * `<code>` seul (claimer sans clé).
 */
object PairingQrToken {
    @JvmStatic
    fun encode(code: String, claimerPublicKey: String): String =
        "$code.$claimerPublicKey"

    /** Parse `token` : retourne `code` + optional `claimerPublicKey`. */
    @JvmStatic
    fun parse(token: String): Parsed {
        // Split on the last dot so a code containing dots stays whole: "a.b.K" gives code "a.b"
        // and key "K"; "abc." gives a null key.
        val idx = token.lastIndexOf('.')
        return if (idx < 0) Parsed(code = token, claimerPublicKey = null)
        else Parsed(
            code = token.substring(0, idx),
            claimerPublicKey = token.substring(idx + 1).takeIf { it.isNotEmpty() }
        )
    }

    data class Parsed(val code: String, val claimerPublicKey: String?)
}
