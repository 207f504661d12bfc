package com.norleren.app.models.activation.pairing.crypto

import dev.whyoleg.cryptography.BinarySize.Companion.bytes
import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.CryptographySystem
import dev.whyoleg.cryptography.algorithms.AES
import dev.whyoleg.cryptography.algorithms.EC
import dev.whyoleg.cryptography.algorithms.ECDH
import dev.whyoleg.cryptography.algorithms.HKDF
import dev.whyoleg.cryptography.algorithms.SHA256
import dev.whyoleg.cryptography.operations.IvAuthenticatedCipher
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Pairing cryptography: ECDH P-256 → HKDF-SHA256 → AES-256-GCM, with a 6-digit SAS derived
 * from the same shared secret and transcript.
 */
class PairingCrypto(
    private val provider: CryptographyProvider,
) {

    constructor() : this(CryptographySystem.getDefaultProvider())

    private val ecdh: ECDH get() = provider.get(ECDH)
    private val hkdf: HKDF get() = provider.get(HKDF)

    /** Fresh ECDH P-256 keypair. */
    suspend fun generateKeyPair(): ECDH.KeyPair =
        ecdh.keyPairGenerator(EC.Curve.P256).generateKey()

    /** Uncompressed point, base64url-encoded. */
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun encodePublicKey(publicKey: ECDH.PublicKey): String =
        BASE64.encode(publicKey.encodeToByteArray(POINT_FORMAT))

    /** Decrypt the encrypted config and derive the SAS. */
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun open(
        encryptedConfig: String,
        confirmerPublicKey: String,
        claimerKeyPair: ECDH.KeyPair,
    ): Opened {
        val confirmerPubBytes = decodeAndValidatePoint(confirmerPublicKey, "confirmer")
        val confirmerPub = decodePublicKey(confirmerPubBytes)

        val claimerPubBytes = claimerKeyPair.publicKey.encodeToByteArray(POINT_FORMAT)
        val shared = claimerKeyPair.privateKey.sharedSecretGenerator()
            .generateSharedSecretToByteArray(confirmerPub)

        // Transcript is claimer-first.
        val transcript = claimerPubBytes + confirmerPubBytes
        val key = deriveKey(shared, transcript)

        // The transcript is bound as associated data, so a substituted public key on either side
        // makes GCM authentication fail and decrypt throw.
        val plaintext = aesCipher(key).decrypt(
            ciphertext = BASE64.decode(encryptedConfig),
            associatedData = transcript,
        )

        // This runs only after decryption succeeds, so a failed open never yields a SAS.
        val sas = deriveSas(shared, transcript)
        return Opened(plaintext = plaintext, sas = sas)
    }

    // --- Confirmer side ----------------------------------------------------------------------
    // Mirror image of open()/deriveClaimerSas(): same transcript order, same sizes, same labels.

    /** Confirmer-side output of the handshake. Holds the shared secret and transcript so
     *  [sealWith] can encrypt later. */
    class ConfirmerHandshake internal constructor(
        /** base64url X9.63 uncompressed point of the confirmer's ephemeral key. */
        val confirmerPublicKey: String,
        /** 6-digit SAS. */
        val sas: String,
        internal val shared: ByteArray,
        internal val transcript: ByteArray,
    )

    /** Generate a fresh ECDH keypair, agree on a secret with the claimer's public key and express the
     *  confirmer public key in the wire encoding. */
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun beginConfirmerHandshake(claimerPublicKey: String): ConfirmerHandshake {
        val claimerPubBytes = decodeAndValidatePoint(claimerPublicKey, "claimer")
        val claimerPub = decodePublicKey(claimerPubBytes)

        /**
         * A new keypair for every handshake, so each pairing has its own shared secret.
         */
        val ephemeral = generateKeyPair()
        val confirmerPubBytes = ephemeral.publicKey.encodeToByteArray(POINT_FORMAT)
        val shared = ephemeral.privateKey.sharedSecretGenerator()
            .generateSharedSecretToByteArray(claimerPub)

        /**
         * Must match the claimer-first order in open() and deriveClaimerSas(); swapping the keys
         * changes the key, the SAS and the associated data.
         */
        val transcript = claimerPubBytes + confirmerPubBytes // claimer-first
        return ConfirmerHandshake(
            confirmerPublicKey = BASE64.encode(confirmerPubBytes),
            sas = deriveSas(shared, transcript),
            shared = shared,
            transcript = transcript,
        )
    }

    /** Seal a plaintext under a handshake from [beginConfirmerHandshake]. Inverse of [open]. */
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun sealWith(handshake: ConfirmerHandshake, plaintext: ByteArray): String {
        // Re-derives with the same salt and key label as open(), so the claimer arrives at the
        // identical key from its side of the agreement.
        val key = deriveKey(handshake.shared, handshake.transcript)
        val encrypted = aesCipher(key).encrypt(plaintext = plaintext, associatedData = handshake.transcript)
        return BASE64.encode(encrypted)
    }

    /** Claimer-side SAS derivation from the confirmer's public key and the claimer's keypair. */
    suspend fun deriveClaimerSas(confirmerPublicKey: String, claimerKeyPair: ECDH.KeyPair): String {
        val confirmerPubBytes = decodeAndValidatePoint(confirmerPublicKey, "confirmer")
        val confirmerPub = decodePublicKey(confirmerPubBytes)

        val claimerPubBytes = claimerKeyPair.publicKey.encodeToByteArray(POINT_FORMAT)
        val shared = claimerKeyPair.privateKey.sharedSecretGenerator()
            .generateSharedSecretToByteArray(confirmerPub)

        val transcript = claimerPubBytes + confirmerPubBytes // claimer-first
        return deriveSas(shared, transcript)
    }

    /** Rejects anything that is not a 65-byte uncompressed point before it is decoded as a key. */
    @OptIn(ExperimentalEncodingApi::class)
    private fun decodeAndValidatePoint(base64Url: String, who: String): ByteArray {
        // Throws if the text is not valid base64url.
        val bytes = BASE64.decode(base64Url)
        // 65 bytes is one prefix byte plus two 32-byte coordinates. This rejects compressed
        // 33-byte points and truncated input.
        require(bytes.size == POINT_SIZE_BYTES) {
            "Clé publique $who invalide: ${bytes.size} octets (attendu $POINT_SIZE_BYTES, point P-256 non compressé)"
        }
        return bytes
    }

    private suspend fun decodePublicKey(raw: ByteArray): ECDH.PublicKey =
        ecdh.publicKeyDecoder(EC.Curve.P256).decodeFromByteArray(POINT_FORMAT, raw)

    private suspend fun aesCipher(key: ByteArray): IvAuthenticatedCipher =
        provider.get(AES.GCM).keyDecoder().decodeFromByteArray(AES.Key.Format.RAW, key).cipher()

    /** 32-byte AES key; info is the key label followed by the transcript. */
    private suspend fun deriveKey(shared: ByteArray, transcript: ByteArray): ByteArray =
        hkdf.secretDerivation(
            digest = SHA256,
            outputSize = KEY_SIZE_BYTES.bytes,
            salt = HKDF_SALT,
            info = INFO_KEY + transcript,
        ).deriveSecretToByteArray(shared)

    /**
     * The info label differs from the key derivation's label, so the SAS bytes are derived
     * separately from the AES key bytes.
     */
    private suspend fun deriveSas(shared: ByteArray, transcript: ByteArray): String {
        val derivation = hkdf.secretDerivation(
            digest = SHA256,
            outputSize = SAS_SIZE_BYTES.bytes,
            salt = HKDF_SALT,
            info = INFO_SAS + transcript,
        )
        val b = derivation.deriveSecretToByteArray(shared)
        // Each byte is masked with 0xff so negative bytes do not sign-extend. The result is built
        // in a Long because values of 2^31 and above would overflow an Int.
        val u32 = ((b[0].toInt() and 0xff).toLong() shl 24) or
            ((b[1].toInt() and 0xff).toLong() shl 16) or
            ((b[2].toInt() and 0xff).toLong() shl 8) or
            (b[3].toInt() and 0xff).toLong()
        // Reduces the 32-bit value to six decimal digits. For example, bytes 00 0F 42 40 give
        // 1,000,000, which becomes 0. The largest value, 4,294,967,295, gives 967,295.
        val sas = u32 % 1_000_000L
        // Keeps leading zeros so the SAS is always six characters; 42 becomes "000042".
        return sas.toString().padStart(6, '0')
    }

    /** Result of [open]: the decrypted config and the derived SAS. */
    class Opened internal constructor(val plaintext: ByteArray, val sas: String)

    companion object {
        @OptIn(ExperimentalEncodingApi::class)
        private val BASE64 = Base64.UrlSafe // URL-safe alphabet

        private val POINT_FORMAT = EC.PublicKey.Format.RAW.Uncompressed
        private const val POINT_SIZE_BYTES = 65
        private const val KEY_SIZE_BYTES = 32
        private const val SAS_SIZE_BYTES = 4

        /**
         * Both peers must use these exact bytes; changing any of them makes derived keys and SAS
         * values disagree.
         */
        private val HKDF_SALT = "norleren-pairing/v1/hkdf-salt".encodeToByteArray()
        private val INFO_KEY = "norleren-pairing/v1/aes-256-gcm-key".encodeToByteArray()
        private val INFO_SAS = "norleren-pairing/v1/sas".encodeToByteArray()
    }
}
