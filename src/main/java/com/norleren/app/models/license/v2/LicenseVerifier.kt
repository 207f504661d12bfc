package com.norleren.app.models.license.v2

import co.touchlab.kermit.Logger

import com.norleren.app.models.license.cloudflare.es256.JwsHeader
import com.norleren.app.models.license.cloudflare.es256.b64urlDecode
import com.norleren.app.models.license.cloudflare.es256.derToRawP1363
import com.norleren.app.models.license.cloudflare.es256.signingInput

import dev.whyoleg.cryptography.CryptographySystem
import dev.whyoleg.cryptography.algorithms.EC
import dev.whyoleg.cryptography.algorithms.ECDSA
import dev.whyoleg.cryptography.algorithms.SHA256

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.Json

/**
 * Vérificateur du jeton de licence v2 : en-tête {alg:"ES256", kid} (kid épinglé),
 * signature ES256 sur le signing input `header.payload` tel que reçu, vérifiée
 * avec la clé publique fournie, puis validation du payload (version, iss, aud,
 * état, fenêtre temporelle avec tolérance de dérive d'horloge).
 *
 *  - refus d'un alg ≠ "ES256",
 *  - refus d'un kid ≠ [expectedKid],
 *  - signature en IEEE P1363 raw r‖s 64 octets (une signature DER est convertie),
 *  - [LicenseClaims.version] ≠ 2 → jeton refusé (fail-closed).
 *
 * Toute erreur de décodage ou de vérification fait renvoyer null par [verify].
 *
 * @param expectedKid identifiant de clé de signature attendu.
 * @param publicKeySpkiDerB64Url clé publique P-256 encodée SPKI DER, base64url.
 */
class LicenseVerifier(
    private val expectedKid: String,
    private val publicKeySpkiDerB64Url: String,
) {
    private val provider = CryptographySystem.getDefaultProvider()
    private val ecdsa = provider.get(ECDSA)
    /**
     * Unknown fields in the header or payload are ignored rather than causing rejection.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val log = Logger.withTag("LicenseVerifier")

    /** Clé publique importée, mise en cache après le premier décodage. */
    @Volatile
    private var cachedKey: ECDSA.PublicKey? = null

    /**
     * Concurrent first calls may each decode the key; both store an equal result, so the race only
     * costs repeated work.
     */
    private suspend fun publicKey(): ECDSA.PublicKey {
        cachedKey?.let { return it }
        val der = b64urlDecode(publicKeySpkiDerB64Url)
        val key = ecdsa.publicKeyDecoder(EC.Curve.P256)
            .decodeFromByteArray(EC.PublicKey.Format.DER, der)
        cachedKey = key
        return key
    }

    /** Comme runCatching, mais laisse passer l'annulation de coroutine. */
    private inline fun <T> catching(block: () -> T): T? =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }

    /**
     * Vérifie le jeton compact `header.payload.signature`. Renvoie les claims
     * uniquement si toutes les vérifications passent, null sinon (fail-closed).
     *
     * @param nowSec instant courant, en secondes.
     * @param maxSkewSec tolérance de dérive d'horloge, en secondes.
     */
    suspend fun verify(token: String, nowSec: Long, maxSkewSec: Long = 300L): LicenseClaims? {
        val parts = token.split('.')
        if (parts.size != 3) {
            log.d { "jeton rejeté : \$${parts.size} segments au lieu de 3" }
            return null
        }
        val headerB64 = parts[0]
        val payloadB64 = parts[1]
        val signatureB64 = parts[2]

        val header = catching {
            json.decodeFromString<JwsHeader>(b64urlDecode(headerB64).decodeToString())
        }
        if (header == null) { log.d { "jeton rejeté : en-tête illisible" }; return null }
        if (header.alg != "ES256") { log.d { "jeton rejeté : alg=${header.alg}" }; return null }
        if (header.kid != expectedKid) {
            log.d { "jeton rejeté : kid=${header.kid}, attendu $expectedKid" }
            return null
        }

        val rawSignature = catching { b64urlDecode(signatureB64) } ?: return null
        // A 64-byte signature is taken as raw r‖s; any other length is treated as DER. The size
        // check below rejects conversions that do not yield two 32-byte halves.
        val p1363 = catching {
            if (rawSignature.size == 64) rawSignature else derToRawP1363(rawSignature)
        } ?: return null
        if (p1363.size != 64) return null

        // Verified over the header and payload segments exactly as received, never re-encoded. Any
        // exception counts as an invalid signature.
        val signatureOk = catching {
            val verifier = publicKey().signatureVerifier(SHA256, ECDSA.SignatureFormat.RAW)
            verifier.tryVerifySignature(signingInput(headerB64, payloadB64), p1363)
        } ?: false
        if (!signatureOk) { log.d { "jeton rejeté : signature invalide" }; return null }

        // The payload is parsed only after the signature holds.
        val claims = catching {
            json.decodeFromString<LicenseClaims>(b64urlDecode(payloadB64).decodeToString())
        }
        if (claims == null) { log.d { "jeton rejeté : charge utile illisible ou champ requis manquant" }; return null }

        val issuerOk = claims.version == 2 &&
            claims.issuer == "norleren" &&
            claims.audience == "norleren-app" &&
            claims.licenseId.isNotBlank() &&
            claims.deviceId.isNotBlank() &&
            Access.fromWire(claims.state) != null
        if (!issuerOk) return null

        // Skew widens the window both ways. With nowSec=1000 and maxSkewSec=300, the token is
        // accepted if notBefore ≤ 1300, expiresAt ≥ 700 and issuedAt ≤ 1300.
        val notExpired = nowSec + maxSkewSec >= claims.notBefore
        val notPast = nowSec - maxSkewSec <= claims.expiresAt
        val plausibleIat = claims.issuedAt <= nowSec + maxSkewSec
        if (!(notExpired && notPast && plausibleIat)) return null

        return claims
    }

    /**
     * bindingHolds compares with ==, so a null thumbprint matches only a claim without one. A null
     * licenseId skips that check.
     */
    companion object {
        /**
         * Vérifie que le jeton est lié à cet appareil : empreinte de clé,
         * identifiant d'appareil et, s'il est fourni, identifiant de licence.
         */
        fun bindingHolds(
            claims: LicenseClaims,
            deviceId: String,
            licenseId: String?,
            deviceKeyThumbprint: String?,
        ): Boolean =
            claims.deviceKeyThumbprint == deviceKeyThumbprint &&
                claims.deviceId == deviceId &&
                (licenseId == null || claims.licenseId == licenseId)
    }
}
