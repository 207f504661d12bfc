/*
 * Reads a backdrop path that may arrive in JSON as null, a single string or an array of strings,
 * and turns it into a nullable list of strings. Writing goes the other way, producing either null
 * or a string array. Both directions work on raw JSON elements, so the serializer only works with
 * the Json format.
 */
package com.norleren.app.response.seriestream.detail.seriesInfo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

object BackdropPathSerializer : KSerializer<List<String>?> {
    private val stringListSerializer = ListSerializer(String.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("BackdropPathSerializer") {
        // The descriptor declares a single string-list element, but reading and writing skip it
        // and handle JSON elements directly.
        element("backdrop_path", stringListSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): List<String>? {
        // The cast is needed because decoding inspects the raw JsonElement, so any decoder that is
        // not a JSON decoder fails with a SerializationException.
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by Json")
        val element = jsonDecoder.decodeJsonElement()
        // Order matters here: JsonNull is itself a JsonPrimitive, so it must be matched first. The
        // primitive branch turns "a.jpg", or any number or boolean, into a one-item list of its
        // text, and JSON objects fall through to the error.
        return when (element) {
            is JsonNull -> null
            is JsonArray -> {
                // An array whose first entry is null counts as no value
                if (element.isNotEmpty() && element[0] is JsonNull) {
                    null
                } else {
                    // This uses the decoder's own Json settings, so an empty array becomes an
                    // empty list rather than null.
                    jsonDecoder.json.decodeFromJsonElement(stringListSerializer, element)
                }
            }
            is JsonPrimitive -> listOf(element.content)
            else -> throw SerializationException("Unexpected JSON element type")
        }
    }


    override fun serialize(encoder: Encoder, value: List<String>?) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("This class can be saved only by Json")
        if (value == null) {
            jsonEncoder.encodeNull()
        } else {
            // A single string that was read in is written back as a one-entry array, not as a bare
            // string.
            jsonEncoder.encodeJsonElement(JsonArray(value.map { JsonPrimitive(it) }))
        }
    }
}
