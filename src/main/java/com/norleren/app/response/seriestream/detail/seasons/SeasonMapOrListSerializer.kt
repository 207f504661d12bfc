/*
 * Decodes a seasons value into a map of season lists from either of two JSON shapes. The whole
 * element is read first, and its type picks the branch: an object keeps its keys, an array is
 * wrapped under one fixed key, and any other element yields null. Lists are decoded through the
 * shared Season list serializer with the decoder's own Json settings.
 */
package com.norleren.app.response.seriestream.detail.seasons

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

// Accepts seasons either as an object keyed by season or as a plain array.
object SeasonMapOrListSerializer : KSerializer<Map<String, List<Season>>?> {
    private val seasonListSerializer = ListSerializer(Season.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SeasonMapOrListSerializer")

    override fun deserialize(decoder: Decoder): Map<String, List<Season>>? {
        // Only JSON input is accepted, since the shape must be inspected as a tree before
        // decoding.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonDecoder.")

        val element = jsonDecoder.decodeJsonElement()

        return when (element) {
            is JsonObject -> {
                val seasonsMap = mutableMapOf<String, List<Season>>()

                for (key in element.keys) {
                    // Non-array values, such as JSON null, give this key an empty list instead of
                    // failing.
                    val jsonArray = element[key] as? JsonArray

                    val seasonList = if (jsonArray != null) {
                        jsonDecoder.json.decodeFromJsonElement(
                            seasonListSerializer,
                            jsonArray
                        )
                    } else {
                        emptyList()
                    }

                    seasonsMap[key] = seasonList
                }

                seasonsMap
            }

            is JsonArray -> {
                val seasonList = jsonDecoder.json.decodeFromJsonElement(
                    seasonListSerializer,
                    element
                )

                // So a two-element array becomes a one-entry map whose list holds two seasons.
                mapOf("seasons" to seasonList)
            }

            else -> null
        }
    }

    // Encoding is not supported; nothing is written.
    override fun serialize(encoder: Encoder, value: Map<String, List<Season>>?) {
    }
}
