package com.norleren.app.models.license.v2

import co.touchlab.kermit.Logger
import com.norleren.app.models.license.cloudflare.es256.b64urlDecode
import dev.whyoleg.cryptography.CryptographySystem
import dev.whyoleg.cryptography.algorithms.EC
import dev.whyoleg.cryptography.algorithms.ECDSA
import dev.whyoleg.cryptography.algorithms.SHA256
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [DeviceKey] en mémoire + persistance optionnelle de la PKCS#8 DER (base64url).
 *
 * @param load lecture de la clé persistée (`<spki>.<pkcs8>` base64url), `null` si absente.
 * @param save écriture best-effort ; un échec est journalisé et la clé reste valable pour la session.
 */
internal class SoftwareDeviceKey(
    private val load: () -> String?,
    private val save: (String) -> Unit,
) : DeviceKey {

    private val ecdsa = CryptographySystem.getDefaultProvider().get(ECDSA)
    private val mutex = Mutex()

    // Cache : Pair<spki, clé privée> ; le spki est dérivé directement de la paire générée
    // ou repris tel quel de la clé persistée.
    private var cached: Pair<String, ECDSA.PrivateKey>? = null

    private suspend fun keys(): Pair<String, ECDSA.PrivateKey> = mutex.withLock {
        // The lock makes concurrent first calls share one key instead of each generating and
        // saving its own. A missing or undecodable stored key is replaced by a new one, which
        // overwrites the stored value.
        cached ?: (decode(load()) ?: generate()).also { cached = it }
    }

    /** Décode une clé persistée « spki.pkcs8 ». `null` si absente ou invalide. */
    private suspend fun decode(stored: String?): Pair<String, ECDSA.PrivateKey>? {
        // Base64url never contains '.', so a valid stored value splits into exactly two parts.
        val parts = stored?.split('.') ?: return null
        if (parts.size != 2) return null
        return runCatching {
            val decoder = ecdsa.privateKeyDecoder(EC.Curve.P256)
            val private = decoder.decodeFromByteArray(
                format = EC.PrivateKey.Format.DER.Generic,
                bytes = b64urlDecode(parts[1]),
            )
            // The public key is reused from storage as is and is not checked against the decoded
            // private key.
            parts[0] to private
        }.getOrNull()
    }

    /** Génère une nouvelle paire. SPKI dérivé de la paire générée ; persistance best-effort. */
    private suspend fun generate(): Pair<String, ECDSA.PrivateKey> {
        val kp = ecdsa.keyPairGenerator(EC.Curve.P256).generateKey()
        val spki = b64urlEncode(kp.publicKey.encodeToByteArray(EC.PublicKey.Format.DER))
        // A failed save is only logged, and the new key is still returned.
        runCatching {
            val pkcs8 = b64urlEncode(kp.privateKey.encodeToByteArray(EC.PrivateKey.Format.DER.Generic))
            save("$spki.$pkcs8")
        }.onFailure {
            Logger.withTag("DeviceKey").w(it) {
                "clé d'appareil non persistée — valable pour cette session seulement"
            }
        }
        return spki to kp.privateKey
    }

    override suspend fun publicKey(): String = keys().first

    override suspend fun sign(data: ByteArray): String {
        val private = keys().second
        // RAW gives the fixed-length r‖s form, 64 bytes for P-256, not DER.
        val g = private.signatureGenerator(SHA256, ECDSA.SignatureFormat.RAW)
        return b64urlEncode(g.generateSignature(data))
    }
}
