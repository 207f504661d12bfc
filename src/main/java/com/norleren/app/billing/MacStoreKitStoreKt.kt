package com.norleren.app.billing

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Désérialise le JSON `offers` émis par StoreKit (`{id, packageType, name,
 * price, owned}`). Les champs manquants prennent des défauts, sauf `id` ; renvoie
 * `null` si le JSON est invalide ou si une offre n'a pas d'`id`.
 */
internal fun parseStoreOffers(json: String?): List<AppleOffer>? = json?.let {
    runCatching {
        Json.parseToJsonElement(it).jsonArray.map { el ->
            val o = el.jsonObject
            AppleOffer(
                id = o.string("id")!!,
                packageType = o.string("packageType") ?: "OTHER",
                name = o.string("name") ?: "",
                price = o.string("price") ?: "",
                owned = o["owned"]?.jsonPrimitive?.booleanOrNull ?: false,
            )
        }
    }.getOrNull()
}

/** Désérialise la réponse `{status, id}` d'un appel StoreKit ; ([fallback], null) si invalide ou sans `status`. */
internal fun parseStoreReply(json: String?, fallback: String): Pair<String, String?> = json?.let {
    runCatching {
        val o = Json.parseToJsonElement(it).jsonObject
        // Without a string status the reply is treated as invalid, even if an id is present.
        o.string("status")?.let { status -> status to o.string("id") }
    }.getOrNull()
} ?: (fallback to null)

/**
 * Numbers and booleans yield null, because only JSON strings are accepted.
 */
private fun JsonObject.string(key: String): String? =
    get(key)?.jsonPrimitive?.takeIf { it.isString }?.content
