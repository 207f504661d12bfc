package com.norleren.app.utils

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Utilitaire générique pour sérialiser / dé-sérialiser **n’importe quelle**
 * sealed class ou classe <T> en JSON + Base64.
 *
 * @param serializer        – serializer KotlinX **de la classe** à traiter
 * @param isBase64          – si true : encode/décode le JSON en Base64 URL-safe
 * @param json              – instance Json configurée (réutilisable / testable)
 */
class GenericSerializerSealedClass<T>(
    private val serializer: KSerializer<T>,
    private val isBase64: Boolean = true,
    private val json: Json = DefaultJson
) {
    companion object {
        /** Configuration par défaut – réutilisable partout */
        val DefaultJson = Json {
            // Properties left at their default values are omitted from the output, and decoding
            // restores them from those defaults.
            encodeDefaults = false
            // Extra keys are skipped. Null or unknown enum values for non-null properties that
            // have defaults fall back to those defaults.
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
            prettyPrint = false
            // Sealed subclasses are tagged by a "type" field. Renaming it breaks decoding of
            // strings that are already stored.
            classDiscriminator = "type"
        }

        @OptIn(ExperimentalEncodingApi::class)
        private val BASE64 = Base64.UrlSafe
    }

    /**
     * Sérialise [value] en JSON (ou en Base64).
     *
     * @return                “” si value == null
     */
    @OptIn(ExperimentalEncodingApi::class)
    fun serialize(value: T): String {
        // Reachable only when T is nullable. It matches deserialize, which returns fallback for
        // empty input.
        if (value == null) return ""

        val jsonString = json.encodeToString(serializer, value)

        return if (isBase64) {
            BASE64.encode(jsonString.encodeToByteArray())
        } else {
            jsonString
        }
    }

    /**
     * Dé-sérialise [jsonString] en instance de [T].
     *
     * @param fallback        – valeur renvoyée si la valeur est nulle / corrompue
     * @param onError         – callback optionnel pour traiter l’erreur (log, exception, etc.)
     */
    @OptIn(ExperimentalEncodingApi::class)
    fun deserialize(
        jsonString: String?,
        fallback: T,
        onError: ((Exception, String?) -> Unit)? = null
    ): T {
        // Null or empty input returns fallback without calling onError.
        if (jsonString.isNullOrEmpty()) return fallback

        return try {
            val raw = if (isBase64) {
                try {
                    BASE64.decode(jsonString).decodeToString()
                } catch (e: IllegalArgumentException) {
                    onError?.invoke(e, "<base64 decode failed>")
                    // Returns from deserialize directly, so the outer catch never reports this
                    // failure a second time.
                    return fallback
                }
            } else {
                jsonString
            }

            json.decodeFromString(serializer, raw)
        } catch (e: Exception) {
            // Reports the original input, not the decoded JSON.
            onError?.invoke(e, jsonString)
            fallback
        }
    }
}
